/*
 * Request message for the NoticeType protocol. It sends only the pins code and session ID, and
 * getRepVO supplies a NoticeTypeResponseVO for the reply.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 公告类型请求报文VO类
 */
public class NoticeTypeRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    public NoticeTypeRequestVO() {
        setProtocolName("NoticeType");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeTypeResponseVO();
    }
}
