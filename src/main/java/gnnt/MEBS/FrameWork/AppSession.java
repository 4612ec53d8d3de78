package gnnt.MEBS.FrameWork;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话: the state of the running app, shared by every screen and service.
 */
public class AppSession {
	private static AppSession instance;

	private boolean keepRunning;
	private boolean exiting;
	private boolean logonState;
	private LogonUserInfo logonUserInfo;
	private int source;
	private String marketJson;
	private HTTPCommunicate httpCommunicate;

	private AppSession() {
	}

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	/** Drops the whole session; the next getInstance starts a new one. */
	public static synchronized void release() {
		instance = null;
	}

	public int getMarketID() {
		return AppConfig.marketID;
	}

	public int getServiceIndex() {
		return AppConfig.serviceIndex;
	}

	public boolean isKeepRunning() {
		return keepRunning;
	}

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	public void setLogonState(boolean logonState) {
		this.logonState = logonState;
	}

	public LogonUserInfo getLogonUserInfo() {
		return logonUserInfo;
	}

	public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
		this.logonUserInfo = logonUserInfo;
	}

	/** The logged-on user's id, or null. */
	public String getUserId() {
		return logonUserInfo == null ? null : logonUserInfo.getUserID();
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setMarketJson(String marketJson) {
		this.marketJson = marketJson;
	}

	/** The session's markets, else the ones saved at the last login; empty when there are none. */
	public List<MarketInfo> getMarketInfoList(Context context) {
		String json = TextUtils.isEmpty(marketJson) ? new FrameworkPreferences(context).getMarketInfo() : marketJson;
		List<MarketInfo> list = TextUtils.isEmpty(json) ? null
				: new Gson().<List<MarketInfo>>fromJson(json, new TypeToken<List<MarketInfo>>() {
				}.getType());
		return list == null ? new ArrayList<MarketInfo>() : list;
	}

	public synchronized HTTPCommunicate getHttpCommunicate() {
		if (httpCommunicate == null) {
			httpCommunicate = new HTTPCommunicate(AppConfig.communicateUrl);
		}
		return httpCommunicate;
	}
}
