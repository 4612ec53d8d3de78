/*
 * Builds the LogoutUser request for a session and a user id, storing the long session id as
 * decimal text, and supplies a LogoutUserResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.VO.request;

import gnnt.MEBS.FrameWork.VO.response.LogoutUserResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 注销用户登录会话请求报文VO类
 */
public class LogoutUserRequestVO extends ReqVO {
    private String SESSIONID;
    private String USERID;

    public LogoutUserRequestVO() {
        setProtocolName("LogoutUser");
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    @Override
    public RepVO getRepVO() {
        return new LogoutUserResponseVO();
    }
}
