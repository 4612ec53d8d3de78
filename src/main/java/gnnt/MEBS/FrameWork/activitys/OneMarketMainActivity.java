package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;

import gnnt.MEBS.FrameWork.AppSession;

/**
 * 单市场版本的主界面 (AppConfig.marketID > 0): the market lists log on to the build's market
 * directly.
 */
public class OneMarketMainActivity extends MainActivity {
	@Override
	protected void putMarket(Intent intent) {
		intent.putExtra("marketID", AppSession.getInstance().getMarketID());
	}
}
