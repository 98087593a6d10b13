/*
 * Implements the chapter payment requests as HTTP GETs. Each method starts from the shared common
 * parameter map, adds its own query fields, builds a URL for a fixed path and hands both to
 * CookieInjector. The response string is parsed with fastjson into the matching entity, and only
 * status.code 0 reaches onSuccess. Every other outcome becomes onError, whether it is a nonzero
 * code, a parse failure or a transport exception. A null callback still lets the request be sent,
 * but its result is dropped.
 */
package calranex.business.payment.chapterpayment.data.net;

import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterOrderBuyResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.interfaces.ServiceTransfer;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {
    @Override
    public void getChapterOrderBuyInfo(String tradeId, final GetChapterOrderBuyInfoCallBack callBack) {
        Map<String,String> map =  ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        map.put("trade_id",tradeId);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/fufei/gettradeaudiopackage");
        CookieInjector.getInstance().get(url, map, new DataCallback() {
            @Override
            public void onResult(int Code, String result) {
                if (callBack != null) {
                    try {
                        ChapterOrderBuyResultEntity entity = JSON.parseObject(result, ChapterOrderBuyResultEntity.class);
                        // A nonzero code becomes an Exception whose message is the code directly
                        // followed by the message, since int plus String concatenates; for
                        // example, code 1 with msg "fail" gives "1fail".
                        if(entity.status.code == 0){
                            callBack.onSuccess(entity);
                        }else {
                            callBack.onError(new Exception(entity.status.code + entity.status.msg));
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from reading entity.status lands here.
                        // This method forwards that exception itself, rather than deriving one
                        // from the response body as the other two requests do.
                        e.printStackTrace();
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    @Override
    public void getChapterConfirm(String collectionId, String startAudioId,String packageId,String orderBy,final GetConfirmChapterCallBack callBack) {
        Map<String,String> map =  ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // All four keys are put without an emptiness check, unlike getChapter, which leaves out
        // empty optional values.
        map.put("collection_id",collectionId);
        map.put("start_audio_id",startAudioId);
        map.put("package_id",packageId);
        // The orderBy argument is sent as order_by, whereas the chapter listing uses sort_by.
        map.put("order_by",orderBy);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/fufei/confirmaudiopackage");
        CookieInjector.getInstance().get(url, map, new DataCallback() {
            @Override
            public void onResult(int Code, String result) {
                if (callBack != null) {
                    try {
                        ChapterConfirmResultEntity entity = JSON.parseObject(result, ChapterConfirmResultEntity.class);
                        if(entity.status.code == 0){
                            callBack.onSuccess(entity);
                        }else {
                            callBack.onError(new Exception(entity.status.code + entity.status.msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse or status read failure, the raw body is passed to
                        // ExceptionAnalysisUtils.analysisErrorJson to build the reported
                        // exception.
                        callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(result));
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    @Override
    public void getChapter(String collectionId, String startAudioId, String sortBy, final GetChapterCallBack callBack) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("collection_id", collectionId);
        // TextUtils.isEmpty is true for both null and "", so either value leaves start_audio_id
        // out of the query; the same holds for sort_by below.
        if(!TextUtils.isEmpty(startAudioId))
            params.put("start_audio_id", startAudioId);
        if(!TextUtils.isEmpty(sortBy))
            params.put("sort_by", sortBy);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/fufei/getaudiopackages");
        CookieInjector.getInstance().get(url, params, new DataCallback() {
            @Override
            public void onResult(int Code, String result) {
                if (callBack != null) {
                    try {
                        ChapterResultEntity entity = JSON.parseObject(result, ChapterResultEntity.class);
                        // Only status code 0 counts as success.
                        if(entity.status.code == 0){
                            callBack.onSuccess(entity);
                        }else {
                            callBack.onError(new Exception(entity.status.code + entity.status.msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(result));
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            // Only this request overrides DataCallback.onError. The parent's handling still runs
            // first, and then the raw response text is wrapped as the exception message for the
            // caller.
            @Override
            public void onError(int Code, String result) {
                super.onError(Code, result);
                if (callBack != null) {
                    callBack.onError(new Exception(result));
                }
            }
        });
    }
}
