/*
 * Holds the reply that links trade models to quotations: a RESULT block with a return code and
 * message, and a RESULTLIST that wraps the REC list of RelationInfo pairs. Each pair keeps both
 * ids as strings with no conversion. Only the return code is converted, to a long by
 * StrConvertTool.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易对应行情关系查询返回报文VO类
 */
public class QueryTradeAndQuoRelResponseVO extends RepVO {
    private QueryTradeAndQuoRelResult RESULT;
    private RelationInfoResultList RESULTLIST;

    public QueryTradeAndQuoRelResult getResult() {
        return this.RESULT;
    }

    public RelationInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    public class QueryTradeAndQuoRelResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class RelationInfoResultList {
        private ArrayList<RelationInfo> REC;

        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes this
         * reply's data.
         */
        public ArrayList<RelationInfo> getRelationInfoList() {
            return this.REC;
        }
    }

    public class RelationInfo {
        private String TRADEMODELID;
        private String QUOTATIONID;

        public String getTradeModelID() {
            return this.TRADEMODELID;
        }

        public String getQuotationID() {
            return this.QUOTATIONID;
        }
    }
}
