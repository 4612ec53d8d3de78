/*
 * At process start, records the app's own version in AppSession and fills its trade model map from
 * the bundled trade_models.json, tagging each model with the versionCode of its installed package.
 * The two steps fail separately: missing package info only skips the version, and a read or parse
 * error only stops the model loading, which leaves the entries put before it.
 */
package gnnt.MEBS.FrameWork;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO.TradeModelInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The start: fills the session with what it needs from the Context: the app's version, and the
 * trade models of assets/trade_models.json with the versionCode installed of each plug-in.
 */
public class FrameWorkApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Version version = new Version();
			version.setVersionCode(info.versionCode);
			version.setVersionName(info.versionName);
			AppSession.getInstance().setAppVersion(version);
		} catch (PackageManager.NameNotFoundException e) {
			GnntLog.e(getClass().getName(), "version: " + e);
		}
		try (Reader in = new InputStreamReader(getAssets().open("trade_models.json"), StandardCharsets.UTF_8)) {
			List<TradeModelInfo> models = new Gson().fromJson(in, new TypeToken<List<TradeModelInfo>>() {
			}.getType());
			for (TradeModelInfo model : models) {
				int versionCode;
				try {
					versionCode = getPackageManager().getPackageInfo(model.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					// -1 marks a plug-in package that is not installed on this device, the value
					// TradeModelVO.getVersionCode then reports.
					versionCode = -1;
				}
				// Keyed by the model's id, so a later entry with the same id replaces an earlier
				// one.
				AppSession.getInstance().getTradeModelMap().put(model.getId(), new TradeModelVO(model, versionCode));
			}
		} catch (Exception e) {
			GnntLog.e(getClass().getName(), "trade models: " + e);
		}
	}
}
