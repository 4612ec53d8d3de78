/*
 * Carries the reply to a hyper channel request: one GethyperChannelResult with a return code, a
 * message, an image URL, a jump URL and a status flag, each stored as a string and read through
 * getters.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * hyperChannel返回报文VO类
 */
public class GethyperChannelResponseVO
        extends RepVO {
    private GethyperChannelResult RESULT;

    public GethyperChannelResult getResult() {
        return this.RESULT;
    }


    /**
     * 获取超网请求返回的VO
     */
    public class GethyperChannelResult {
        private String RETCODE;
        private String MESSAGE;
        /**
         * image URL
         */
        private String IURL;
        /**
         * jump URL
         */
        private String JURL;
        /**
         * 状态:Y正常
         */
        private String ST;

        public GethyperChannelResult() {
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        public String getImageURL() {
            return this.IURL;
        }

        public String getJumpURL() {
            return this.JURL;
        }

        /**
         * Returns true only when ST is exactly "Y"; null, lowercase "y" or any other value gives
         * false. Calling equals on the literal keeps a null ST from throwing.
         */
        public boolean getStatus() {
            return "Y".equals(this.ST);
        }
    }
}
