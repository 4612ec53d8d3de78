/*
 * Keeps the running app's shared state in one lazily created instance: the logged-on user and
 * market, the current commodity and trade model, the trade models and app version filled by
 * FrameWorkApplication, and the trade servers per trade model and market. Several getters read
 * AppConfig's static fields on every call instead of copying them, so a change to AppConfig shows
 * at once. DestroyManager resets the logon fields and clears the trade server map, while the
 * start-up data stays.
 */
package gnnt.MEBS.FrameWork;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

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
	/**
	 * A TreeMap, so iterating it yields the trade models in ascending id order, e.g. 2 before 100.
	 */
	private final Map<Integer, TradeModelVO> tradeModelMap = new TreeMap<Integer, TradeModelVO>();
	private LogonMarketInfo logonMarketInfo;
	private String commodityID;
	private String currentTradeModelID;
	private Version appVersion;
	/**
	 * A ConcurrentHashMap, so worker threads and the UI thread can read and change it at once;
	 * DestroyManager clears it on exit.
	 */
	private final Map<String, ArrayList<TradeServerInfo>> tradeServerInfoMap = new ConcurrentHashMap<String, ArrayList<TradeServerInfo>>();

	private AppSession() {
	}

	/**
	 * Synchronized so two threads calling it for the first time cannot each create an instance;
	 * every later call returns the same object.
	 */
	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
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
		// The session JSON wins, and the JSON saved in FrameworkPreferences is read only when it
		// is null or empty, e.g. after DestroyManager has set marketJson to null.
		String json = TextUtils.isEmpty(marketJson) ? new FrameworkPreferences(context).getMarketInfo() : marketJson;
		List<MarketInfo> list = TextUtils.isEmpty(json) ? null
				: new Gson().<List<MarketInfo>>fromJson(json, new TypeToken<List<MarketInfo>>() {
				}.getType());
		// Callers never get null: missing or empty JSON, or JSON that parses to null, gives a new
		// empty list.
		return list == null ? new ArrayList<MarketInfo>() : list;
	}

	/** The front server at AppConfig.communicateUrl. */
	public synchronized HTTPCommunicate getHttpCommunicate() {
		// Rebuilt whenever AppConfig.communicateUrl has changed since the last call, so the next
		// request uses the new address; synchronized so concurrent CommunicateTasks share one
		// instance.
		if (httpCommunicate == null || !httpCommunicate.getUrl().equals(AppConfig.communicateUrl)) {
			httpCommunicate = new HTTPCommunicate(AppConfig.communicateUrl);
		}
		return httpCommunicate;
	}

	/** 交易模式, by id, filled at the start. */
	public Map<Integer, TradeModelVO> getTradeModelMap() {
		return tradeModelMap;
	}

	/** The market the user is logged on to, or null. */
	public LogonMarketInfo getLogonMarketInfo() {
		return logonMarketInfo;
	}

	public void setLogonMarketInfo(LogonMarketInfo logonMarketInfo) {
		this.logonMarketInfo = logonMarketInfo;
	}

	public String getCommodityID() {
		return commodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public String getCurrentTradeModelID() {
		return currentTradeModelID;
	}

	public void setCurrentTradeModelID(String currentTradeModelID) {
		this.currentTradeModelID = currentTradeModelID;
	}

	public String getImageServerUrl() {
		return AppConfig.imageServerUrl;
	}

	/** 交易服务器, keyed by trade model id followed by market id. */
	public Map<String, ArrayList<TradeServerInfo>> getTradeServerInfoMap() {
		return tradeServerInfoMap;
	}

	/** The app's version, filled at the start. */
	public Version getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(Version appVersion) {
		this.appVersion = appVersion;
	}

	public String getServerUrl() {
		return AppConfig.serverUrl;
	}

	public String getUpdateUrl() {
		return AppConfig.updateUrl;
	}

	public int getHqMarketID() {
		return AppConfig.hqMarketID;
	}
}
