/*
 * Represents the market list reply: MarketResult gives the return code, the message and an update
 * time, and MarketResultList wraps MarketInfo records. Each record describes a market's id, name,
 * logo, info and add URLs, state, sort order, visibility, an HQI string and a type. Numeric fields
 * are stored as strings and parsed on every getter call, and a few setters let callers override
 * the id, name, HQI and visibility. MarketInfo is Comparable on its sort value, so a list of
 * records can be put in ascending sort order with the standard sort methods.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketResponseVO extends RepVO {
    private MarketResult RESULT;
    private MarketResultList RESULTLIST;

    public MarketResult getResult() {
        return this.RESULT;
    }

    public MarketResultList getResultList() {
        return this.RESULTLIST;
    }

    public class MarketResult {
        private String RETCODE;
        private String MESSAGE;
        private String UPTIME;

        public MarketResult() {
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public long getUpTime() {
            return StrConvertTool.strToLong(this.UPTIME);
        }
    }

    public class MarketResultList {
        private ArrayList<MarketResponseVO.MarketInfo> REC;

        public MarketResultList() {
        }

        public ArrayList<MarketResponseVO.MarketInfo> getRecords() {
            return this.REC;
        }
    }

    public class MarketInfo implements Serializable, Comparable<MarketResponseVO.MarketInfo> {
        private static final long serialVersionUID = -1159437949156274515L;
        private String ID;
        private String NAME;
        private String LOGO;
        private String MURL;
        private String AURL;
        private String ST;
        private String SORT;
        /**
         * Starts as "Y", so a record counts as shown until ISSHOW is replaced with any other
         * value.
         */
        private String ISSHOW = "Y";
        private String HQI;
        /**
         * Defaults to "2", so getType parses that string when no other type is set.
         */
        private String TYPE = "2";

        public MarketInfo() {
        }

        public int getMarketID() {
            return StrConvertTool.strToInt(this.ID);
        }

        public String getName() {
            return this.NAME;
        }

        public String getLogo() {
            return this.LOGO;
        }

        public String getMarketInfoURL() {
            return this.MURL;
        }

        public String getAddURL() {
            return this.AURL;
        }

        public int getState() {
            return StrConvertTool.strToInt(this.ST);
        }

        public int getSort() {
            return StrConvertTool.strToInt(this.SORT);
        }

        /**
         * Stores the id as text, so 12 becomes "12", which getMarketID parses back.
         */
        public void setMarketID(int marketID) {
            this.ID = String.valueOf(marketID);
        }

        public void setMarketName(String marketName) {
            this.NAME = marketName;
        }

        public String getHQI() {
            return this.HQI;
        }

        public void setHQI(String hqi) {
            this.HQI = hqi;
        }

        public boolean getIsShow() {
            return "Y".equals(this.ISSHOW);
        }

        public void setIsShow(String isShow) {
            this.ISSHOW = isShow;
        }

        public int getType() {
            return StrConvertTool.strToInt(this.TYPE);
        }

        /**
         * Orders by ascending sort value: sort 3 against 5 gives -1, 5 against 3 gives 1, and
         * equal sorts give 0.
         */
        public int compareTo(MarketResponseVO.MarketInfo another) {
            int value;
            // Compares with > and < instead of subtracting the two sorts, so extreme int values
            // cannot overflow into the wrong sign. Each getSort call parses SORT again.
            if (another.getSort() > getSort()) {
                value = -1;
            } else if (another.getSort() < getSort()) {
                value = 1;
            } else {
                value = 0;
            }
            return value;
        }

        public String toString() {
            return "MarketInfo [ID=" + this.ID + ", NAME=" + this.NAME + ", LOGO=" + this.LOGO + ", MURL=" + this.MURL + ", AURL=" + this.AURL + ", ST=" + this.ST + ", SORT=" + this.SORT + ", ISSHOW=" + this.ISSHOW + ", HQI=" + this.HQI + ", TYPE=" + this.TYPE + "]";
        }
    }
}
