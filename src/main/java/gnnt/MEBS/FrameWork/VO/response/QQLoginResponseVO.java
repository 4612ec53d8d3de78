/*
 * Holds the reply to a QQ logon: a single QQLogonResult carrying the return code (parsed to long
 * on read), the return message and a PINS code string passed back unchanged.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * QQ登陆返回报文VO类
 */
public class QQLoginResponseVO
        extends RepVO {
    private QQLogonResult RESULT;

    public QQLogonResult getResult() {
        return this.RESULT;
    }

    /**
     * QQ登陆返回报文VO类
     */
    public class QQLogonResult {
        /**
         * RETCODE	请求返回码
         */
        private String RETCODE;
        /**
         * MESSAGE	请求返回信息
         */
        private String MESSAGE;
        /**
         * Returned as stored by getPinsCode, with no parsing or check.
         */
        private String PINSCODE;

        public QQLogonResult() {
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getPinsCode() {
            return this.PINSCODE;
        }
    }
}
