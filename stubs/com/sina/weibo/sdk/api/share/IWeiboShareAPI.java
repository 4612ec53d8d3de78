package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Weibo SDK: the share API. */
public interface IWeiboShareAPI {
    /** Registers the app. */
    boolean registerApp();

    /** Whether Weibo's app is installed. */
    boolean isWeiboAppInstalled();

    /** Whether the installed Weibo takes SDK shares. */
    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
