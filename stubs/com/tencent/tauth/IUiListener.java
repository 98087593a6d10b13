package com.tencent.tauth;

/**
 * Stand-in (QQ SDK, not served by any registry): told how a QQ call ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
