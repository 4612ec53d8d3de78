/*
 * Builds the TimeBargainRank request, whose one field is the count turned into text, e.g. 20
 * becomes "20", and supplies a TimeBargainRankResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.TimeBargainRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 订单交易排行请求报文VO类
 */
public class TimeBargainRankRequestVO extends ReqVO {
    private String COUNT;

    public TimeBargainRankRequestVO() {
        setProtocolName("TimeBargainRank");
    }

    public void setCount(int count) {
        this.COUNT = String.valueOf(count);
    }

    @Override
    public RepVO getRepVO() {
        return new TimeBargainRankResponseVO();
    }
}
