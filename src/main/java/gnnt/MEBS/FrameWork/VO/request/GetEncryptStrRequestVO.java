/*
 * Builds the GetEncryptStr request from a market id and a session id turned into text, plus a
 * password, pins code and trader id kept as given; the reply goes into a GetEncryptStrResponseVO,
 * which carries the encrypted string.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 交易密码加密串请求报文VO类
 */
public class GetEncryptStrRequestVO extends ReqVO {
    private String MARKETID;
    private String PASSWORD;
    private String PINSCODE;
    private String SESSIONID;
    private String TRADERID;

    public GetEncryptStrRequestVO() {
        setProtocolName("GetEncryptStr");
    }

    /**
     * An int market id becomes decimal text, e.g. 12 becomes "12".
     */
    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setTraderID(String traderID) {
        this.TRADERID = traderID;
    }

    @Override
    public RepVO getRepVO() {
        return new GetEncryptStrResponseVO();
    }
}
