package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the QQ SDK's entry (not served by any registry). There is no QQ client here: a
 * share is checked the way QQ checks it (a title and a target link), kept as the last share
 * (QQ or Qzone) and answered on the main thread, complete or with an error.
 */
public class Tencent {

    public static final int ERROR_PARAM = -6;

    private final String appId;
    private Bundle lastShare;
    private String lastTarget;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Results come back through the listener at once here, so there is nothing left to hand on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /** The last share's params, and whether it went to "qq" or "qzone". */
    public Bundle getLastShare() {
        return lastShare;
    }

    public String getLastTarget() {
        return lastTarget;
    }

    private void share(String target, final Bundle params, final IUiListener listener) {
        final boolean valid = params != null && !TextUtils.isEmpty(params.getString("title"))
                && !TextUtils.isEmpty(params.getString("targetUrl"));
        if (valid) {
            lastShare = new Bundle(params);
            lastTarget = target;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onComplete(appId);
                } else {
                    listener.onError(new UiError(ERROR_PARAM, "title and targetUrl required", null));
                }
            }
        });
    }
}
