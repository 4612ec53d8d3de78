/*
 * Holds the reply to removing a market binding: a RESULT block whose return code StrConvertTool
 * parses to a long on each call, and whose message is returned as stored.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 解除市场绑定返回报文VO类
 */
public class UnBindingResponseVO extends RepVO {
    private UnBindingResult RESULT;

    public UnBindingResult getResult() {
        return this.RESULT;
    }

    public class UnBindingResult {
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
