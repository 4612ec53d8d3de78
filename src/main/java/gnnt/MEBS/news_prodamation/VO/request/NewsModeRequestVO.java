/*
 * Request message for the NewsMode protocol, which asks for the list of news sections. It sends
 * the pins code and session ID, and getRepVO supplies a NewsModeResponseVO for the reply.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 资讯版块请求报文VO类
 */
public class NewsModeRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    public NewsModeRequestVO() {
        setProtocolName("NewsMode");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    @Override
    public RepVO getRepVO() {
        return new NewsModeResponseVO();
    }
}
