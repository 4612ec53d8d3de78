/*
 * Groups the result of logging on to one trade model: the chosen trade server, an HTTPCommunicate
 * for it, the model's TradeModelInfo and the returned module id.
 */
package gnnt.MEBS.FrameWork.VO;

import gnnt.MEBS.FrameWork.VO.TradeModelVO.TradeModelInfo;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO.TradeServerInfo;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/**
 * 已登录的交易模式: the trade server it is logged on to and the module the logon answered.
 */
public class LogonTradeModelInfo {
	private HTTPCommunicate httpCommunicate;
	private TradeServerInfo tradeServerInfo;
	/**
	 * Despite its name this holds a TradeModelInfo, not a TradeModelVO, so the installed
	 * versionCode is not kept here.
	 */
	private TradeModelInfo tradeModelVO;
	private String moduleID;

	public void setHttpCommunicate(HTTPCommunicate httpCommunicate) {
		this.httpCommunicate = httpCommunicate;
	}

	public TradeServerInfo getTradeServerInfo() {
		return tradeServerInfo;
	}

	public void setTradeServerInfo(TradeServerInfo tradeServerInfo) {
		this.tradeServerInfo = tradeServerInfo;
	}

	public TradeModelInfo getTradeModelVO() {
		return tradeModelVO;
	}

	public void setTradeModelVO(TradeModelInfo tradeModelVO) {
		this.tradeModelVO = tradeModelVO;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
}
