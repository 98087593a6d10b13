/*
 * Dispatches JSBridge calls for the "CommonUI" handler, which drive native page UI: finishing or
 * enabling pull-to-refresh, showing tips, setting the title, closing the page and configuring the
 * title bar's right button. The static initializer resolves handle and maps each action type to a
 * method name. For each call, handle resolves the target reflectively on first use, caches it in a
 * SoftReference and invokes it. Most actions pass at most one params field to the ExtendedBridge;
 * setBarButtons parses a button description first.
 */
package com.baidu.calranex.base.web.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import service.web.view.MethodReference;
import service.web.view.bridge.ExtendedBridge;

/**
 * Description:
 * CommonUI UI相关JSBridge关联方法
 */
public class CommonUIBridgeHandler {
    /**
     * Key under which JsBridgeRegistry registers HANDLE_METHOD.
     */
    public final static String HANDLE_NAME = "CommonUI";
    /**
     * Reflective handle to handle(); it is null if the lookup fails or the initializer's hook
     * fires.
     */
    public final static Method HANDLE_METHOD;
    /**
     * Maps an action type to the name of the static method that serves it; it is null when the
     * initializer's hook fires.
     */
    private final static Map<String, MethodReference> action2Method;
    static {
        // Temporaries let both final fields be assigned exactly once, whichever branch runs.
        Method method = null;
        Map<String, MethodReference> actions = null;
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // The shared five-argument signature lets handle invoke every action with the same
                // argument list.
                method = CommonUIBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
            } catch (NoSuchMethodException e) {
                // A failed lookup is only printed, leaving HANDLE_METHOD null.
                e.printStackTrace();
            }
            actions = new HashMap<String, MethodReference>() {
                {
                    // "finishPullRefresh" maps to onRefreshFinish; every other key has the same
                    // name as its method.
                    put("finishPullRefresh", new MethodReference("onRefreshFinish", null));
                    put("enableRefresh", new MethodReference("enableRefresh", null));
                    put("nativeTips", new MethodReference("nativeTips", null));
                    put("setTitle", new MethodReference("setTitle", null));
                    put("closePage", new MethodReference("closePage", null));
                    put("setBarButtons", new MethodReference("setBarButtons", null));
                }
            };
        }
        HANDLE_METHOD = method;
        action2Method = actions;
    }

    public static void handle(String type, String callbackId, String eventName, JSONObject params,
                              ExtendedBridge mcbb2v) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An unknown type is silently ignored.
        MethodReference r = action2Method.get(type);
        if (r != null) {
            // Resolve on first use, or after the soft reference has been cleared; a missing method
            // throws NoSuchMethodException to the caller.
            if (r.methodRef == null || r.methodRef.get() == null) {
                Method method = CommonUIBridgeHandler.class.getMethod(r.name,
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
                r.methodRef = new SoftReference<>(method);
            }
            // The receiver is null because every target is static; exceptions from the target
            // arrive wrapped in InvocationTargetException.
            r.methodRef.get().invoke(null, type, callbackId, eventName, params, mcbb2v);
        }
    }

    // Finish Pull Refresh
    public static void onRefreshFinish(String type, String callbackId, String eventName,
                                       JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "onRefreshFinish", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Takes nothing from the page; params is not read.
        mcbb2v.onRefreshFinish();
    }

    // Enable Refresh
    public static void enableRefresh(String type, String callbackId, String eventName,
                                     JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "enableRefresh", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Takes nothing from the page; params is not read.
        mcbb2v.enableRefresh();
    }

    // NativeTips
    public static void nativeTips(String type, String callbackId, String eventName,
                                  JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "nativeTips", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // A missing "tips" key passes null to the bridge.
        String tips = params.getString("tips");
        mcbb2v.nativeTips(tips);
    }

    // SetTitle2Native
    public static void setTitle(String type, String callbackId, String eventName,
                                JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "setTitle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A missing "title" key passes null to the bridge.
        mcbb2v.setTitle(params.getString("title"));
    }

    // CloseView
    public static void closePage(String type, String callbackId, String eventName,
                                 JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "closePage", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The page's "closePage" action ends in the bridge's closeView.
        mcbb2v.closeView();
    }

    // SetBarButtons
    public static void setBarButtons(String type, String callbackId, String eventName,
                                     JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonUIBridgeHandler", "setBarButtons", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Unlike the other actions here, this one checks for a null params and ignores the call.
        if (params == null) {
            return;
        }
        // Any failure below, such as a missing "buttons" array, an empty array, a non-object entry
        // or a failed decode, is caught and printed, so the call simply has no effect.
        try {
            // Only the first button is used; any later entries are ignored.
            Object o = params.getJSONArray("buttons").get(0);
            String router = (String) ((JSONObject) o).get("router");
            String btnType = (String) ((JSONObject) o).get("type");
            // A search button needs both a non-empty type and a non-empty router; the router is
            // passed to the bridge.
            if (!TextUtils.isEmpty(btnType) && !TextUtils.isEmpty(router)) {
                if ("search".equals(btnType)) {
                    mcbb2v.showTitleRightSearch(router);
                }
            }
            // The share case is checked on its own, without the emptiness test. Its three fields
            // are URL-decoded as UTF-8, so a themeName of "a%20b" becomes "a b". Only the
            // description is trimmed. A missing field makes decode throw, which the catch below
            // absorbs.
            if ("share".equals(btnType)) {
                String themeName = (String) ((JSONObject) o).get("themeName");
                String themeDesc = (String) ((JSONObject) o).get("themeDesc");
                String imgUrl = (String) ((JSONObject) o).get("themeCoverUrl");
                mcbb2v.showTitleRightShare(
                        URLDecoder.decode(themeName, "utf-8"),
                        URLDecoder.decode(themeDesc, "utf-8").trim(),
                        URLDecoder.decode(imgUrl, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
