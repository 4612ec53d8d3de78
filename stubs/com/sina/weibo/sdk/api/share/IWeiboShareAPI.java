package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Weibo SDK: the share API. */
public interface IWeiboShareAPI {
    /** Registers the app. */
    boolean d();

    /** Whether Weibo's app is installed. */
    boolean a();

    /** Whether the installed Weibo takes SDK shares. */
    boolean b();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
