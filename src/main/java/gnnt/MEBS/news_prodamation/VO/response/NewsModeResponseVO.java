/*
 * Reply to NewsMode: RESULT holds the return code and message, and RESULTLIST wraps a REC list of
 * sections, each with an ID and a name. NewsOrderActivity reads the list only when getRetCode() is
 * 0.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资讯版块返回报文VO类
 */
public class NewsModeResponseVO extends RepVO {
    private NewsModeResult RESULT;
    private NewsModeResultList RESULTLIST;

    public NewsModeResult getResult() {
        return this.RESULT;
    }

    public NewsModeResultList getResultList() {
        return this.RESULTLIST;
    }

    public class NewsModeResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class NewsModeResultList {
        private ArrayList<NewsMode> REC;

        /**
         * Returns the parsed list itself, not a copy.
         */
        public ArrayList<NewsMode> getRecords() {
            return this.REC;
        }
    }

    /**
     * One section. NewsOrderActivity matches its int id against the saved order to place it, and
     * NewsPagerAdapter builds one news page from each id.
     */
    public class NewsMode {
        private String ID;
        private String NAME;

        public int getId() {
            return StrConvertTool.strToInt(this.ID);
        }

        public String getName() {
            return this.NAME;
        }
    }
}
