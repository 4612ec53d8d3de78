/*
 * Holds the reply that lists trade servers: a RESULT block with a return code, parsed to a long by
 * StrConvertTool, and a message. It also holds a RESULTLIST whose REC entries each carry a
 * server's name and URL as plain strings.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易服务器信息查询返回报文VO类
 */
public class TradeServerInfoResponseVO extends RepVO {
    private TradeServerInfoResult RESULT;
    private TradeServerInfoResultList RESULTLIST;

    public TradeServerInfoResult getResult() {
        return this.RESULT;
    }

    public TradeServerInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    public class TradeServerInfoResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class TradeServerInfoResultList {
        private ArrayList<TradeServerInfo> REC;

        public ArrayList<TradeServerInfo> getTradeServerInfoList() {
            // Returns the stored list itself. TradeServerAdapter keeps a list of this type by
            // reference and reads it by position.
            return this.REC;
        }
    }

    public class TradeServerInfo {
        private String TRADENAME;
        private String TRADEURL;

        public String getTradeName() {
            return this.TRADENAME;
        }

        public String getTradeUrl() {
            return this.TRADEURL;
        }
    }
}
