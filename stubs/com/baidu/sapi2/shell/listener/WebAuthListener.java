package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in (sign-in SDK, not served by any registry): told how a login started through
 * PassportSDK.startLogin ended; beforeSuccess gets the new session first.
 */
public abstract class WebAuthListener {
    public abstract void beforeSuccess(SapiAccount session);

    public abstract void onSuccess(SapiResult result);

    public abstract void onFailure(SapiResult result);
}
