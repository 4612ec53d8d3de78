/*
 * Holds the GetEncryptStr reply: a result with a return code converted from text on each call, a
 * message and the encrypted string.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易密码加密串返回报文VO类
 */
public class GetEncryptStrResponseVO extends RepVO {
    private GetEncryptStrResult RESULT;

    public GetEncryptStrResult getResult() {
        return this.RESULT;
    }

    public class GetEncryptStrResult {
        private String RETCODE;
        private String MESSAGE;
        private String ENCRYPTIN;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        /**
         * Returns ENCRYPTIN exactly as it arrived, with no decoding here.
         */
        public String getEnCryptin() {
            return this.ENCRYPTIN;
        }
    }
}
