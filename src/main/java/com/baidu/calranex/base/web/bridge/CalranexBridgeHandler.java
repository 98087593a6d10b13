/*
 * Routes JSBridge calls addressed to the "CalraNex" handler to static methods of this class. The
 * static initializer resolves handle as the entry point that JsBridgeRegistry registers, and
 * builds a table from action type to method name. For each call, handle looks up the type,
 * resolves the named method by reflection on first use, caches it in a SoftReference and invokes
 * it with the same five arguments. Each action method reads fields from params, if it needs any,
 * and forwards the work to the ExtendedBridge.
 */
package com.baidu.calranex.base.web.bridge;

import calranex.business.discovery.presentation.view.listener.HeaderHeightListener;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.view.MethodReference;
import service.web.view.bridge.ExtendedBridge;

/**
 * Description: 封装的对“CalraNex”业务的JSBridge处理类
 */
public class CalranexBridgeHandler {
    /**
     * Key under which JsBridgeRegistry registers HANDLE_METHOD.
     */
    public final static String HANDLE_NAME = "CalraNex";
    /**
     * Reflective handle to handle(); it stays null if the lookup fails or the static initializer's
     * hook fires.
     */
    public final static Method HANDLE_METHOD;
    /**
     * Maps an action type sent by the page to a MethodReference that names the static method to
     * call; the cached Method starts out empty. It is null when the initializer's hook fires.
     */
    private final static Map<String, MethodReference> action2Method;
    static {
        // Temporaries let both final fields be assigned exactly once after the branch, whichever
        // path runs.
        Method method = null;
        Map<String, MethodReference> actions = null;
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // Every action method shares this five-argument signature, so handle can invoke
                // any of them reflectively with one argument list.
                method = CalranexBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
            } catch (NoSuchMethodException e) {
                // A failed lookup is only printed, and HANDLE_METHOD then stays null.
                e.printStackTrace();
            }
            actions = new HashMap<String, MethodReference>() {
                {
                    // Keys are the action types the page sends and values name methods here; for
                    // example, "Touch" goes to deliverSlide and "TryLogin" to login.
                    put("Router", new MethodReference("route", null));
                    put("TryLogin", new MethodReference("login", null));
                    put("PlayerInfo", new MethodReference("playerInfo", null));
                    put("discoverHeadHeight", new MethodReference("discoverHeadHeight", null));
                    put("Touch", new MethodReference("deliverSlide", null));
                }
            };
        }
        HANDLE_METHOD = method;
        action2Method = actions;
    }

    public static void handle(String type, String callbackId, String eventName, JSONObject params,
                              ExtendedBridge mcbb2v) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A type with no entry finds nothing, and the call is silently ignored.
        MethodReference r = action2Method.get(type);
        if (r != null) {
            // The method is resolved on first use, or again after the soft reference has been
            // cleared. getMethod throws NoSuchMethodException to the caller if no public method
            // has that name and signature.
            if (r.methodRef == null || r.methodRef.get() == null) {
                Method method = CalranexBridgeHandler.class.getMethod(r.name,
                        String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
                r.methodRef = new SoftReference<>(method);
            }
            // The target is static, so the receiver is null. An exception thrown by the action
            // method arrives wrapped in InvocationTargetException.
            r.methodRef.get().invoke(null, type, callbackId, eventName, params, mcbb2v);
        }
    }

    public static void route(String type, String callbackId, String eventName, JSONObject params,
                             ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "route", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Passes the page's "url" value on unchanged; a missing key yields null.
        mcbb2v.route(params.getString("url"));
    }

    public static void login(String type, String callbackId, String eventName, JSONObject params,
                             ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "login", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The callback id and function name are stored on the bridge first, so they are already
        // present when login() runs.
        mcbb2v.putArg("callbackId", callbackId);
        mcbb2v.putArg("callbackFunction", eventName);
        mcbb2v.login();
    }

    public static void discoverHeadHeight(String type, String callbackId, String eventName,
                                          JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "discoverHeadHeight", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getIntValue yields 0 when "height" is absent. The bridge must also implement
        // HeaderHeightListener, or the cast throws ClassCastException.
        int height = params.getIntValue("height");
        ((HeaderHeightListener)mcbb2v).setHeaderHeight(height);
    }

    public static void playerInfo(String type, String callbackId,
                                  String eventName, JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "playerInfo", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the callback id and function name are passed on; params is not read.
        mcbb2v.playerInfo(callbackId, eventName);
    }

    public static void deliverSlide(String type, String callbackId, String eventName,
                                    JSONObject params, ExtendedBridge mcbb2v) {
        if (MagiRain.interceptMethod(null, new Object[]{type, callbackId, eventName, params, mcbb2v},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "deliverSlide", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null bridge makes this action a no-op.
        if (mcbb2v != null) {
            String touchtype = params.getString("touchType");
            // "touchStart" disallows sliding and "touchEnd" allows it again. Any other or missing
            // touchType leaves sliding unchanged.
            if ("touchStart".equals(touchtype)) {
                mcbb2v.disAllowSlide();
            } else if ("touchEnd".equals(touchtype)) {
                mcbb2v.allowSlide();
            }
        }
    }
}
