/*
 * Builds the UnBinding request for one market, storing the market id and session id as decimal
 * text, and supplies an UnBindingResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 解除市场绑定请求报文VO类
 */
public class UnBindingRequestVO extends ReqVO {
    private String PINSCODE;
    private String SESSIONID;
    private String MARKETID;

    public UnBindingRequestVO() {
        setProtocolName("UnBinding");
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    @Override
    public RepVO getRepVO() {
        return new UnBindingResponseVO();
    }
}
