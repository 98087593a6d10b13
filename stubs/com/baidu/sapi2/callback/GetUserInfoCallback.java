package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

/**
 * Stand-in (sign-in SDK, not served by any registry): the answer to a user-info request.
 */
public abstract class GetUserInfoCallback {
    public abstract void onStart();

    public abstract void onSuccess(GetUserInfoResult result);

    public abstract void onFailure(GetUserInfoResult result);

    public abstract void onBdussExpired(GetUserInfoResult result);

    public abstract void onFinish();
}
