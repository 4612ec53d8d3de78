/*
 * Builds the Market request for a market id, pins code, session and uptime, and supplies a
 * MarketResponseVO for the reply; each numeric value is stored as decimal text and each field left
 * unset stays null.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 市场列表请求报文VO类
 */
public class MarketRequestVO extends ReqVO {
    private String MARKETID;
    private String PINSCODE;
    private String SESSIONID;
    private String UPTIME;

    public MarketRequestVO() {
        setProtocolName("Market");
    }

    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    /**
     * The long uptime is stored as decimal text like the ids, e.g. 0 becomes "0".
     */
    public void setUptime(long uptime) {
        this.UPTIME = String.valueOf(uptime);
    }

    @Override
    public RepVO getRepVO() {
        return new MarketResponseVO();
    }
}
