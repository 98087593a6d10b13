/*
 * Sends the spoken query and an optional collection id as a POST built on the shared common
 * parameters, then turns the JSON reply into a RecognitionResult for the callback. The reply's
 * status.code must be 0; any other code turns status.msg into a NetworkConnectionException. The
 * data object is bound twice, once as RecognitionResult and once as Operation, because both read
 * their keys from the same flat object. A throw while building the request, a throw while parsing,
 * or a failure reported by the transport each reaches the caller through callback.onError.
 */
package calranex.business.mediaplay.recognition.data.net;

import calranex.business.mediaplay.recognition.data.model.Operation;
import calranex.business.mediaplay.recognition.data.model.RecognitionResult;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.io.IOException;
import java.util.Map;

import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;

import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * 语音识别相关请求的实现类。
 *
 */
public class RestApiImpl implements RestApi {

    private final Context appContext;

    public RestApiImpl(Context context) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void getRecognitionResult(final String query, String colId, final RecognitionCallback callback) {
        // 热修复框架拦截
        if (MagiRain.interceptMethod(this, new Object[]{query, colId, callback},
                "calranex/business/mediaplay/recognition/data/net/RestApiImpl", "getRecognitionResult", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/recognition/data/net/RestApi$RecognitionCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("query", query);
            // A null colId is sent as an empty string; query is put as given.
            params.put("colId", colId == null ? "" : colId);
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/query?");
            DataCallback dataCallback = new DataCallback() {
                @Override
                public void onResult(int statusCode, String responseString) {
                    if (MagiRain.interceptMethod(this, new Object[]{statusCode, responseString},
                            "calranex/business/mediaplay/recognition/data/net/RestApiImpl$1", "onSuccess", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    try {
                        // If the reply is not JSON or has no status object, this line or the next
                        // throws, and the catch below reports a NetworkConnectionException with no
                        // message.
                        JSONObject result = JSON.parseObject(responseString);
                        JSONObject status = result.getJSONObject("status");
                        int code = status.getIntValue("code");
                        String msg = status.getString("msg");
                        // Any non-zero code, for example 1 with msg "busy", is reported as an
                        // error that carries the server's msg, and no result is built.
                        if (code != 0) {
                            callback.onError(new NetworkConnectionException(msg));
                            return;
                        }

                        JSONObject data = result.getJSONObject("data");
                        // Binding data to each class in turn lets keys that sit side by side in
                        // data, such as collection_id and action, land in their own objects.
                        RecognitionResult recognitionResult = JSON.toJavaObject(data, RecognitionResult.class);
                        Operation operation = JSON.toJavaObject(data, Operation.class);
                        recognitionResult.operation = operation;
                        // query is not part of the reply, so the request text is copied onto the
                        // result here.
                        recognitionResult.query = query;
                        if (recognitionResult != null) {
                            callback.onRecognitionResultLoaded(recognitionResult);
                        } else {
                            callback.onError(new NetworkConnectionException());
                        }
                    } catch (Exception e) {
                        callback.onError(new NetworkConnectionException());
                    }
                }

                @Override
                public void onError(int i, String msg) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, msg},
                            "calranex/business/mediaplay/recognition/data/net/RestApiImpl$1", "onFailure", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // A transport failure passes on only its message; the status code i is
                    // dropped.
                    callback.onError(new NetworkConnectionException(msg));
                }
            };
            // The post hands both outcomes to dataCallback; an exception thrown while building
            // params or the URL, or by post itself, goes to the outer catch.
            CookieInjector.getInstance().post(url, params, dataCallback);
        } catch (Exception  e) {
            callback.onError(new NetworkConnectionException());
        }


    }
}
