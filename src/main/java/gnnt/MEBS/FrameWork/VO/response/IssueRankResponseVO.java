/*
 * Models the reply for a combined subscription ranking across markets: RESULT holds the return
 * code and message, and RESULTLIST wraps a list of IssueRankInfo records, one per market. The
 * records keep every figure as the raw string received and format value, money and amount only
 * when read, so a bad figure surfaces at the getter call rather than when the record is built. The
 * outer fields are public, so they can be set directly as well as read through getResult and
 * getResultList.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 市场认购/申购综合排行相应报文VO类
 */
public class IssueRankResponseVO extends RepVO {

    public IssueRankResponseResult RESULT;
    public IssueRankResultList RESULTLIST;

    public IssueRankResponseResult getResult() {

        return this.RESULT;
    }

    public IssueRankResultList getResultList() {

        return this.RESULTLIST;
    }
    public class IssueRankResultList {

        /**
         * May be null; getRecords returns this same list instance, so changes made by callers are
         * seen here.
         */
        public ArrayList<IssueRankInfo> REC;

        public IssueRankResultList() {
        }


        public ArrayList<IssueRankInfo> getRecords() {

            return this.REC;
        }

    }

    public class IssueRankResponseResult {


        private String RETCODE;
        private String MESSAGE;


        public IssueRankResponseResult() {
        }

        public long getRetCode() {

            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {

            return this.MESSAGE;
        }


    }

    public class IssueRankInfo implements RankInfo {

        /**
         * MID市场标识
         */
        private String MID;

        /**
         * 当前value
         */
        private String V;

        /**
         * upValue
         */
        private String U;

        /**
         * 成交金额
         */
        private String M;

        /**
         * 商品交易量
         */
        private String Q;
        /**
         * 状态
         */
        private String S;
        private String UN;

        public String getMarketID() {
            return this.MID;
        }

        public void setMarketID(String marketID) {
            this.MID = marketID;
        }

        /**
         * V must be a decimal string such as "12345.6". new BigDecimal throws
         * NumberFormatException on other text and NullPointerException on null, and the parsed
         * value is narrowed to double before formatBigNumber.
         */
        public String getValue() {
            return StrConvertTool.formatBigNumber(new BigDecimal(this.V).doubleValue());
        }

        public void setValue(String value) {
            this.V = value;
        }

        public String getUpValue() {
            return this.U;
        }

        public void setUpValue(String upvalue) {
            this.U = upvalue;
        }

        public String getMoney() {
            return StrConvertTool.formatBigNumber(new BigDecimal(this.M).doubleValue());
        }

        public void setMoney(String money) {
            this.M = money;
        }

        /**
         * Unlike getValue and getMoney, Q is converted with StrConvertTool.strToDouble rather than
         * BigDecimal before the same formatting.
         */
        public String getAmount() {

            return StrConvertTool.formatBigNumber(StrConvertTool.strToDouble(this.Q));
        }

        public void setAmount(String amount) {
            this.Q = amount;
        }

        public String getStatus() {
            return this.S;
        }

        public void setStatus(String status) {
            this.S = status;
        }

        /**
         * True unless UN is exactly "N": null or any other value, even lowercase "n", counts as
         * true.
         */
        public boolean getUpDownValue() {
            return !"N".equals(this.UN);
        }

        public String toString() {
            return "IssueRankInfo [MID=" + this.MID + ", V=" + this.V + ", U=" + this.U + ", M=" + this.M + ", Q=" + this.Q + ", S=" + this.S + "]";
        }
    }
}
