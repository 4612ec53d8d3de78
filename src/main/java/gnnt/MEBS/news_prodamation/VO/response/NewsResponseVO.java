/*
 * Reply to News: RESULT holds the return code and message, and RESULTLIST wraps a REC list of news
 * items. NewsHistorySearchActivity passes those records to NewsListFragment.showNews when the code
 * is 0.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资讯列表返回报文VO类
 */
public class NewsResponseVO extends RepVO {
    private NewsResult RESULT;
    private NewsResultList RESULTLIST;

    public NewsResult getResult() {
        return this.RESULT;
    }

    public NewsResultList getResultList() {
        return this.RESULTLIST;
    }

    public class NewsResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class NewsResultList {
        private ArrayList<NewsInfo> REC;

        public ArrayList<NewsInfo> getRecords() {
            return this.REC;
        }
    }

    /**
     * One news item. Title, time and content are returned as the raw text received; ID is held but
     * no getter reads it here.
     */
    public class NewsInfo {
        private String ID;
        private String TITLE;
        private String TIME;
        private String CONTENT;

        public String getTitle() {
            return this.TITLE;
        }

        /**
         * The time is returned as received, without any date parsing.
         */
        public String getTime() {
            return this.TIME;
        }

        public String getContent() {
            return this.CONTENT;
        }
    }
}
