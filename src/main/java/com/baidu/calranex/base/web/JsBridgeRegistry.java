/*
 * Builds the table that maps each JSBridge handler name to the static dispatch method of its
 * handler class and hands it to AgentWebView, so that a page call addressed to, for example,
 * "Common" reaches CommonBridgeHandler.handle.
 */
package com.baidu.calranex.base.web;

import com.baidu.calranex.base.web.bridge.CalranexBridgeHandler;
import com.baidu.calranex.base.web.bridge.CommonBridgeHandler;
import com.baidu.calranex.base.web.bridge.CommonUIBridgeHandler;
import com.baidu.calranex.base.web.bridge.CoreBridgeHandler;
import com.baidu.calranex.base.web.bridge.DebugBridgeHandler;
import com.baidu.magirain.method.MagiRain;

import java.lang.reflect.Method;
import java.util.HashMap;

import service.web.system.AgentWebView;

/**
 * Description: 注册动态暴露给JSBridge中调用原生处理方法
 */
public class JsBridgeRegistry {

    /**
     * 将原生处理方法注册给AgentWebView中的JSBridge
     */
    public static void registerHandlers() {
        // When the interception hook claims the call, doElseIfBody runs instead and no handlers
        // are registered.
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/WebHelper", "settingWeb", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        AgentWebView.setJsHandlers(new HashMap<String, Method>() {
            {
                put(CommonBridgeHandler.HANDLE_NAME, CommonBridgeHandler.HANDLE_METHOD);
                put(CommonUIBridgeHandler.HANDLE_NAME, CommonUIBridgeHandler.HANDLE_METHOD);
                put(CalranexBridgeHandler.HANDLE_NAME, CalranexBridgeHandler.HANDLE_METHOD);
                // The debug handler is keyed by a literal name. Reading each HANDLE_METHOD forces
                // that handler's static initializer to run; if it was intercepted, the value
                // registered here is null.
                put("Debug", DebugBridgeHandler.HANDLE_METHOD);
                put(CoreBridgeHandler.HANDLE_NAME, CoreBridgeHandler.HANDLE_METHOD);
            }
        });
    }
}
