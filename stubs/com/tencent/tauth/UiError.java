package com.tencent.tauth;

/** Stand-in for the QQ SDK: an error result and its text. */
public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
