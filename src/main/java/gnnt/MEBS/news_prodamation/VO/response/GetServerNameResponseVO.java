/*
 * Reply to GetServerName: a single RESULT block that holds a return code, a message and the server
 * name, all as text.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 服务器名称返回报文VO类
 */
public class GetServerNameResponseVO extends RepVO {
    /**
     * Stays null unless the reply sets it, and getResult returns it unchanged.
     */
    private GetServerNameResult RESULT;

    public GetServerNameResult getResult() {
        return this.RESULT;
    }

    public class GetServerNameResult {
        private String RETCODE;
        private String MESSAGE;
        private String SERVERNAME;

        /**
         * The code is kept as text and converted through StrConvertTool each time it is read.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getServerName() {
            return this.SERVERNAME;
        }
    }
}
