package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (no network). login starts QQ's app for a result (request code 11101)
 * with the app id and scope; the result Intent's extras come back to the listener through
 * onActivityResultData: RESULT_OK gives them as a JSONObject, an "error" extra gives a UiError,
 * anything else is a cancel. Shares become Intents to QQ's app with the share's params as extras.
 * When the PackageManager does not know QQ's package, nothing is started and the listener gets a
 * UiError.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The access token of the last completed login, shared by every instance like the SDK's store. */
    private static String accessToken;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether a login of this instance is still in force. */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    /** Logs out. */
    public void logout(Context context) {
        accessToken = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!installed(activity, listener)) {
            return -1;
        }
        Intent intent = new Intent(QQ_PACKAGE + ".LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("appId", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Shares to QQ: the params (title, summary, targetUrl, ...) go to QQ's app as extras. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ".SHARE", params, listener);
    }

    /** Shares to QZone, the same way. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ".SHARE_QZONE", params, listener);
    }

    private void share(Activity activity, String action, Bundle params, IUiListener listener) {
        if (!installed(activity, listener)) {
            return;
        }
        activity.startActivity(new Intent(QQ_PACKAGE + action).setPackage(QQ_PACKAGE)
                .putExtra("appId", appId).putExtras(params));
    }

    private static boolean installed(Context context, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError("您还未安装QQ客户端"));
            return false;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (data != null && data.hasExtra("error")) {
            listener.onError(new UiError(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            JSONObject values = new JSONObject();
            try {
                for (String key : data.getExtras().keySet()) {
                    values.put(key, data.getExtras().get(key));
                }
            } catch (JSONException e) {
                listener.onError(new UiError(e.getMessage()));
                return true;
            }
            accessToken = data.getStringExtra("access_token");
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
