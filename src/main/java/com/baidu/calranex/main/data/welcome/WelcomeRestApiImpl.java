/*
 * Sends the welcome-popup request. It adds the request Params to the shared common parameter map,
 * sends the request through CookieInjector, and reports the outcome to the callback. A JSON reply
 * with status.code 0 is parsed into a WelcomeEntity. A reply with any other code is turned into an
 * exception from the reply body. A transport failure becomes a NetworkConnectionException.
 * Anything thrown while building or starting the request becomes a plain exception.
 */
package com.baidu.calranex.main.data.welcome;

import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.calranex.main.domain.WelcomeUseCase;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * WelcomeRestApi 的实现，这里使用通用网络库
 */
public class WelcomeRestApiImpl implements WelcomeRestApi {

    @Override
    public void getWelcomeInfo(WelcomeUseCase.RequestValues.Params params, final GetWelcomeInfoCallback callback) {
        try {
            Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindow?");

            // Each Params field is sent under its snake_case server key alongside the common
            // parameters.
            commonParamsMap.put("force_upgrade", params.forceUpgrade);
            commonParamsMap.put("general_upgrade", params.generalUpgrade);
            commonParamsMap.put("theme_id", params.themeId);
            commonParamsMap.put("collection_id", params.collectionId);
            commonParamsMap.put("audio_id", params.audioId);
            commonParamsMap.put("title", params.title);
            commonParamsMap.put("cover_url", params.coverUrl);
            commonParamsMap.put("link", params.link);
            commonParamsMap.put("x_general_upgrade", params.xGeneralUpgrade);
            commonParamsMap.put("zdl_channel", params.zdlChannel);
            commonParamsMap.put("zdl_collection_id", params.zdlCollectionId);

            CookieInjector.getInstance().requestWithCallback(null, url, commonParamsMap, true, new DataCallback() {
                @Override
                public void onResult(int type, String data) {
                    try {
                        if (callback != null) {
                            // A reply that is not JSON, or that has no status object, throws here
                            // and reaches the catch below.
                            JSONObject jsonObt = JSONObject.parseObject(data);
                            JSONObject status = jsonObt.getJSONObject("status");

                            if (status.getIntValue("code") == 0) {
                                // The whole reply is serialized again and parsed as a
                                // WelcomeEntity, so the entity's fields map to the reply's
                                // top-level keys.
                                WelcomeEntity entity = JSONObject.parseObject(jsonObt.toJSONString(), WelcomeEntity.class);
                                callback.onSuccess(entity);
                            } else {
                                callback.onError(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (callback != null) {
                        // The transport code and message are dropped in favour of a fixed
                        // user-facing message.
                        callback.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                    }
                }
            });
        } catch (Exception e) {
            // A failure before the request is sent, such as a null params, is reported without its
            // original cause.
            if (callback != null) {
                callback.onError(new Exception("请求失败"));
            }
        }
    }
}
