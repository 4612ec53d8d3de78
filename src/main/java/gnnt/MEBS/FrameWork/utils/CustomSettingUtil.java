package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 自定义配置: a plug-in's settings (key -> value) kept per user and trade mode.
 */
public class CustomSettingUtil {
	private final SharedPreferences preferences;

	public CustomSettingUtil(Context context, String userID, int modeID) {
		preferences = context.getSharedPreferences("customSetting_" + userID + "_" + modeID, Context.MODE_PRIVATE);
	}

	public void saveSetting(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** All the settings as one JSON object. */
	public String loadSetting() {
		return new JSONObject(preferences.getAll()).toString();
	}
}
