package com.tencent.tauth;

/** Stand-in for the QQ SDK: an error result; c is its text. */
public class UiError {
    public final String c;

    public UiError(String c) {
        this.c = c;
    }
}
