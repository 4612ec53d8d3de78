/*
 * Holds a trade logon reply whose single LogonRepResult carries the return code, the message, a
 * module id, the last logon time and IP, a password change flag, the user's name, a random key and
 * the user id. Only the return code is converted, to long; every other field is handed back as the
 * raw string.
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogonRepVO
        extends RepVO {
    private LogonRepResult RESULT;

    public LogonRepResult getResult() {
        return this.RESULT;
    }

    public class LogonRepResult {
        private String RETCODE;
        private String MESSAGE;
        private String MODULE_ID;
        private String LAST_TIME;
        private String LAST_IP;
        private String CHG_PWD;
        private String NAME;
        private String RANDOM_KEY;
        /**
         * Exposed through getUserID rather than a getter named after the field.
         */
        private String U;

        public LogonRepResult() {
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getModuleID() {
            return this.MODULE_ID;
        }

        public String getLastTime() {
            return this.LAST_TIME;
        }

        public String getLastIP() {
            return this.LAST_IP;
        }

        public String getChgPWD() {
            return this.CHG_PWD;
        }

        public String getName() {
            return this.NAME;
        }

        public String getRandomKey() {
            return this.RANDOM_KEY;
        }

        public String getUserID() {
            return this.U;
        }
    }
}
