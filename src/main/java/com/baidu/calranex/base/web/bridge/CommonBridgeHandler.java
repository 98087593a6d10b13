/*
 * Dispatches JSBridge calls for the "Common" handler: logging statistics, copying text, fetching
 * common parameters and reporting that a page has loaded. It uses the same scheme as the other
 * handlers. The static initializer resolves handle and fills a table from action type to method
 * name, and handle resolves each target by reflection on first use, keeps it in a SoftReference
 * and invokes it. The action methods unpack params and delegate to the ExtendedBridge.
 */
package com.baidu.calranex.base.web.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.view.MethodReference;
import service.web.view.bridge.ExtendedBridge;

/**
 * Description:
 * Common基础属性JSBridge关联handler
 */
public class CommonBridgeHandler {
    /**
     * Key under which JsBridgeRegistry registers HANDLE_METHOD.
     */
    public final static String HANDLE_NAME = "Common";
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
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CommonBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // All action methods share this signature, so one reflective invoke call fits all
                // of them.
                method = CommonBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
            } catch (NoSuchMethodException e) {
                // A failed lookup is only printed, leaving HANDLE_METHOD null.
                e.printStackTrace();
            }
            actions = new HashMap<String, MethodReference>() {
                {
                    // "nativeLog" maps to nativeStatistics, "copyContent" to nativeClip and
                    // "commonParams" to nativeCommonParams; "webLoadFinish" keeps its own name.
                    put("nativeLog", new MethodReference("nativeStatistics", null));
                    put("copyContent", new MethodReference("nativeClip", null));
                    put("commonParams", new MethodReference("nativeCommonParams", null));
                    put("webLoadFinish", new MethodReference("webLoadFinish", null));
                }
            };
        }
        HANDLE_METHOD = method;
        action2Method = actions;
    }

    public static void handle(String type, String callbackId, String eventName, JSONObject params,
                              ExtendedBridge mcbb2v) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An unknown type is silently ignored.
        MethodReference r = action2Method.get(type);
        if (r != null) {
            // Resolve on first use, or after the soft reference has been cleared; a missing method
            // surfaces as NoSuchMethodException.
            if (r.methodRef == null || r.methodRef.get() == null) {
                Method method = CommonBridgeHandler.class.getMethod(r.name,
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
                r.methodRef = new SoftReference<>(method);
            }
            // The receiver is null because every target is static.
            r.methodRef.get().invoke(null, type, callbackId, eventName, params, mcbb2v);
        }
    }

    // Log2Native
    public static void nativeStatistics(String type, String callbackId, String eventName,
                                        JSONObject params, ExtendedBridge mcbb2v) {
        // This stays null unless dataDic is present, so a missing dataDic skips the statistics
        // call.
        Map map = null;
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeStatistics", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        JSONObject data = params.getJSONObject("dataDic");
        if (data != null) {
            // Converts the nested object to a Map for the bridge; for example,
            // {"dataDic":{"k":"v"}} yields a map from k to v.
            map = JSONObject.toJavaObject(data, Map.class);
        }

        if (map != null) {
            mcbb2v.nativeStatistics(map);
        }
    }

    // NativeClip
    public static void nativeClip(String type, String callbackId, String eventName,
                                  JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeClip", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        String str = params.getString("str");
        // TextUtils.isEmpty treats null and "" alike, so nothing is copied when str is missing or
        // empty.
        if (!TextUtils.isEmpty(str)) {
            mcbb2v.nativeClip(str);
        }
    }

    // Get Common Params
    public static void nativeCommonParams(String type, String callbackId, String eventName,
                                          JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeCommonParams", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the callback id and function name are needed; params is not read.
        mcbb2v.nativeCommonParams(callbackId, eventName);
    }

    /**
     * 相应WebView页面加载成功动作
     */
    public static void webLoadFinish(String type, String callbackId, String eventName,
                                     JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "webLoadFinish", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Reported to the bridge as webLoadSuccess; params is not read.
        mcbb2v.webLoadSuccess();
    }
}
