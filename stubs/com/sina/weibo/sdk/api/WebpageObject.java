package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK: a shared web page; j its id, k its title, l its description, h its URL. */
public class WebpageObject {
    public String j;
    public String k;
    public String l;
    public String h;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
