/*
 * Implements each RestApi call as an HTTP GET. Each method takes the common parameter map from
 * ServiceTransfer's base API, adds collection_id and call-specific keys, builds the endpoint URL
 * and hands both to CookieInjector with a DataCallback. That DataCallback parses the body with
 * fastjson and passes either a model or an exception to the caller's callback. The methods share
 * no state with one another. Failures while building the request are caught around the whole call
 * and reported through the same onError.
 */
package calranex.business.album.detail.data.net;

import calranex.business.album.detail.data.model.subscribe.UpdateSubscribeResult;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;

import uniform.custom.bean.AudioEntity;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

public class RestApiImpl implements RestApi {

    /**
     * Loads one page of a collection's audios and stamps each entry with the page number from the
     * response. It also attaches the last-listened audio when the server sends one.
     */
    @Override
    public void getAlbumDetailResult(String collectionId, String audioId, int rn, int pn, int sortBy, final GetAlbumDetailCallback callback) {
        try{
            Map<String,String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("collection_id",collectionId);
            // An empty or null audioId is omitted. This endpoint uses the keys audioId and sortby,
            // while collectionplaylist below uses audio_id and sort_by.
            if(!TextUtils.isEmpty(audioId)) {
                params.put("audioId",audioId);
            }
            params.put("rn",String.valueOf(rn));
            // pn is sent only from 1 upward and sortBy only from 0 upward, so pn 0 with sortBy -1
            // sends just collection_id, rn and the common keys.
            if(pn>=1){
                params.put("pn",String.valueOf(pn));
            }
            if(sortBy>=0){
                params.put("sortby",String.valueOf(sortBy));
            }

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audio/audiocollection?");

            CookieInjector.getInstance().get(url, params, new DataCallback(){
                @Override
                public void onResult(int statusCode, String response) {
                    try {
                        // The model is read from the data object only and no status code is
                        // checked here. A null model, or any exception while reading, routes the
                        // raw body to analysisErrorJson instead.
                        JSONObject dataJson = JSON.parseObject(response).getJSONObject("data");
                        AlbumQueueListResult result = JSON.toJavaObject(dataJson,AlbumQueueListResult.class);
                        if(result != null) {
                            JSONObject lastListenJson = dataJson.getJSONObject("lastListenAudio");
                            // An empty lastListenAudio object skips building
                            // lastListenAudioEntity. A missing one throws and ends in the catch
                            // below.
                            if(lastListenJson.size()!=0){
                                AudioEntity lastAudio = JSON.toJavaObject(lastListenJson,AudioEntity.class);
                                lastAudio.isLastListenAudio = true;
                                // The last-listened entry and every audio below get pageIndex =
                                // result.currentPage, so a response with currentPage 3 marks them
                                // all with 3.
                                lastAudio.pageIndex = result.currentPage;
                                result.lastListenAudioEntity = lastAudio;
                            }


                            // audios is parsed again from the raw array into AudioEntity objects
                            // and replaces whatever toJavaObject put in result.audios.
                            List<AudioEntity> list = JSON.parseArray(dataJson.getJSONArray("audios").toJSONString(), AudioEntity.class);
                            result.audios = list;
                            for(AudioEntity audioEntity:list){
                                audioEntity.pageIndex = result.currentPage;
                            }
                            callback.onSuccess(result);
                        }else{
                            callback.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                        }
                    }catch (Exception e){
                        callback.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                    }
                }

                // The DataCallback error path also maps the raw response body through
                // analysisErrorJson.
                @Override
                public void onError(int statusCode, String response) {
                    callback.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * Stars or unstars a collection and reports success only when both the envelope status code
     * and data.status are 0.
     */
    @Override
    public void updateSubscribeState(final String collectionId, final int state, final UpdateSubscribeStateCallBack callback) {
        try{
            Map<String,String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("collection_id",collectionId);

            // Any state other than 0, for example 1 or -1, is treated as unstar.
            if (state==0){
                params.put("op","star");
            }else {
                params.put("op","unstar");
            }
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/starcollection?");
            CookieInjector.getInstance().get(url, params, new DataCallback(){
                @Override
                public void onResult(int statusCode, String response) {
                    try {
                        JSONObject json = JSON.parseObject(response);
                        JSONObject statusJson = json.getJSONObject("status");
                        int code = statusJson.getIntValue("code");
                        // Envelope code 0 means the request was handled, and data.status then
                        // decides the outcome. A successful result therefore always carries state
                        // 0, and a nonzero status becomes a fixed-message error.
                        if (code == 0){
                            JSONObject data = json.getJSONObject("data");
                            int status = data.getIntValue("status");
                            UpdateSubscribeResult result = new UpdateSubscribeResult();
                            result.state = status;
                            if (status==0){
                                callback.onSuccess(result);
                            }else {
                                callback.onError(new Exception("订阅失败"));
                            }
                        }else if(code == 1){
                            JSONObject data = json.getJSONObject("data");
                            String failMsg = data.getString("msg");
                            callback.onError(new Exception(failMsg));
                        }else {
                            callback.onError(new NetworkConnectionException(""));
                        }
                    }catch (Exception e){
                        callback.onError(new NetworkConnectionException(""));
                    }
                }

                @Override
                public void onError(int statusCode, String response) {
                    callback.onError(new NetworkConnectionException(""));
                }
            });
        }catch (Exception e){
            callback.onError(new NetworkConnectionException(""));
        }
    }

    /**
     * Fetches a collection's detail. Only envelope code 0 yields a BookDetail, which is mapped
     * from the data object.
     */
    @Override
    public void getBookDetail(String collectionId, final GetBookDetailCallBack callBack) {
        try{
            Map<String,String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("collection_id",collectionId);
            params.put("na_uncheck","1");
            params.put("need_sample_audio","1");
            params.put("need_book_info","1");
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audio/collectiondetail?");
            CookieInjector.getInstance().get(url, params, new DataCallback(){
                @Override
                public void onResult(int statusCode, String response) {
                    try {
                        JSONObject json = JSON.parseObject(response);
                        JSONObject statusJson = json.getJSONObject("status");
                        int code = statusJson.getIntValue("code");
                        // Nonzero codes and parse failures share one fixed message, while the
                        // error callback below decodes its message from the body.
                        if (code == 0){
                            JSONObject dataJson = json.getJSONObject("data");
                            BookDetail detail = JSON.toJavaObject(dataJson,BookDetail.class);
                            callBack.onSuccess(detail);
                        }else {
                            callBack.onError(new NetworkConnectionException("服务器异常"));
                        }
                    }catch (Exception e){
                        callBack.onError(new NetworkConnectionException("服务器异常"));
                    }
                }

                @Override
                public void onError(int statusCode, String response) {
                    callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                }
            });
        }catch (Exception e){
            callBack.onError(e);
        }
    }

    /**
     * Reports a share of the collection to the server. Success carries no payload and depends only
     * on status code 0.
     */
    @Override
    public void shareBookCheck(String collectionId, final CheckShareBookCallBack callBack) {
        try{
            Map<String,String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("collection_id",collectionId);
            params.put("na_uncheck","1");

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/activity/sendsharedcollection?");

            CookieInjector.getInstance().get(url, params, new DataCallback(){
                @Override
                public void onResult(int statusCode, String response) {
                    try {
                        JSONObject json = JSON.parseObject(response);
                        JSONObject statusJson = json.getJSONObject("status");
                        int code = statusJson.getIntValue("code");
                        if (code == 0){
                            callBack.onSuccess();
                        }else {
                            callBack.onError(new NetworkConnectionException("服务器异常"));
                        }
                    }catch (Exception e){
                        callBack.onError(new NetworkConnectionException("服务器异常"));
                    }
                }

                @Override
                public void onError(int statusCode, String response) {
                    callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                }
            });
        }catch (Exception e){
            callBack.onError(e);
        }
    }

    /**
     * Loads a page of a collection's playlist as a BookAudioList, with the same status-code and
     * error handling as getBookDetail.
     */
    @Override
    public void getAudioList(String collectionId, String audioId, int rn, int pn,final int sortBy, final GetAudioListCallBack callBack) {
        try{
            Map<String,String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("collection_id",collectionId);

            if(!TextUtils.isEmpty(audioId)){
                params.put("audio_id",audioId);
            }

            // rn is always sent, even when it is 0 or negative, unlike pn and sortBy.
            params.put("rn",""+rn);

            if (pn >= 1){
                params.put("pn",String.valueOf(pn));
            }

            if(sortBy>=0 ){
                params.put("sort_by",String.valueOf(sortBy));
            }

            // current_page=1 is added only when there is no audioId and no pn of 1 or more. For
            // example, audioId null with pn 0 gives current_page 1 and no pn, whereas audioId "a1"
            // with pn 0 sends neither key.
            if(TextUtils.isEmpty(audioId)){
                boolean needPage = (pn < 1);
                if(needPage){
                    params.put("current_page","1");
                }
            }

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audio/collectionplaylist?");

            CookieInjector.getInstance().get(url, params, new DataCallback(){
                @Override
                public void onResult(int statusCode, String response) {
                    try {
                        JSONObject json = JSON.parseObject(response);
                        JSONObject statusJson = json.getJSONObject("status");
                        int code = statusJson.getIntValue("code");
                        if (code == 0){
                            JSONObject dataJson = json.getJSONObject("data");
                            BookAudioList detail = JSON.toJavaObject(dataJson,BookAudioList.class);
                            callBack.onSuccess(detail);
                        }else {
                            callBack.onError(new NetworkConnectionException("服务器异常"));
                        }
                    }catch (Exception e){
                        callBack.onError(new NetworkConnectionException("服务器异常"));
                    }
                }

                // Error callbacks keep the server's error text through analysisErrorJson, unlike
                // the fixed message used for parse failures above.
                @Override
                public void onError(int statusCode, String response) {
                    callBack.onError(ExceptionAnalysisUtils.analysisErrorJson(response));
                }
            });
        }catch (Exception e){
            callBack.onError(e);
        }
    }

}
