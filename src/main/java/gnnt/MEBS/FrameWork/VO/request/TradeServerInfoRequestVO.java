/*
 * Builds the TradeServerInfo request for one trade model and market under a pins code and session,
 * and supplies a TradeServerInfoResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 交易服务器信息查询请求报文VO类
 */
public class TradeServerInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String TRADEMODELID;
    private String MARKETID;

    public TradeServerInfoRequestVO() {
        setProtocolName("TradeServerInfo");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    /**
     * Both ids are stored as decimal text, e.g. trade model 2 and market 5 give "2" and "5".
     */
    public void setTradeModelID(int tradeModelID) {
        this.TRADEMODELID = String.valueOf(tradeModelID);
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    @Override
    public RepVO getRepVO() {
        return new TradeServerInfoResponseVO();
    }
}
