/*
 * Shows or hides the quick-play entry in an activity from a route's string parameter map, through
 * the quick-play service, forcing it visible when asked to show.
 */
package com.baidu.calranex.base.quickplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;

/**
 * quickPlay控制路由
 */

public class QuickViewRouterControl {
    /**
     * 根据参数显示或隐藏快播入口
     */
    public static void actionDeliver(Context context, Map<String, String> params) {
        // Returns with no effect for null or empty params or a context that is not an Activity.
        if (null == params || params.size() <= 0 || context == null || !(context instanceof Activity)) {
            return;
        }

        String show = "";
        String animated = "";

        if (params.containsKey("show")) {
            show = params.get("show");
        }

        if (params.containsKey("animated")) {
            animated = params.get("animated");
        }

        if (!TextUtils.isEmpty(show)) {
            // "1" forces the entry visible even with no record; any other non-empty value hides
            // it; a missing or empty value does nothing.
            if ("1".equals(show)) {
                ServiceTransfer.getInstance().getQuickPlay().showQuick((Activity) context, true);
            } else {
                ServiceTransfer.getInstance().getQuickPlay().hideQuick((Activity) context);
            }
        }
    }
}
