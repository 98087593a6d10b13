package com.baidu.sapi2.utils;

import android.app.Activity;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;

/**
 * Stand-in (sign-in SDK, not served by any registry): decorates a login view for its screen.
 */
public class SapiWebViewUtil {

    /**
     * Puts a progress indicator on the view until it loads a page.
     */
    public static void addCustomView(Activity activity, SapiWebView webView) {
        webView.addView(new ProgressBar(activity));
    }
}
