package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

/**
 * Stand-in (sign-in SDK, not served by any registry): told when the account centre closes.
 */
public abstract class AccountCenterCallback {
    public abstract void onFinish(AccountCenterResult result);

    public abstract void onSocialBind(String bduss);
}
