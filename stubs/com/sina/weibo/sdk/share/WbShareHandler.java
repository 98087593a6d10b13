package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in (old Weibo SDK, not served by any registry): posts a message for an activity. There is
 * no Weibo client or service here; a registered handler keeps the last message it was given.
 */
public class WbShareHandler {

    private static WeiboMultiMessage lastMessage;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs WbSdk.install first.
     */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered) {
            throw new IllegalStateException("WbShareHandler: registerApp first");
        }
        lastMessage = message;
    }

    public static WeiboMultiMessage getLastMessage() {
        return lastMessage;
    }
}
