package com.baidu.sapi2.shell.listener;

/**
 * Stand-in (sign-in SDK, not served by any registry): told when a SapiWebView login ends.
 */
public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int resultCode, String resultMessage);
}
