package com.baidu.sapi2.callback;

import android.os.Message;

/**
 * Stand-in (sign-in SDK, not served by any registry): asked to run a third-party login; the
 * message's what names the SocialType.
 */
public abstract class WebSocialLoginCallback {
    public abstract void handleSocialLogin(Message msg);
}
