package com.baidu.wallet.api;

/**
 * Stand-in (wallet SDK, not served by any registry): the wallet's answer channel when it asks the
 * app to log the user in.
 */
public interface ILoginBackListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
