/*
 * Request message for the News protocol. Besides the pins code and session ID, it can carry a
 * section ID and a search keyword, and getRepVO supplies a NewsResponseVO for the reply.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.news_prodamation.VO.response.NewsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 资讯列表请求报文VO类
 */
public class NewsRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MODEID;
    private String KEYWORD;

    public NewsRequestVO() {
        setProtocolName("News");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    /**
     * Stored as decimal text, so 3 becomes "3"; a negative ID such as -1 becomes "-1".
     */
    public void setModeID(int modeID) {
        this.MODEID = String.valueOf(modeID);
    }

    public void setKeyword(String keyword) {
        this.KEYWORD = keyword;
    }

    @Override
    public RepVO getRepVO() {
        return new NewsResponseVO();
    }
}
