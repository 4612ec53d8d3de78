/*
 * The share request flattens into plain bundle keys, whereas the real WeChat SDK uses
 * "_wxapi_"-prefixed keys.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK: the share request, to a chat or to the timeline. */
public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("transaction", transaction);
            bundle.putInt("scene", scene);
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            bundle.putString("webpageUrl", message.mediaObject.webpageUrl);
            bundle.putByteArray("thumbData", message.thumbData);
        }
    }
}
