/*
 * Reply to Notice: RESULT holds the return code and message, and RESULTLIST wraps a REC list of
 * notices, each with an ID, title, time, type and content. Numeric fields are kept as text and
 * converted when read.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 公告列表返回报文VO类
 */
public class NoticeResponseVO extends RepVO {
    private NoticeResult RESULT;
    private NoticeResultList RESULTLIST;

    public NoticeResult getResult() {
        return this.RESULT;
    }

    public NoticeResultList getResultList() {
        return this.RESULTLIST;
    }

    public class NoticeResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class NoticeResultList {
        private ArrayList<NoticeInfo> REC;

        public ArrayList<NoticeInfo> getRecords() {
            return this.REC;
        }
    }

    public class NoticeInfo {
        private String ID;
        private String TITLE;
        private String TIME;
        private String TYPE;
        private String CONTENT;

        /**
         * The ID is converted to a long, while the type below is converted to an int.
         */
        public long getId() {
            return StrConvertTool.strToLong(this.ID);
        }

        public String getTitle() {
            return this.TITLE;
        }

        public String getTime() {
            return this.TIME;
        }

        /**
         * Yields the same kind of int as NoticeTypeInfo.getType, which ProdamationSetActivity
         * saves as the user's chosen notice types.
         */
        public int getType() {
            return StrConvertTool.strToInt(this.TYPE);
        }

        public String getContent() {
            return this.CONTENT;
        }
    }
}
