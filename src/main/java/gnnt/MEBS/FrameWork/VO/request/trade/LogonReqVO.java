/*
 * Builds the trade_logon request for a trade server, carrying the user id, password, ICD and
 * random key as given, and supplies a LogonRepVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request.trade;

import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 交易服务器登录请求报文VO类
 */
public class LogonReqVO extends ReqVO {
    private String USERID;
    private String PASSWORD;
    private String ICD;
    private String RANDOM_KEY;

    public LogonReqVO() {
        setProtocolName("trade_logon");
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    public void setICd(String iCd) {
        this.ICD = iCd;
    }

    public void setRandomKey(String randomKey) {
        this.RANDOM_KEY = randomKey;
    }

    @Override
    public RepVO getRepVO() {
        return new LogonRepVO();
    }
}
