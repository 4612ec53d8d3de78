/*
 * Builds the IssueRank request, whose one field is the count turned into text, e.g. 10 becomes
 * "10", and supplies an IssueRankResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.IssueRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 认购/申购综合排行请求报文VO类
 */
public class IssueRankRequestVO extends ReqVO {
    private String COUNT;

    public IssueRankRequestVO() {
        setProtocolName("IssueRank");
    }

    public void setCount(int count) {
        this.COUNT = String.valueOf(count);
    }

    @Override
    public RepVO getRepVO() {
        return new IssueRankResponseVO();
    }
}
