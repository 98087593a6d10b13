/*
 * Sends statistics and error reports as HTTP GET requests carrying fixed identifiers, device and
 * app details, a timestamp and caller-supplied fields. sendErrorLog adds the error text to its map
 * and passes it to sendStat, which builds the query and fires the request without acting on the
 * outcome.
 */
package com.baidu.pass.gid.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.cloudsdk.common.http.AsyncHttpClient;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.pass.ndid.base.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计
 */
public class StatReporter {

    /**
     * Caller entries are added after the fixed fields and skipped when key or value is empty; a
     * null infoMap adds nothing.
     */
    public static void sendStat(final Context context, final String statName, final Map<String, String> infoMap) {

        AsyncHttpClient httpClient = new AsyncHttpClient();
        String url = "https://stat.example/v.gif";
        RequestParams params = new RequestParams();
        params.put("pid", "111");
        params.put("type", "1023");
        params.put("device", "android");
        params.put("name", statName);
        String deviceModel = "";
        if (!TextUtils.isEmpty(Build.MODEL)) {
            deviceModel = Build.MODEL;
        }
        params.put("device_model", deviceModel);
        params.put("clientfrom", "gid_sdk");

        String appVersion = DeviceUtil.getAppVersion(context);
        params.put("app_version", appVersion);
        String cuid = DeviceUtil.getCuid(context);
        params.put("cuid", cuid);

        // 系统版本
        String osv = "";
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            osv = Build.VERSION.RELEASE;
        }
        params.put("os_v", osv);


        // 请求时间
        final long timestamp = System.currentTimeMillis();
        params.put("v", String.valueOf(timestamp));

        if (infoMap != null) {
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // The handler is bound to the main looper, and both callbacks only defer to the
        // superclass, so a failed send is neither retried nor reported back.
        httpClient.get(context, url, params,
                new HttpResponseHandler(Looper.getMainLooper()) {
                    // 未对请求成功与失败进行区分
                    @Override
                    protected void onSuccess(String content) {
                        super.onSuccess(content);
                    }
                    @Override
                    protected void onFailure(Throwable error, String reason) {
                        super.onFailure(error, reason);
                    }
                }
        );
    }

    /**
     * The error text is put into the caller's own map, which is thus modified; a null map is
     * replaced by a new one.
     */
    public static void sendErrorLog(Context context, String error_log, Map<String, String> params) {
        if (null == params) {
            params = new HashMap<String, String>();
        }
        params.put("error_log", error_log);
        sendStat(context, "gid_sdk_error_log", params);
    }
}
