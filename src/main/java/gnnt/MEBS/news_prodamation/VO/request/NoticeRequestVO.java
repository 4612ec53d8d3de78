/*
 * Request message for the Notice protocol. It carries the pins code, the session ID and one market
 * ID as text, and getRepVO supplies a NoticeResponseVO for the reply.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.news_prodamation.VO.response.NoticeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 公告列表请求报文VO类
 */
public class NoticeRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;

    public NoticeRequestVO() {
        setProtocolName("Notice");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    /**
     * Stored as decimal text, so market 12 is sent as "12".
     */
    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeResponseVO();
    }
}
