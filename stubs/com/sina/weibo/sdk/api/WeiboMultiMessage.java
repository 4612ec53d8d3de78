package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK: a share of a text (a) and a web page (c). */
public class WeiboMultiMessage {
    public TextObject a;
    public WebpageObject c;
}
