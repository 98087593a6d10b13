/*
 * Fetches one page of the liked list over the network. getMyLikeList adds pn and rn to the shared
 * common parameters and sends the request through CookieInjector. It parses the JSON reply into a
 * PlayHistoryEntity and reports either the entity or an Exception to the caller's
 * GetMyLikeListCallBack.
 */
package calranex.business.usercenter.mylike.data.net;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;

import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi{
    @Override
    public void getMyLikeList(final int pn, int rn, final GetMyLikeListCallBack callBack) {
        // When MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs instead and no
        // request is sent.
        if (MagiRain.interceptMethod(this, new Object[]{pn, rn, callBack},
                "calranex/business/usercenter/mylike/data/net/RestApiImpl", "getMyLikeList", "V",
                "IILaiting/business/usercenter/mylike/data/net/RestApi$GetMyLikeListCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            Map<String, String> baseData = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            // 包含公共参数 + 自身参数
            baseData.put("pn", String.valueOf(pn));
            baseData.put("rn", String.valueOf(rn));
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/getmylike?");
            CookieInjector.getInstance().requestWithCallback(null, url, baseData, true, new DataCallback() {
                @Override
                public void onResult(int code, String responses) {
                    if (MagiRain.interceptMethod(this, new Object[]{code, responses},
                            "calranex/business/usercenter/mylike/data/net/RestApiImpl$1", "onSuccess", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    try {
                        PlayHistoryEntity playHistoryEntity = JSON.parseObject(responses,PlayHistoryEntity.class);
                        // Success needs a parsed entity whose status code is 0; a null entity or
                        // any other code goes to onError with the error parsed from the raw reply.
                        if (playHistoryEntity != null && playHistoryEntity.mStatus.mCode == 0) {
                            callBack.onLoadMyLkeList(playHistoryEntity);
                        } else {
                            callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(responses));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(responses));
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (MagiRain.interceptMethod(this, new Object[]{code, msg},
                            "calranex/business/usercenter/mylike/data/net/RestApiImpl$1", "onFailure", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    super.onError(code,msg);
                    // A transport failure becomes a NetworkConnectionException with a fixed
                    // message; code and msg are not passed to callBack.
                    callBack.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
