package com.tencent.tauth;

/**
 * Stand-in for tauth's UI listener.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
