package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK: a share of a text and a web page. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
