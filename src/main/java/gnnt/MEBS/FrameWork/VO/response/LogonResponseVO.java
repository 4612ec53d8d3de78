/*
 * Holds the logon reply: one RESULT block with a return code, a message and the user's id, name,
 * phone, mail and pins code. All of these are stored as strings. Only the return code is
 * converted, to a long by StrConvertTool; the getters return every other value as stored.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 用户登录返回报文VO类
 */
public class LogonResponseVO extends RepVO {
    private LogonResult RESULT;

    public LogonResult getResult() {
        return this.RESULT;
    }

    public class LogonResult {
        private String RETCODE;
        private String MESSAGE;
        private String USERID;
        private String NAME;
        private String PHONE;
        private String MAIL;
        private String PINSCODE;

        /**
         * Converts the stored text again on every call; the result is not cached.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getUserID() {
            return this.USERID;
        }

        public String getName() {
            return this.NAME;
        }

        public String getPhone() {
            return this.PHONE;
        }

        public String getMail() {
            return this.MAIL;
        }

        public String getPinsCode() {
            return this.PINSCODE;
        }
    }
}
