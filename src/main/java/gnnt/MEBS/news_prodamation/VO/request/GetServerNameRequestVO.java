/*
 * Request message for the GetServerName protocol. It carries the user's pins code and session ID
 * as text fields, and getRepVO supplies the empty GetServerNameResponseVO that the reply is parsed
 * into.
 */
package gnnt.MEBS.news_prodamation.VO.request;

import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 服务器名称请求报文VO类
 */
public class GetServerNameRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    public GetServerNameRequestVO() {
        setProtocolName("GetServerName");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * The numeric session ID is kept as decimal text, matching the other String fields.
     */
    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    @Override
    public RepVO getRepVO() {
        return new GetServerNameResponseVO();
    }
}
