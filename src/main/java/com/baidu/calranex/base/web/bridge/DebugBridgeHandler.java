/*
 * Routes debug calls from a web bridge to one of three static methods, which pass the request's
 * "info" string to the bridge's native log, error or alert. The static initializer builds a table
 * from key to MethodReference and stores a reflective handle to the dispatcher in HANDLE_METHOD.
 * handle looks up its first argument in that table and resolves the target by reflection. It does
 * this on first use, or again once the soft reference has been cleared, then invokes the target
 * statically with the same five arguments. Every method first asks MagiRain.interceptMethod
 * whether to skip its own body.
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

@SuppressWarnings("unused")
public class DebugBridgeHandler {

    public static final String HANDLE_NAME = "Debug";

    /**
     * Reflective handle to the five-argument handle method, resolved once at class initialization;
     * it stays null if the lookup throws or initialization is intercepted.
     */
    public static final Method HANDLE_METHOD;

    /**
     * Keys accepted by handle, each named after a static method of this class; handle resolves and
     * caches the matching Method on first use.
     */
    private static final Map<String, MethodReference> action2Method;

    static {
        Method handle = null;
        // When interception is reported the body is skipped, yet both final static fields must
        // still be assigned on every path, hence the explicit nulls.
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/DebugBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
            // an intercepted class initialization leaves both fields unset
            HANDLE_METHOD = null;
            action2Method = null;
        } else {
            try {
                // Looks up the dispatcher by its exact parameter list; on NoSuchMethodException
                // the trace is printed and HANDLE_METHOD ends up null.
                handle = DebugBridgeHandler.class.getMethod("handle", String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            HANDLE_METHOD = handle;
            // The double-brace initializer fills an anonymous HashMap subclass at construction. A
            // new key needs a public static method of the same name and five-parameter signature,
            // or getMethod in handle throws NoSuchMethodException.
            action2Method = new HashMap<String, MethodReference>() {{
                this.put("naLog", new MethodReference("naLog", null));
                this.put("naError", new MethodReference("naError", null));
                this.put("naAlert", new MethodReference("naAlert", null));
            }};
        }
    }

    /**
     * The dispatch key is data, not action: data "naAlert" selects naAlert, while an unknown or
     * null key does nothing. Reflection failures and exceptions from the target propagate through
     * throws Exception.
     */
    public static void handle(String data,String router, String action, JSONObject parameter, ExtendedBridge bridge2View) throws Exception{
        if (MagiRain.interceptMethod(null, new Object[]{data, router, action, parameter, bridge2View},
                "com/baidu/calranex/base/web/bridge/DebugBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }

        MethodReference ref = action2Method.get(data);
        if(ref != null) {
            // Resolve the Method when it was never cached or its SoftReference was cleared, then
            // cache it again.
            if(ref.methodRef == null
                    || ref.methodRef.get() == null) {
                Method method = DebugBridgeHandler.class.getMethod(ref.name, String.class, String.class, String.class, JSONObject.class, ExtendedBridge.class);
                ref.methodRef = new SoftReference<>(method);
            }

            // A static invoke, so the receiver is null; an exception thrown by the target arrives
            // wrapped in InvocationTargetException.
            ref.methodRef.get().invoke(null, data, router, action, parameter, bridge2View);
        }

    }

    public static void naLog(String data,String router, String action, JSONObject parameter, ExtendedBridge bridge2View){
        if (MagiRain.interceptMethod(null, new Object[]{data, router, action, parameter, bridge2View},
                "com/baidu/calranex/base/web/bridge/DebugBridgeHandler", "naLog", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getString yields null when "info" is absent, and that null is passed on to nativeLog as
        // is.
        bridge2View.nativeLog(parameter.getString("info"));

    }

    public static void naError(String data,String router, String action, JSONObject parameter, ExtendedBridge bridge2View){
        if (MagiRain.interceptMethod(null, new Object[]{data, router, action, parameter, bridge2View},
                "com/baidu/calranex/base/web/bridge/DebugBridgeHandler", "naError", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        bridge2View.nativeError(parameter.getString("info"));

    }

    public static void naAlert(String data,String router, String action, JSONObject parameter, ExtendedBridge bridge2View){
        if (MagiRain.interceptMethod(null, new Object[]{data, router, action, parameter, bridge2View},
                "com/baidu/calranex/base/web/bridge/DebugBridgeHandler", "naAlert", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }

        String message = parameter.getString("info");

        // Unlike naLog and naError, an alert is dropped when "info" is missing or empty.
        if(TextUtils.isEmpty(message)){
            return;
        }

        bridge2View.nativeAlert(message);

    }

}
