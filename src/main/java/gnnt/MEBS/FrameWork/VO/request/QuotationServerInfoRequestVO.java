/*
 * Builds the QuotationServerInfo request, which carries only a pins code and the session id as
 * decimal text (e.g. session 7 is stored as "7"), and supplies a QuotationServerInfoResponseVO for
 * the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情服务器信息查询请求报文VO类
 */
public class QuotationServerInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;

    public QuotationServerInfoRequestVO() {
        setProtocolName("QuotationServerInfo");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    @Override
    public RepVO getRepVO() {
        return new QuotationServerInfoResponseVO();
    }
}
