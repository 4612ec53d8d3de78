package gnnt.MEBS.FrameWork;

import android.content.Context;

import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderManager;
import gnnt.MEBS.news_prodamation.ProdamationManager;
import gnnt.MEBS.news_prodamation.db.NoticeDatabase;

/**
 * 退出后的清理: drops the requests still waiting, the logon state of the session, the cached market
 * lists, the notices module's data and images, and closes its database. What the start filled (the
 * app's version, the trade models) stays.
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
		ProdamationManager.release();
		NoticeDatabase.getInstance(context).close();
		ImageLoaderManager.getInstance().clear();
	}
}
