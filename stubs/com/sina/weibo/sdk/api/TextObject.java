package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK: the text of a share; n is the text. */
public class TextObject {
    public String n;
}
