/*
 * Builds the QueryTradeAndQuoRel request, the mirror of QueryQuoAndTradeRel keyed by a market id
 * instead of a quotation id, and supplies a QueryTradeAndQuoRelResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 交易对应行情关系查询请求报文VO类
 */
public class QueryTradeAndQuoRelRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;

    public QueryTradeAndQuoRelRequestVO() {
        setProtocolName("QueryTradeAndQuoRel");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    /**
     * Takes the market id as text and keeps it unchanged, unlike the int market id setters of the
     * other requests.
     */
    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }

    @Override
    public RepVO getRepVO() {
        return new QueryTradeAndQuoRelResponseVO();
    }
}
