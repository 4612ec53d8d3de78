package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Weibo SDK (no network): "installed" means the PackageManager knows Weibo's
 * package; a share request becomes an Intent to it with the message's fields and thumbnail as
 * extras.
 */
public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // Always true with nothing registered, unlike the Weibo SDK, which registers the
                // app with Weibo's app.
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                // Same as installed here; the Weibo SDK also checks the installed version.
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                activity.startActivity(new Intent(WEIBO_PACKAGE + ".SHARE").setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey).putExtra("transaction", request.transaction)
                        .putExtra("text", request.multiMessage.textObject.text)
                        .putExtra("title", request.multiMessage.mediaObject.title)
                        .putExtra("description", request.multiMessage.mediaObject.description)
                        .putExtra("url", request.multiMessage.mediaObject.actionUrl)
                        .putExtra("thumbImage", request.multiMessage.mediaObject.thumbImage));
                return true;
            }
        };
    }
}
