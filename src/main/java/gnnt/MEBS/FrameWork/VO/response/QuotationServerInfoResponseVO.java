/*
 * Holds the reply that lists quotation servers: a RESULT block with a return code and message, and
 * a RESULTLIST whose REC entries each give a server's IP with its socket and HTTP ports. The ports
 * and the return code are kept as text and parsed by StrConvertTool on every call: the ports to
 * int and the code to long.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 行情服务器信息查询返回报文VO类
 */
public class QuotationServerInfoResponseVO extends RepVO {
    private QuotationServerInfoResult RESULT;
    private QuotationServerInfoResultList RESULTLIST;

    public QuotationServerInfoResult getResult() {
        return this.RESULT;
    }

    public QuotationServerInfoResultList getResultList() {
        return this.RESULTLIST;
    }

    public class QuotationServerInfoResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }

    public class QuotationServerInfoResultList {
        private ArrayList<QuotationServerInfo> REC;

        /**
         * Returns the live list held by this reply, not a copy.
         */
        public ArrayList<QuotationServerInfo> getQuotationServerInfoList() {
            return this.REC;
        }
    }

    public class QuotationServerInfo {
        private String IP;
        private String SOCKETPORT;
        private String HTTPPORT;

        public String getIP() {
            return this.IP;
        }

        /**
         * Parsed afresh on each call; the IP, by contrast, is returned as stored.
         */
        public int getSocketPort() {
            return StrConvertTool.strToInt(this.SOCKETPORT);
        }

        public int getHttpPort() {
            return StrConvertTool.strToInt(this.HTTPPORT);
        }
    }
}
