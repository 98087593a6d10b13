package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in (old Weibo SDK, not served by any registry): the app's Weibo registration.
 */
public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }
}
