/*
 * Dispatches JSBridge calls for the "Core" handler. Its single action, eventBridgeInit, stores on
 * the bridge the name of the page function used for dispatching events. It uses the same scheme as
 * the other handlers: the static initializer resolves handle and maps action types to method
 * names, and handle resolves the target reflectively on first use, caches it softly and invokes
 * it.
 */
package com.baidu.calranex.base.web.bridge;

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
 * 核心eventBridge相关JSBridge方法
 */
public class CoreBridgeHandler {
    /**
     * Key under which JsBridgeRegistry registers HANDLE_METHOD.
     */
    public final static String HANDLE_NAME = "Core";
    /**
     * Reflective handle to handle(); it is null if the lookup fails or the initializer's hook
     * fires.
     */
    public final static Method HANDLE_METHOD;
    /**
     * Maps an action type to its method name; it is null when the initializer's hook fires.
     */
    private final static Map<String, MethodReference> action2Method;
    static {
        // Temporaries let both final fields be assigned exactly once, whichever branch runs.
        Method method = null;
        Map<String, MethodReference> actions = null;
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CoreBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // A failed lookup is only printed, leaving HANDLE_METHOD null.
                method = CoreBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            actions = new HashMap<String, MethodReference>() {
                {
                    // This is the only entry, so handle ignores every other action.
                    put("eventBridgeInit", new MethodReference("eventBridgeInit", null));
                }
            };
        }
        HANDLE_METHOD = method;
        action2Method = actions;
    }

    public static void handle(String action, String callbackId, String callbackFun, JSONObject params,
                              ExtendedBridge bridge) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFun, params, bridge},
                "com/baidu/calranex/base/web/bridge/CoreBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An unknown action finds no entry and is silently ignored.
        MethodReference r = action2Method.get(action);
        if (r != null) {
            // Resolve on first use, or after the soft reference has been cleared.
            if (r.methodRef == null || r.methodRef.get() == null) {
                Method method = CoreBridgeHandler.class.getMethod(r.name,
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
                r.methodRef = new SoftReference<>(method);
            }
            // The receiver is null because the target is static.
            r.methodRef.get().invoke(null, action, callbackId, callbackFun, params, bridge);
        }
    }

    public static void eventBridgeInit(String action, String callbackId, String callbackFun,
                                         JSONObject params, ExtendedBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFun, params, bridge},
                "com/baidu/calranex/base/web/bridge/CoreBridgeHandler", "eventBridgeInit", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The page-supplied function name is stored under the same key it arrived with; a missing
        // key yields null, which is what gets passed to putArg.
        String eventFun = params.getString("eventDispatchFunction");
        bridge.putArg("eventDispatchFunction", eventFun);
    }
}
