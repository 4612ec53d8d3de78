package gnnt.MEBS.news_prodamation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.FrameWork.AppSession;

/**
 * 公告设置: the markets and notice types the logged-on user chose, and the market last viewed.
 */
public class UserSettings {
	private final SharedPreferences preferences;

	public UserSettings(Context context) {
		preferences = context.getSharedPreferences("np_settings_" + AppSession.getInstance().getUserId(),
				Context.MODE_PRIVATE);
	}

	/** The chosen markets as a JSON list of MarketInfo; "" when none were chosen. */
	public String getSelectedMarketsJson() {
		return preferences.getString("selectedMarkets", "");
	}

	public void setSelectedMarketsJson(String json) {
		preferences.edit().putString("selectedMarkets", json).commit();
	}

	/** The chosen notice types as a JSON list of type numbers; "" when none were chosen. */
	public String getSelectedNoticeTypesJson() {
		return preferences.getString("selectedNoticeTypes", "");
	}

	public void setSelectedNoticeTypesJson(String json) {
		preferences.edit().putString("selectedNoticeTypes", json).commit();
	}

	public int getSelectedMarketId() {
		return preferences.getInt("selectedMarketId", -1);
	}

	public void setSelectedMarketId(int marketId) {
		preferences.edit().putInt("selectedMarketId", marketId).commit();
	}
}
