/*
 * Holds the reply to ending a user's logon session: a RESULT block with a return code, which
 * StrConvertTool reads as a long on each call, and a message kept as text.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 注销用户登录会话返回报文VO类
 */
public class LogoutUserResponseVO extends RepVO {
    private LogoutUserResult RESULT;

    public LogoutUserResult getResult() {
        return this.RESULT;
    }

    public class LogoutUserResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }
}
