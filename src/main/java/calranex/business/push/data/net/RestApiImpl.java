/*
 * Sends two push binding requests: bindDevice posts the device cuid with a third-party id, and
 * bindUser posts the cuid alone, each to its own endpoint. Both start from the shared common
 * parameter map, add fixed fields, send through CookieInjector, and translate the JSON reply's
 * status.code into the caller's callback, where 0 means success and anything else failure.
 * Transport exceptions also reach the failure callback. A reply that is empty or lacks a status
 * object calls neither callback.
 */
package calranex.business.push.data.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {

    /**
     * Differs from bindUser by also sending third_type and third_id, and by passing an Exception
     * to onFailure.
     */
    public void bindDevice(String cuid, String thirdId, final BindDeviceCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{cuid, thirdId, callBack}, "calranex/business/push/data/net/RestApiImpl",
                "bindDevice", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/push/data/net/RestApi$BindDeviceCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Request fields are added to the map returned by getCommonParamsMap, so the common fields
        // are sent with them; a key put here replaces a common field of the same name.
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("app_name", "calranex");
        params.put("third_type", "4");
        params.put("third_id", thirdId);
        params.put("device", "2");
        params.put("op", "add");
        params.put("cuid", cuid);
        String url = ServiceTransfer.getInstance().getBaseApi().buildPushUrl("/naapi/push/storenologintoken?");
        CookieInjector.getInstance().requestWithCallback(null, url, params, true, new DataCallback() {
            @Override
            public void onResult(int code, String raw) {
                if (MagiRain.interceptMethod(this, new Object[]{code, raw},
                        "calranex/business/push/data/net/RestApiImpl$1", "onSuccess", "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // When no callback is given or the body is empty, nothing is parsed and no
                // callback fires.
                if (callBack != null && !TextUtils.isEmpty(raw)) {
                    JSONObject jsonObject = JSON.parseObject(raw);
                    JSONObject status = jsonObject.getJSONObject("status");
                    // Without a status object the reply is dropped and the caller is never
                    // notified.
                    if (status != null) {
                        Integer codeResult = status.getInteger("code");
                        if (codeResult == 0) {
                            callBack.onSuccess();
                        } else {
                            // The failure carries the server code in its message; for example, a
                            // status code of 5 gives the message code5.
                            callBack.onFailure(new Exception("code" + codeResult));
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/push/data/net/RestApiImpl$1",
                        "onFailure", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Lets the DataCallback base class handle the exception before the caller is told.
                super.onException(e);
                if (callBack != null) {
                    callBack.onFailure(e);
                }
            }
        });

    }

    /**
     * Same flow as bindDevice, sent to the storelogintoken endpoint without third-party fields.
     * Its onFailure takes no argument, so neither server codes nor exceptions are passed on.
     */
    public void bindUser(String cuid, final BindUserCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{cuid, callBack}, "calranex/business/push/data/net/RestApiImpl", "bindUser",
                "V", "Ljava/lang/String;Laiting/business/push/data/net/RestApi$BindUserCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("cuid", cuid);
        params.put("app_name", "calranex");
        params.put("device", "2");
        params.put("op", "add");
        String url = ServiceTransfer.getInstance().getBaseApi().buildPushUrl("/naapi/push/storelogintoken?");
        CookieInjector.getInstance().requestWithCallback(null, url, params, true, new DataCallback() {
            @Override
            public void onResult(int code, String raw) {
                if (MagiRain.interceptMethod(this, new Object[]{code, raw},
                        "calranex/business/push/data/net/RestApiImpl$2", "onSuccess", "V", "ILjava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callBack != null && !TextUtils.isEmpty(raw)) {
                    JSONObject jsonObject = JSON.parseObject(raw);
                    JSONObject status = jsonObject.getJSONObject("status");
                    if (status != null) {
                        Integer codeResult = status.getInteger("code");
                        if (codeResult == 0) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/push/data/net/RestApiImpl$2",
                        "onFailure", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                super.onException(e);
                if (callBack != null) {
                    // Transport errors end in the same argument-less failure call as non-zero
                    // status codes, so the caller cannot tell them apart.
                    callBack.onFailure();
                }
            }
        });
    }
}
