package gnnt.MEBS.FrameWork;

import android.content.Context;

import gnnt.MEBS.FrameWork.services.MainService;

/**
 * 退出后的清理: drops the requests still waiting, the logon state of the session and the cached
 * market lists. What the start filled (the trade models) stays.
 */
public class DestroyManager {
	public void destroy(Context context) {
		MainService.clearTasks();
		AppSession session = AppSession.getInstance();
		session.setLogonState(false);
		session.setLogonUserInfo(null);
		session.setMarketJson(null);
		session.setLogonMarketInfo(null);
		session.setCommodityID(null);
		session.setCurrentTradeModelID(null);
		session.getTradeServerInfoMap().clear();
		MarketCache.getInstance().clear();
	}
}
