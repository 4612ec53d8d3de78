package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (no network): a request sent to WeChat as Intent extras. */
public abstract class BaseReq {
    public abstract void toBundle(Bundle bundle);
}
