/*
 * Runs six user-center requests, and each one is built the same way. It starts from the base API's
 * common parameter map, adds call-specific parameters and builds the URL from a path. It then
 * sends the request through CookieInjector, as a GET for the reads and the delete, or as a POST
 * for the upload and user info. Each response handler parses the body with fastjson and treats it
 * as success only when the entity is non-null with status code 0. Otherwise it passes an Exception
 * from ExceptionAnalysisUtils to the caller's callback, and transport errors become a
 * NetworkConnectionException. Only loadUserInfo writes to PreferenceStore, saving the raw body
 * under user_info, which LocalApiImpl reads back.
 */
package calranex.business.usercenter.mylisten.data.api;

import calranex.business.usercenter.mylisten.data.model.DelPlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.frame.data.model.CommonHeaderEntity;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.PreferenceStore;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * 网络API
 */
public class RestApiImpl implements RestApi {

    /**
     * 读取播放历史记录列表
     */
    @Override
    public void getPlayHistory(int pageNum, int pageSize, final GetPlayHistoryListCallBack callBack) {
        // When MagiRain.interceptMethod returns true for this call and its arguments, doElseIfBody
        // runs in place of the body, so no request is sent from here. Every public method and
        // every response handler in this class opens with the same guard.
        if (MagiRain.interceptMethod(this, new Object[]{pageNum, pageSize, callBack},
                "calranex/business/usercenter/mylisten/data/net/RestApiImpl", "getPlayHistory", "V",
                "IILaiting/business/usercenter/mylisten/data/net/RestApi$GetPlayHistoryListCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // pageNum and pageSize are added to the common parameters as decimal strings under
                // pn and rn. For example, pageNum 2 and pageSize 20 give pn=2 and rn=20.
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                params.put("pn", String.valueOf(pageNum));
                params.put("rn", String.valueOf(pageSize));

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/getreadhistory?");

                // The DataCallback turns the transport result into a call on callBack: onResult
                // parses the body, and onError reports a connection failure.
                CookieInjector.getInstance().get(url, params, new DataCallback() {

                    @Override
                    public void onResult(int code, String data) {
                        // The handler has its own interception check, so an intercepted response
                        // skips the parsing and the callBack calls below.
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$1", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            PlayHistoryEntity entity = null;
                            boolean success = false;
                            try {
                                // Success needs a body that parses, a non-null entity and status
                                // code 0. A body without a status object throws inside the try and
                                // is reported through the catch. The callback is called after the
                                // try, so an exception thrown from it is not taken for a failure.
                                entity = JSON.parseObject(data, PlayHistoryEntity.class);
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                // The Exception passed on is built by ExceptionAnalysisUtils from
                                // the raw body, so a non-zero status and an unparsable body both
                                // reach the caller through this branch.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, message},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$1", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // super.onError runs first, then the caller gets a
                            // NetworkConnectionException with a fixed message. The code and
                            // message given here are not passed on to callBack.
                            super.onError(code, message);
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                // This is reached when getting the parameters, building the URL or starting the
                // request throws. The error is only printed, and neither callback method is
                // called.
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除历史记录
     */
    @Override
    public void delPlayHistory(String audioId, String collectionId, final DelPlayHistoryCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, collectionId, callBack},
                "calranex/business/usercenter/mylisten/data/net/RestApiImpl", "delPlayHistory", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/usercenter/mylisten/data/net/RestApi$DelPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                // audioId and collectionId go into the query under audio_id and collection_id
                // exactly as given, with no checks here.
                params.put("audio_id", audioId);
                params.put("collection_id", collectionId);

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/delreadhistory?");

                // Deletion goes out as a GET, the same as the list reads.
                CookieInjector.getInstance().get(url, params, new DataCallback() {

                    @Override
                    public void onResult(int code, String data) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$2", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // entity and success start as null and false, so a parse error, a null
                            // result or a missing status object all leave the failure branch
                            // selected.
                            DelPlayHistoryEntity entity = null;
                            boolean success = false;
                            try {
                                entity = JSON.parseObject(data, DelPlayHistoryEntity.class);
                                // For a body whose status code is 0 this is true and onSuccess
                                // gets the entity. A body with, say, code 1 parses fine but yields
                                // false and goes to onFailure.
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, message},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$2", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            super.onError(code, message);
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上传播放历史记录
     */
    @Override
    public void upLoadPlayHistory(String params, final UploadPlayHistoryCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{params, callBack},
                "calranex/business/usercenter/mylisten/data/net/RestApiImpl", "upLoadPlayHistory", "V",
                "Ljava/lang/String;Laiting/business/usercenter/mylisten/data/net/RestApi$UploadPlayHistoryCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // The caller's params string is sent unchanged as a single value under the key
                // params, alongside the common parameters and a fixed na_uncheck of 1.
                Map<String, String> urlParams = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                urlParams.put("params", params);
                urlParams.put("na_uncheck", "1");

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/addreadhistory?");

                // Unlike the list and delete calls, the upload is sent as a POST.
                CookieInjector.getInstance().post(url, urlParams, new DataCallback() {

                    @Override
                    public void onResult(int code, String data) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$3", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            CommonHeaderEntity entity = null;
                            boolean success = false;
                            try {
                                // Only the common header model is parsed here, and success depends
                                // on its status code alone being 0.
                                entity = JSON.parseObject(data, CommonHeaderEntity.class);
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, message},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$3", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            super.onError(code, message);
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 读取用户信息
     *
     */
    @Override
    public void loadUserInfo(final UserInfoCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{callBack}, "calranex/business/usercenter/mylisten/data/net/RestApiImpl",
                "loadUserInfo", "V", "Laiting/business/usercenter/mylisten/data/net/RestApi$UserInfoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                // No call-specific data is added besides the fixed na_uncheck=1.
                params.put("na_uncheck", "1");

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/atuserinfo?");

                // Sent as a POST. The handler below also writes the local copy that
                // LocalApiImpl.loadUserInfo reads.
                CookieInjector.getInstance().post(url, params, new DataCallback() {
                    @Override
                    public void onResult(int code, String data) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$4", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            UserInfoEntity entity = null;
                            boolean success = false;
                            try {
                                // The raw body is saved under user_info only after parseObject
                                // returns without throwing and before the status check. So a body
                                // that parses to null or carries a non-zero code is still saved,
                                // while an unparsable body leaves the earlier stored value as it
                                // was.
                                entity = JSON.parseObject(data, UserInfoEntity.class);
                                //保存到本地
                                PreferenceStore.getInstance().putString("user_info", data);

                                // If the parsed entity has no status object, this line throws
                                // after the body has already been stored, and the catch turns it
                                // into a failure.
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String rawData) {
                        if (MagiRain.interceptMethod(this, new Object[]{statusCode, rawData},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$4", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // A failed request reports the same NetworkConnectionException as the
                            // other calls and leaves the stored user info untouched.
                            super.onError(statusCode, rawData);
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 读取用户收藏的列表
     */
    @Override
    public void getSubScribeList(int pageNum, int pageSize, final GetSubScribeListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNum, pageSize, callBack},
                "calranex/business/usercenter/mylisten/data/net/RestApiImpl", "getSubScribeList", "V",
                "IILaiting/business/usercenter/mylisten/data/net/RestApi$GetSubScribeListCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                params.put("pn", String.valueOf(pageNum));
                params.put("rn", String.valueOf(pageSize));
                // need_buy_sub is sent with the fixed value 0 on every page, next to pn and rn
                // taken from the arguments.
                params.put("need_buy_sub", "0");

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/getstaredcollections?");

                CookieInjector.getInstance().get(url, params, new DataCallback() {

                    @Override
                    public void onResult(int code, String data) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$5", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            PlayHistoryEntity entity = null;
                            boolean success = false;
                            try {
                                // The subscribed list is parsed into PlayHistoryEntity, the same
                                // model getPlayHistory uses, which is the type
                                // GetSubScribeListCallBack declares.
                                entity = JSON.parseObject(data, PlayHistoryEntity.class);
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, message},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$5", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            super.onError(code, message);
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 加载已经购买的列表
     */
    @Override
    public void getPurchaseList(int pageNum, int pageSize, final GetPurchaseListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNum, pageSize, callBack},
                "calranex/business/usercenter/mylisten/data/net/RestApiImpl", "getPurchaseList", "V",
                "IILaiting/business/usercenter/mylisten/data/net/RestApi$GetPurchaseListCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                params.put("pn", String.valueOf(pageNum));
                // Paging works as in getPlayHistory: pn and rn carry pageNum and pageSize as
                // strings, with no extra filter parameter.
                params.put("rn", String.valueOf(pageSize));

                //转换成确定的网络接口地址
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/getpaidcollections?");

                CookieInjector.getInstance().get(url, params, new DataCallback() {

                    @Override
                    public void onResult(int code, String data) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, data},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$6", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            PurchaseCollectionEntity entity = null;
                            boolean success = false;
                            try {
                                // Parsed into PurchaseCollectionEntity. Here too, only a non-null
                                // entity with status code 0 reaches onSuccess.
                                entity = JSON.parseObject(data, PurchaseCollectionEntity.class);
                                success = entity != null && entity.mStatus.mCode == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                callBack.onSuccess(entity);
                            } else {
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(data));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (MagiRain.interceptMethod(this, new Object[]{code, message},
                                "calranex/business/usercenter/mylisten/data/net/RestApiImpl$6", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            super.onError(code, message);
                            // Whatever code arrives here, the caller receives the same
                            // NetworkConnectionException, and the code is seen only by
                            // super.onError.
                            callBack.onFailure(new NetworkConnectionException("网络连接失败,请稍后重试"));
                        }
                    }

                });

            } catch (Exception e) {
                // A failure while getting the parameters or starting this request is only printed,
                // and no callback call follows.
                e.printStackTrace();
            }
        }
    }

}
