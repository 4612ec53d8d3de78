package com.tencent.tauth;

/** Stand-in for the QQ SDK (no network): the listener of a login or share result. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
