package gnnt.MEBS.news_prodamation;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告模块数据: what the notices screen needs, filled by whoever opens it (the notice types from the
 * server as JSON, the markets from the session).
 */
public class ProdamationManager {
	private static ProdamationManager instance;

	private String noticeTypesJson = "[]";
	private List<MarketInfo> markets = new ArrayList<MarketInfo>();

	public static synchronized ProdamationManager getInstance() {
		if (instance == null) {
			instance = new ProdamationManager();
		}
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	public String getNoticeTypesJson() {
		return noticeTypesJson;
	}

	public void setNoticeTypesJson(String noticeTypesJson) {
		this.noticeTypesJson = noticeTypesJson;
	}

	public List<MarketInfo> getMarkets() {
		return markets;
	}

	public void setMarkets(List<MarketInfo> markets) {
		this.markets = markets;
	}
}
