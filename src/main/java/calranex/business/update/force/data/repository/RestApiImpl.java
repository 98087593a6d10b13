/*
 * Fetches force-update info with a GET request built from shared common parameters, then reports
 * the outcome to the caller's callback: a parsed entity when the response status code is 0,
 * otherwise an exception.
 */
package calranex.business.update.force.data.repository;

import calranex.business.update.force.data.model.ForceUpdateEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.Logger2;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi{

    @Override
    public void getForceUpdateInfo(final GetForceUpdateCallback callback) {

        try {
            // Common parameters are sent with the request; a failure here or while building the
            // URL falls to the outer catch and becomes a generic request-failed exception.
            final Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/getforceupdateinfo?na_uncheck=1");

            CookieInjector.getInstance().get(url, map, new DataCallback() {
                @Override
                public void onResult(int statusCode, String body) {
                    try {

                        if(callback!=null){
                            // Expects a body shaped like {status:{code}, data:{...}}; a missing
                            // status or data object throws here or below and reaches onError
                            // through the catch.
                            JSONObject jsonObject = JSONObject.parseObject(body);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("status");
                            int code = jsonObject2.getIntValue("code");
                            if (code == 0) {
                                final JSONObject model = jsonObject.getJSONObject("data");
                                ForceUpdateEntity entity
                                        = JSONObject.parseObject(model.toJSONString(),ForceUpdateEntity.class);
                                callback.onGetForceUpdateInfoSuccess(entity);
                            } else {
                                // A nonzero code, e.g. 1, is turned into an exception by parsing
                                // the error body instead of being reported as success.
                                callback.onError(ExceptionAnalysisUtils.analysisErrorJson(body));
                            }
                        }

                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    Logger2.log("errorMsg = " + errorString);
                    if (callback != null) {
                        // The transport error code is dropped and the message is only logged; the
                        // caller receives a fixed network-connection exception.
                        callback.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            if (callback != null) {
                callback.onError(new Exception("请求失败"));
            }

        }


    }
}
