/*
 * Dispatches a route path and its string parameters to the player handler for that path. The
 * control, play and handle paths each go to a separate class, and only the handle path also
 * receives the Context.
 */
package com.baidu.calranex.base.web.router;

import calranex.business.mediaplay.router.RouterControl;
import calranex.business.mediaplay.router.RouterPlay;

import android.content.Context;

import com.baidu.calranex.base.quickplay.QuickViewRouterControl;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

/**
 * Dispatch all route action
 */
public class RouterActions {

    public static void execute(Context context, String action, Map<String, String> params) {
        // When the interception hook claims the call, doElseIfBody runs instead and nothing is
        // dispatched.
        if (MagiRain.interceptMethod(null, new Object[]{context, action, params},
                "com/baidu/calranex/base/web/router/RouterActionManager", "executeRounterAction", "V",
                "Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A switch on a String throws NullPointerException for a null action; any path not listed
        // reaches default and does nothing.
        switch (action) {
            case "/player/control":
                RouterControl.deliver(params);
                break;
            case "/player/play":
                RouterPlay.deliver(params);
                break;
            case "/player/handle":
                QuickViewRouterControl.actionDeliver(context, params);
                break;
            default:
                break;
        }
    }
}
