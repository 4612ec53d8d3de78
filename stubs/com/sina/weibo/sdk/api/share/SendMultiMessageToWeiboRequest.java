package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for the Weibo SDK: a share request; a is its transaction, c its message. */
public class SendMultiMessageToWeiboRequest {
    public String a;
    public WeiboMultiMessage c;
}
