/*
 * Builds the BindMarketInfo request for a pins code, session, trade model and status, and supplies
 * a BindMarketInfoResponseVO to receive the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户绑定市场查询请求报文VO类
 */
public class BindMarketInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String TRADEMODELID;
    private String STATUS;

    public BindMarketInfoRequestVO() {
        setProtocolName("BindMarketInfo");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * Stored as decimal text, e.g. sessionID 1024 becomes "1024"; a field whose setter is never
     * called stays null.
     */
    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setTradeModelID(int tradeModelID) {
        this.TRADEMODELID = String.valueOf(tradeModelID);
    }

    /**
     * The short status is turned into text the same way, e.g. 1 becomes "1".
     */
    public void setStautus(short stautus) {
        this.STATUS = String.valueOf(stautus);
    }

    @Override
    public RepVO getRepVO() {
        return new BindMarketInfoResponseVO();
    }
}
