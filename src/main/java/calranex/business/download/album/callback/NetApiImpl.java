/*
 * Asks the server whether a collection has been paid for and reports the answer asynchronously
 * through the caller's AlbumHadPayCallback. albumHadPay adds collection_id to the common request
 * parameters, builds the endpoint URL and starts a request through CookieInjector. The anonymous
 * DataCallback turns the JSON reply into onResult(true/false) or onError. Failures while building
 * the request, parsing the reply or on the transport side all end in onError.
 */
package calranex.business.download.album.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * 数据接口实现类
 */
public class NetApiImpl implements NetApi {

    /**
     * 判断音专是否已经购买
     * @param collectionId 音专id
     * @param callback     回调
     */
    @Override
    public void albumHadPay(final String collectionId, final AlbumHadPayCallback callback) {
        // When interceptMethod returns true, no request is built here and doElseIfBody runs in
        // place of the whole body.
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, callback}, "calranex/business/download/album/data/net/NetApiImpl", "albumHadPay", "V", "Ljava/lang/String;Laiting/business/download/album/data/net/NetApi$AlbumHadPayCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                // collection_id goes into the shared parameter map before the URL is built, so it
                // travels with the common parameters.
                params.put("collection_id", collectionId);
                String completeUrl = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audio/audiocollection?");
                // The reply arrives later in the DataCallback, so albumHadPay returns before
                // either callback method fires.
                CookieInjector.getInstance().get(completeUrl, params, new DataCallback() {
                    @Override
                    public void onResult(int code, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(code), result}, "calranex/business/download/album/data/net/NetApiImpl$1", "onSuccess", "V", "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        try {
                            // Example: {"status":{"code":0},"data":{"has_paid":1}} gives
                            // onResult(true), and has_paid 0 or absent gives false because
                            // fastjson's getIntValue yields 0 for a missing key. A missing status
                            // or data object raises a NullPointerException, which the catch below
                            // turns into onError.
                            JSONObject jSONObject = JSON.parseObject(result);
                            if (jSONObject.getJSONObject("status").getIntValue("code") == 0) {
                                if (jSONObject.getJSONObject("data").getIntValue("has_paid") == 1) {
                                    callback.onResult(true);
                                } else {
                                    callback.onResult(false);
                                }
                            } else {
                                // A non-zero status code is reported as a bare Exception without
                                // message, so the server's code is not passed on.
                                callback.onError(new Exception());
                            }
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onError(int code, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(code), result}, "calranex/business/download/album/data/net/NetApiImpl$1", "onFailure", "V", "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // The transport code and body are dropped, and the caller only learns
                            // that the request failed.
                            callback.onError(new Exception());
                        }
                    }
                });
            } catch (Exception e) {
                // Errors thrown while setting up or starting the request reach onError
                // synchronously, on the caller's thread.
                callback.onError(e);
            }
        }
    }
}
