/*
 * Gathers the navigation, statistics, view and log bridges into one type and adds an extra-call
 * callback and a generic argument setter.
 */
package service.web.view.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * 外层接口
 */
public interface ExtendedBridge extends NavigationBridge, StatisticsBridge, ViewBridge, LogBridge {

    void onExtraBridge(String url, String functionName, String callback, String param, JSONObject data);

    <T> void putArg(String name, T value);
}
