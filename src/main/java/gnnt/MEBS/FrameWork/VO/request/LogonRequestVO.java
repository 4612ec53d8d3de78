/*
 * Builds the Logon request from a user id, password, logon type, device id and market id, and
 * supplies a LogonResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户登录请求报文VO类
 */
public class LogonRequestVO extends ReqVO {
    private String USERID;
    private String PASSWORD;
    private String LOGONTYPE;
    private String DEVICEID;
    private String MARKETID;

    public LogonRequestVO() {
        setProtocolName("Logon");
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    /**
     * The int logon type, and the int market id below, are stored as decimal text, e.g. -1 becomes
     * "-1", the AppConfig value for all markets.
     */
    public void setLogonType(int logonType) {
        this.LOGONTYPE = String.valueOf(logonType);
    }

    public void setDeviceID(String deviceID) {
        this.DEVICEID = deviceID;
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    @Override
    public RepVO getRepVO() {
        return new LogonResponseVO();
    }
}
