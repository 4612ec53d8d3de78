/*
 * Builds the QQLogin request from an open id, access token, market id and device id, and supplies
 * a QQLoginResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QQLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * QQ登陆请求报文VO类
 */
public class QQLoginRequestVO extends ReqVO {
    private String OPENID;
    private String ACCESSTOKEN;
    private String MARKETID;
    private String DEVICEID;

    public QQLoginRequestVO() {
        setProtocolName("QQLogin");
    }

    public void setOpenID(String openID) {
        this.OPENID = openID;
    }

    public void setAccessToken(String accessToken) {
        this.ACCESSTOKEN = accessToken;
    }

    /**
     * Unlike LogonRequestVO, this takes the market id as text and keeps it unchanged, so the
     * caller does any formatting.
     */
    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }

    public void setDeviceID(String deviceID) {
        this.DEVICEID = deviceID;
    }

    @Override
    public RepVO getRepVO() {
        return new QQLoginResponseVO();
    }
}
