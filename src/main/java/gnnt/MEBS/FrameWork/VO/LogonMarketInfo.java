/*
 * Holds one logged-on market: its session id, its bound market data, a current LogonTradeModelInfo
 * and a table of logged-on trade models.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 已登录的交易市场: the trade session and the trade models logged on in it.
 */
public class LogonMarketInfo {
	private long sessionID;
	private BindMarketInfo marketInfo;
	/**
	 * Stored apart from the table; nothing in this class adds it to the table or keeps the two in
	 * step.
	 */
	private LogonTradeModelInfo logonTradeModelInfo;
	/**
	 * Final and created up front, so getLogonTradeModelTable never returns null and every caller
	 * changes this same map.
	 */
	private final Map<Integer, LogonTradeModelInfo> logonTradeModelTable = new HashMap<Integer, LogonTradeModelInfo>();

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public BindMarketInfo getMarketInfo() {
		return marketInfo;
	}

	public void setMarketInfo(BindMarketInfo marketInfo) {
		this.marketInfo = marketInfo;
	}

	public LogonTradeModelInfo getLogonTradeModelInfo() {
		return logonTradeModelInfo;
	}

	public void setLogonTradeModelInfo(LogonTradeModelInfo logonTradeModelInfo) {
		this.logonTradeModelInfo = logonTradeModelInfo;
	}

	/** Keyed by trade model id. */
	public Map<Integer, LogonTradeModelInfo> getLogonTradeModelTable() {
		return logonTradeModelTable;
	}
}
