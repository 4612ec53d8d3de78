/*
 * Builds the QueryQuoAndTradeRel request for a pins code, session and quotation id, and supplies a
 * QueryQuoAndTradeRelResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QueryQuoAndTradeRelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情对应交易关系查询请求报文VO类
 */
public class QueryQuoAndTradeRelRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String QUOTATIONID;

    public QueryQuoAndTradeRelRequestVO() {
        setProtocolName("QueryQuoAndTradeRel");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * Only the long session id is turned into text; the quotation id is stored exactly as the
     * caller passes it.
     */
    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setQuotationID(String quotationID) {
        this.QUOTATIONID = quotationID;
    }

    @Override
    public RepVO getRepVO() {
        return new QueryQuoAndTradeRelResponseVO();
    }
}
