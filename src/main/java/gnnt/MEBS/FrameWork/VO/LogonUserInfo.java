/*
 * Holds the logged-on user's profile fields, pins code and the two session ids from the logon and
 * CheckPins replies; AppSession keeps one instance, and its getUserId reads userID from it.
 */
package gnnt.MEBS.FrameWork.VO;

/**
 * 登录用户信息
 */
public class LogonUserInfo {
	private String userID;
	private String name;
	private String phone;
	private String mail;
	/** 用户会话号: the logon reply's retCode */
	private long userSessionID;
	/**
	 * Request VOs such as MarketRequestVO take this pins code as text and take the session ids as
	 * longs, which they turn into text.
	 */
	private String pinsCode;
	/** 会话号: the CheckPins reply's retCode */
	private long sessionID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public long getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(long userSessionID) {
		this.userSessionID = userSessionID;
	}

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}
}
