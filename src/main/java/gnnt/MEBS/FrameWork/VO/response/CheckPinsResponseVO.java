/*
 * Holds the reply to a PINS id check: the outer object exposes one CheckPinsResult whose string
 * fields carry the return code, the message and the user's name, id, mail, phone and source. The
 * code and the source are converted to numbers only when read.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * PINS id校验返回VO类
 */

public class CheckPinsResponseVO extends RepVO {
    private CheckPinsResult RESULT;

    public CheckPinsResult getResult() {
        return this.RESULT;
    }

    /**
     * This is a non-static inner class, so an instance can exist only with an enclosing
     * CheckPinsResponseVO. The class never assigns its own fields.
     */
    public class CheckPinsResult {
        private String RETCODE;
        private String MESSAGE;
        private String NAME;
        private String USERID;
        private String MAIL;
        private String PHONE;
        private String SOURCE;

        public CheckPinsResult() {
        }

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

        public int getSource() {
            return StrConvertTool.strToInt(this.SOURCE);
        }
    }
}
