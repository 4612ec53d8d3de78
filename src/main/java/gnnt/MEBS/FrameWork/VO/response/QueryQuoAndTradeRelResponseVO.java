/*
 * Holds the reply that links a quotation to its trade side: a RESULT block with a return code and
 * message, plus a market id, a trade model id and a sign flag. The numbers are stored as text and
 * converted by StrConvertTool on each get: the code to a long and the ids to ints. The sign flag
 * becomes a boolean by an exact string match.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 行情对应交易关系查询返回报文VO类
 */
public class QueryQuoAndTradeRelResponseVO extends RepVO {
    private QueryQuoAndTradeRelResult RESULT;

    public QueryQuoAndTradeRelResult getResult() {
        return this.RESULT;
    }

    public class QueryQuoAndTradeRelResult {
        private String RETCODE;
        private String MESSAGE;
        private String MARKETID;
        private String TRADEMODELID;
        private String ISSIGN;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public int getMarketID() {
            return StrConvertTool.strToInt(this.MARKETID);
        }

        public int getTradeModelID() {
            return StrConvertTool.strToInt(this.TRADEMODELID);
        }

        /**
         * True only when ISSIGN is exactly "Y": the user has signed the trade market.
         */
        public boolean isSign() {
            return "Y".equals(this.ISSIGN);
        }
    }
}
