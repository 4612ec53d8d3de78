/*
 * Reply to NoticeType: RESULT holds the return code and message, and RESULTLIST wraps a REC list
 * of notice types, each a name and a numeric type kept as text.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 公告类型返回报文VO类
 */
public class NoticeTypeResponseVO extends RepVO {
    private NoticeTypeResult RESULT;
    private NoticeTypeResultList RESULTLIST;

    public NoticeTypeResult getResult() {
        return this.RESULT;
    }

    public NoticeTypeResultList getResultList() {
        return this.RESULTLIST;
    }

    public class NoticeTypeResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class NoticeTypeResultList {
        private ArrayList<NoticeTypeInfo> REC;

        public ArrayList<NoticeTypeInfo> getRecords() {
            return this.REC;
        }
    }

    /**
     * Static, unlike the other record classes, so it can be created without an outer response
     * object, as when ProdamationSetActivity rebuilds a list of them from JSON with Gson.
     */
    public static class NoticeTypeInfo {
        private String NAME;
        private String TYPE;

        public String getName() {
            return this.NAME;
        }

        public void setName(String name) {
            this.NAME = name;
        }

        public int getType() {
            return StrConvertTool.strToInt(this.TYPE);
        }

        /**
         * Stores the number as text so that getType gives it back: setType(3) stores "3", and
         * getType then returns 3.
         */
        public void setType(int type) {
            this.TYPE = String.valueOf(type);
        }
    }
}
