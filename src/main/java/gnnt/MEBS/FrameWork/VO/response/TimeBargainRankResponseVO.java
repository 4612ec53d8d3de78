/*
 * Holds the reply for the time-bargain (订单) rank: a RESULT block with a return code and message,
 * and a RESULTLIST of REC rows. Each TimeBargainInfo row implements RankInfo so that RankAdapter
 * can show it. The market id and U pass through as text. Value, money and quantity are parsed to
 * double and then formatted by StrConvertTool.formatBigNumber for display.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 订单交易综合排行返回报文VO类
 */
public class TimeBargainRankResponseVO extends RepVO {
    private TimeBargainRankResult RESULT;
    private TimeBargainResultList RESULTLIST;

    public TimeBargainRankResult getResult() {
        return this.RESULT;
    }

    public TimeBargainResultList getResultList() {
        return this.RESULTLIST;
    }

    public class TimeBargainRankResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class TimeBargainResultList {
        private ArrayList<TimeBargainInfo> REC;

        public ArrayList<TimeBargainInfo> getRecords() {
            return this.REC;
        }
    }

    public class TimeBargainInfo implements RankInfo {
        private String MID;
        private String V;
        private String U;
        private String M;
        private String Q;
        private String UN;

        public String getMarketID() {
            return this.MID;
        }

        public String getValue() {
            // V, M and Q all go the same way: text to double, then to a formatted display string.
            // Callers therefore get text, not a number they can compute with.
            return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(this.V));
        }

        public String getUpValue() {
            // Returned as stored; unlike V, M and Q, it is not run through formatBigNumber.
            return this.U;
        }

        public String getMoney() {
            return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(this.M));
        }

        public String getAmount() {
            return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(this.Q));
        }

        /**
         * Any value other than exactly "N", including null, gives true.
         */
        public boolean getUpDownValue() {
            return !"N".equals(this.UN);
        }
    }
}
