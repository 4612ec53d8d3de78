/*
 * Holds the BindMarketInfo reply: a result with a return code and a message, and a list of bound
 * markets. The numeric fields are kept as text and converted through StrConvertTool on each get,
 * so the stored strings stay as received.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户绑定市场查询返回报文VO类
 */
public class BindMarketInfoResponseVO extends RepVO {
    private BindMarketInfoResult RESULT;
    private BindMarketInfoResultList RESULTLIST;

    public BindMarketInfoResult getResult() {
        return this.RESULT;
    }

    public BindMarketInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing BindMarketInfoResponseVO.
     */
    public class BindMarketInfoResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class BindMarketInfoResultList {
        private ArrayList<BindMarketInfo> REC;

        /**
         * Returns the list object itself, so changes a caller makes show in this response.
         */
        public ArrayList<BindMarketInfo> getMarketInfoList() {
            return this.REC;
        }
    }

    /**
     * Static and Serializable: it travels in Intents and outlives the response.
     */
    public static class BindMarketInfo implements Serializable {
        /**
         * Keep this fixed while the fields stay compatible: a reader whose serialVersionUID
         * differs from the writer's rejects the stream.
         */
        private static final long serialVersionUID = 1L;
        private String MARKETID;
        private String TRADERID;
        private String MARKETNAME;
        private String LOGO;
        private String MARKETURL;
        private String ADDUSERURL;

        /**
         * Converted from the MARKETID text on each call; there is no setter for the id or the
         * trader id, so only the name, logo and URLs can be changed.
         */
        public int getMarketID() {
            return StrConvertTool.strToInt(this.MARKETID);
        }

        public String getTraderID() {
            return this.TRADERID;
        }

        public String getMarketName() {
            return this.MARKETNAME;
        }

        public void setMarketName(String marketName) {
            this.MARKETNAME = marketName;
        }

        public String getLogo() {
            return this.LOGO;
        }

        public void setLogo(String logo) {
            this.LOGO = logo;
        }

        public String getMarketURL() {
            return this.MARKETURL;
        }

        public void setMarketUrl(String marketUrl) {
            this.MARKETURL = marketUrl;
        }

        public String getAdduserURL() {
            return this.ADDUSERURL;
        }

        public void setAddUserUrl(String addUserUrl) {
            this.ADDUSERURL = addUserUrl;
        }
    }
}
