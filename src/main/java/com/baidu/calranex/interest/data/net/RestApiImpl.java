/*
 * Implements the interest-tag network calls. Each call builds a URL and the common parameter map
 * from ServiceTransfer's base API and sends them through CookieInjector with a DataCallback. In a
 * result, the response JSON's status.code decides the outcome: 0 means success, and any other code
 * becomes an exception via ExceptionAnalysisUtils.analysisErrorJson. Transport errors become
 * NetworkConnectionException, and exceptions while preparing the request become a generic
 * Exception. Results arrive only through the caller's callback, which may be null, and each method
 * first lets MagiRain.interceptMethod skip its body.
 */
package com.baidu.calranex.interest.data.net;

import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.magirain.method.MagiRain;

import java.util.List;
import java.util.Map;

import service.frame.data.exception.NetworkConnectionException;
import service.frame.analysis.ExceptionAnalysisUtils;
import service.interfaces.ServiceTransfer;

import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {
    /**
     * Requests the bootstrap endpoint and, on status code 0, parses data.portrait into
     * InterestTagEntity objects for onLoaded.
     */
    @Override
    public void getInterestList(final GetInterestListCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "com/baidu/calranex/interest/data/net/RestApiImpl",
                "getInterestList", "V", "Lcom/baidu/calranex/interest/data/net/RestApi$GetInterestListCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }

        try {
            // Only the shared common parameters are sent; this request adds none of its own.
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            String path = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/userbootstrap?");
            CookieInjector.getInstance().requestWithCallback(null, path, params, true, new DataCallback() {
                @Override
                public void onResult(int i, String s) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, s},
                            "com/baidu/calranex/interest/data/net/RestApiImpl$1", "onSuccess", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }

                    try {
                        if (callback != null) {
                            // Expected shape is {"status":{"code":0},"data":{"portrait":[...]}}. A
                            // missing status, data or portrait makes a getter return null and the
                            // next call throw, which the catch turns into onError.
                            JSONObject respones = JSONObject.parseObject(s);
                            JSONObject statusObj = respones.getJSONObject("status");
                            int errorNo = statusObj.getIntValue("code");
                            if (errorNo == 0) {
                                // The portrait array is serialized and parsed again so fastjson
                                // maps each element to InterestTagEntity.
                                String result = respones.getJSONObject("data").getJSONArray("portrait").toJSONString();
                                List<InterestTagEntity> tagList = JSONObject.parseArray(result, InterestTagEntity.class);
                                callback.onLoaded(tagList);
                            } else {
                                // The whole raw body goes to the error helper, which builds the
                                // exception from it.
                                callback.onError(ExceptionAnalysisUtils.analysisErrorJson(s));
                            }
                        }

                    } catch (Exception e) {
                      // callback is non-null here because every throwing statement sits inside the
                      // null check; an exception thrown by onLoaded itself also lands here.
                      callback.onError(e);
                    }



                }

                @Override
                public void onError(int i, String s) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, s},
                            "com/baidu/calranex/interest/data/net/RestApiImpl$1", "onFailure", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    if (callback != null) {
                        // The HTTP code and message are dropped, so the listener always gets the
                        // same fixed connection-failure message.
                        callback.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                    }
                }

            });

        } catch (Exception ex) {
            // Covers failures while building the parameters or URL or starting the request; the
            // original exception is discarded.
            if (callback != null) {
                callback.onError(new Exception("请求失败"));
            }
        }

    }

    /**
     * Sends the selected tag ids as one comma-separated classify parameter, e.g. ids 3, 7 and 9
     * become "3,7,9".
     */
    @Override
    public void updateInterestInfo(List<InterestTagEntity> tagList, final InterestUpdateCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{tagList, callBack}, "com/baidu/calranex/interest/data/net/RestApiImpl",
                "updateInterestInfo", "V",
                "Ljava/util/List;Lcom/baidu/calranex/interest/data/net/RestApi$InterestUpdateCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }

        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();

            // The capacity is the tag count, and the buffer grows as needed. An empty list yields
            // an empty classify value, while a null list throws into the outer catch and reports
            // the generic failure.
            StringBuffer idsStrBuffer = new StringBuffer(tagList.size());
            for (InterestTagEntity tag : tagList) {
                idsStrBuffer.append(tag.mTagId);
                // The separator is left out after any tag equal to the final element, which for a
                // list of distinct tags is only the last one.
                if (!tag.equals(tagList.get(tagList.size() - 1))) {
                    idsStrBuffer.append(",");
                }
            }
            params.put("classify", idsStrBuffer.toString());
            String path = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/addusertag?");
            CookieInjector.getInstance().requestWithCallback(null, path, params, true, new DataCallback() {
                @Override
                public void onResult(int i, String s) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, s},
                            "com/baidu/calranex/interest/data/net/RestApiImpl$2", "onSuccess", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }

                    try {
                        if (callBack != null) {
                            // Only status.code is examined; any data in the body is ignored.
                            JSONObject statusObj = JSONObject.parseObject(s).getJSONObject("status");
                            int errorNo = statusObj.getIntValue("code");
                            if (errorNo == 0) {
                                callBack.onUpdateOk();
                            } else {
                                callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(s));
                            }
                        }
                    } catch (Exception ex) {
                        // Reached only with a non-null callBack, since every throwing call is
                        // inside the null check.
                        callBack.onError(ex);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (MagiRain.interceptMethod(this, new Object[]{i, s},
                            "com/baidu/calranex/interest/data/net/RestApiImpl$2", "onFailure", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    if (callBack != null) {
                        callBack.onError(new NetworkConnectionException("网络连接失败,请稍后重试"));
                    }
                }

            });


        } catch (Exception e) {
            // Unlike getInterestList, this path prints the stack trace before reporting the
            // generic failure.
            e.printStackTrace();
            if (callBack != null) {
                callBack.onError(new Exception("请求失败"));
            }
        }


    }

}
