/*
 * Implements each RestApi request the same way: take the common parameter map from
 * ServiceTransfer's base API, add the request's own query keys, build the endpoint URL, and send a
 * GET through CookieInjector with an anonymous DataCallback. That callback parses the JSON reply
 * with fastjson, checks status.code (0 leads to the success path in most methods), converts the
 * data object and reports to the caller's listener. Every public method and every callback first
 * asks MagiRain.interceptMethod, and when it returns true only MagiRain.doElseIfBody runs. Errors
 * while building a request reach the same listener, except in updateSubscribeStateTwo, which has
 * no outer catch.
 */
package calranex.business.mediaplay.play.data.api;

import calranex.business.mediaplay.play.backplay.AudioOperateTools;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.model.queue.PlayQueue;
import calranex.business.mediaplay.play.data.model.range.Range;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.analysis.ExceptionAnalysisUtils;
import service.frame.data.exception.NetworkConnectionException;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * Holds no fields; each call builds its own parameter map and callback, so no state is kept
 * between requests.
 */
public class RestApiImpl implements RestApi {
    @Override
    public void getPlayList(final int type, final String collId,
                            final String audioId, final int order,
                            final int needCol, final int needCountInfo,
                            final int needUserSession, final int rn,
                            final int pn, final GetPlayListCallback callback) {
        // When interceptMethod returns true, doElseIfBody runs in place of the whole body, so no
        // request is sent and the callback is not called from here.
        if (MagiRain.interceptMethod(this, new Object[]{type, collId, audioId, order, needCol, needCountInfo, needUserSession, rn, pn, callback},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "getPlayListResult", "V",
                "ILjava/lang/String;Ljava/lang/String;IIIIIILaiting/business/mediaplay/play/data/net/RestApi$GetPlayListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // The map already holds the shared parameters; keys put below are added on top,
                // and a key equal to a shared one replaces its value.
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                // A negative order is left out entirely: order -1 sends no order key, while order
                // 0 sends order=0.
                if (order >= 0) {
                    commonParamsMap.put("order", String.valueOf(order));
                }
                commonParamsMap.put("needCol", String.valueOf(needCol));
                commonParamsMap.put("type", String.valueOf(type));
                commonParamsMap.put("needCountInfo", String.valueOf(needCountInfo));
                commonParamsMap.put("needUserSession", String.valueOf(needUserSession));
                // id is put without any check on collId, while audio_id is added only for a
                // non-empty audioId.
                commonParamsMap.put("id", collId);
                if(!TextUtils.isEmpty(audioId)) {
                    commonParamsMap.put("audio_id", audioId);
                }

                // rn is always sent; pn is sent only from 1 upward, so pn 0 or below sends no pn
                // key.
                commonParamsMap.put("rn", String.valueOf(rn));
                if (pn >= 1){
                    commonParamsMap.put("pn", String.valueOf(pn));
                }
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/playlist?");
                // Results reach the caller only through the onResult and onError overrides below.
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$1", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try {
                                // A reply without a status object throws inside this try and is
                                // reported through analysisErrorJson instead of a
                                // NetworkConnectionException.
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                String msg = status.getString("msg");
                                // Any nonzero code fails with the server's status.msg as the
                                // exception message.
                                if (code != 0) {
                                    callback.onFailure(new NetworkConnectionException(msg));
                                } else {
                                    PlayQueueListEntity queueListEntity;
                                    // type 2 selects parseLikePlayList and every other type uses
                                    // parsePlayList; both receive audioId and pn.
                                    if (type == 2){
                                        queueListEntity = PlayQueueListEntity.parseLikePlayList(jsonObject, audioId, pn);
                                    } else {
                                        queueListEntity = PlayQueueListEntity.parsePlayList(jsonObject, audioId, pn);
                                    }
                                    // Only a non-empty audio list moves on: the entity and the
                                    // caller's callback are handed to
                                    // AudioOperateTools.mergeLocalAudio, and this method never
                                    // calls onSuccess itself. A null entity, a null list or an
                                    // empty list fails with a message-less
                                    // NetworkConnectionException.
                                    if (queueListEntity != null && queueListEntity.audios != null && queueListEntity.audios.size() > 0){
                                        AudioOperateTools.mergeLocalAudio(queueListEntity, callback);
                                    }else {
                                        callback.onFailure(new NetworkConnectionException());
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in this try, including one thrown by a callback
                                // method, is turned into an error built from the raw reply text.
                                callback.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$1", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors carry the error text as the exception message.
                            callback.onFailure(new NetworkConnectionException(result));
                        }
                    }
                });
            }catch (Exception e){
                // Reached when getting the parameters, building the URL or calling
                // CookieInjector.get throws; the exception is passed to the listener as it is.
                e.printStackTrace();
                callback.onFailure(e);
            }
        }
    }

    /**
     * Unlike getPlayList, the reply's status.code is not checked; success depends only on data
     * converting to a non-null AlbumEntity.
     */
    @Override
    public void getAlbumInfo(String collectionId, String audioId, int rn, int pn, int sortBy, int needAudio, final GetAlbumInfoCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, audioId, rn, pn, sortBy, needAudio, callBack},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "getAlbumInfoResult", "V",
                "Ljava/lang/String;Ljava/lang/String;IIIILaiting/business/mediaplay/play/data/net/RestApi$GetAlbumInfoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try{
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                // collection_id is put without a check on collectionId.
                commonParamsMap.put("collection_id", collectionId);
                // The audio key here is audioId, while getPlayList and updatePlayStatus send
                // audio_id.
                if (!TextUtils.isEmpty(audioId)){
                    commonParamsMap.put("audioId", audioId);
                }

                commonParamsMap.put("rn", String.valueOf(rn));
                if (pn >= 1){
                    commonParamsMap.put("pn", String.valueOf(pn));
                }

                // sortby is left out for a negative sortBy; need_audio is always sent.
                if (sortBy >= 0){
                    commonParamsMap.put("sortby", String.valueOf(sortBy));
                }
                commonParamsMap.put("need_audio", String.valueOf(needAudio));
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/audio/audiocollection?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$2", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try{
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                // The data object is mapped field by field onto AlbumEntity by
                                // fastjson.
                                AlbumEntity albumEntity = JSON.toJavaObject(jsonObject.getJSONObject("data"), AlbumEntity.class);
                                if (albumEntity != null){
                                    callBack.onSuccess(albumEntity);
                                }else {
                                    // A null entity fails with an error built from the whole reply
                                    // text.
                                    callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                                }
                            }catch (Exception e){
                                // A reply that is not JSON lands here with the same error as a
                                // null entity.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$2", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Unlike the other methods, transport errors go through
                            // analysisErrorJson, so the error text is read as an error body
                            // instead of wrapped as a message.
                            callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(result));
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                callBack.onFailure(e);
            }
        }
    }

    /**
     * Success needs two checks: status.code must be 0 and data.status must be 0. Example: a reply
     * with code 0 and data.status 1 reports onFailure with a message-less exception.
     */
    @Override
    public void updatePlayStatus(String collId, String audioId, int playTimer, String playStatus,
                                 int offset, int order, final UpdatePlayStatusCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{collId, audioId, playTimer, playStatus, offset, order, callBack},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "updatePlayStatus", "V",
                "Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;IILaiting/business/mediaplay/play/data/net/RestApi$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                // collection_id, audio_id and play_status are put without checks; only order is
                // optional and dropped when negative.
                commonParamsMap.put("collection_id", collId);
                commonParamsMap.put("audio_id", audioId);
                // The playTimer value travels under the audio_timer key.
                commonParamsMap.put("audio_timer", String.valueOf(playTimer));
                commonParamsMap.put("play_status", playStatus);
                commonParamsMap.put("offset", String.valueOf(offset));
                if (order >= 0){
                    commonParamsMap.put("order", String.valueOf(order));
                }

                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/updateuserplayinfo?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$3", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try {
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                String msg = status.getString("msg");
                                if (code != 0) {
                                    // A nonzero status.code fails before data is read, carrying
                                    // status.msg.
                                    callBack.onFailure(new NetworkConnectionException(msg));
                                } else {
                                    // A reply with code 0 but no data object throws here and is
                                    // reported through the catch below.
                                    int saveResult = jsonObject.getJSONObject("data").getIntValue("status");
                                    if(saveResult == 0){
                                        callBack.onSuccess();
                                    }else {
                                        callBack.onFailure(new NetworkConnectionException());
                                    }
                                }
                            } catch (Exception e) {
                                // Parsing errors are reported from the raw reply text.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$3", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors carry the error text as the message.
                            callBack.onFailure(new NetworkConnectionException(result));
                        }
                    }
                });
            }catch (Exception e){
                // Covers errors thrown while the request is being built or sent.
                e.printStackTrace();
                callBack.onFailure(e);
            }
        }
    }

    /**
     * The type argument is not sent to the server; it only sets Range.end. The type key in the
     * query carries actionType instead.
     */
    @Override
    public void updateSubscribeState(String targetId, final int type, final String actionType, final UpdateSubscribeStateCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{targetId, type, actionType, callBack},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "updateSubscribeState", "V",
                "Ljava/lang/String;ILjava/lang/String;Laiting/business/mediaplay/play/data/net/RestApi$UpdateSubscribeStateCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try{
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                commonParamsMap.put("targetId", targetId);
                commonParamsMap.put("type", actionType);
                // resourceType is 1 for like and like_cancel and 2 for any other actionType,
                // including null.
                if ("like_cancel".equals(actionType) || "like".equals(actionType)){
                    commonParamsMap.put("resourceType", "1");
                }else {
                    commonParamsMap.put("resourceType", "2");
                }
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/operation?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$4", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try{
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                // Code 1 fails with data.msg as the message; both branches of the
                                // actionType check report the same failure.
                                if (code == 1){
                                    String msg = jsonObject.getJSONObject("data").getString("msg");
                                    if ("like_cancel".equals(actionType) || "like".equals(actionType)){
                                        callBack.onFailure(new NetworkConnectionException(msg));
                                    }else {
                                        callBack.onFailure(new NetworkConnectionException(msg));
                                    }
                                }else if (code == 0){
                                    // Range.start is the status the server reports after the
                                    // operation and Range.end is 1 when type was 0, else 0.
                                    // Example: type 0 and data.status 1 give start 1, end 1; type
                                    // 3 and status 0 give start 0, end 0.
                                    int nowStatus = jsonObject.getJSONObject("data").getIntValue("status");
                                    Range range = new Range();
                                    range.start = nowStatus;
                                    range.end = type == 0 ? 1 : 0;
                                    callBack.onSuccess(range);
                                }else{
                                    if ("like_cancel".equals(actionType) || "like".equals(actionType)){
                                        callBack.onFailure(new NetworkConnectionException(""));
                                    }else {
                                        callBack.onFailure(new NetworkConnectionException(""));
                                    }
                                }
                            }catch (Exception e){
                                // A missing status or data object throws inside the try and is
                                // reported from the raw reply.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$4", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors carry the error text as the message.
                            callBack.onFailure(new NetworkConnectionException(result));
                        }
                    }
                });
            }catch (Exception e){
                // Errors while building the request are passed on as they are.
                callBack.onFailure(e);
            }
        }
    }

    /**
     * Builds a queue from several collections, one audio each, and requires at least two of them
     * in the reply.
     */
    @Override
    public void getFollowHeart(String colId, String audioId, final GetFollowHeartCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{colId, audioId, callBack},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "getFollowHeartData", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/net/RestApi$GetFollowHeartCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try{
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                // Null or empty ids are sent as empty strings, so both audioId and colId keys are
                // always present.
                commonParamsMap.put("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
                commonParamsMap.put("colId", TextUtils.isEmpty(colId) ? "" : colId);
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/followheart?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$5", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try {
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                String msg = status.getString("msg");
                                // A nonzero status.code fails with status.msg before the list is
                                // read.
                                if (code != 0) {
                                    callBack.onFailure(new NetworkConnectionException(msg));
                                } else {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray followHeartArray = data.getJSONArray("list");

                                    // Fewer than two entries, or no list at all, fails the whole
                                    // call with an error built from the reply.
                                    if (followHeartArray != null && followHeartArray.size() >= 2){
                                        PlayQueue playQueue = new PlayQueue();
                                        // Each entry becomes one PlayQueueListEntity in list
                                        // order, and its col object becomes that entity's
                                        // albumEntity.
                                        for(int i = 0; i < followHeartArray.size(); i++) {
                                            JSONObject jsonObject1 = followHeartArray.getJSONObject(i);

                                            PlayQueueListEntity queueListEntity = JSON.toJavaObject(jsonObject1, PlayQueueListEntity.class);
                                            queueListEntity.albumEntity = JSON.toJavaObject(jsonObject1.getJSONObject("col"), AlbumEntity.class);

                                            JSONArray jsonArray = jsonObject1.getJSONArray("audios");
                                            // Only the first element of audios is used; later
                                            // elements are ignored.
                                            if (jsonArray != null && jsonArray.size() > 0){
                                                AudioEntity audioEntity = JSON.toJavaObject(jsonArray.getJSONObject(0), AudioEntity.class);
                                                queueListEntity.audios.add(audioEntity);

                                                // The tile takes album id, name and podcaster from
                                                // the entry's album, so an entry without col ends in
                                                // an exception handled by the catch below.
                                                AudioTile audioTile = PlayBackManager.audioToAudioTile(audioEntity);
                                                audioTile.mAlbumId = queueListEntity.albumEntity.colId;
                                                audioTile.mAlbumName = queueListEntity.albumEntity.collectionName;
                                                audioTile.mTrackArtist = queueListEntity.albumEntity.podcasterName;
                                                queueListEntity.audioTiles.add(audioTile);

                                            }else {
                                                // One entry without audios fails the whole call; the
                                                // return stops the loop and entities built so far
                                                // are dropped.
                                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                                                return;
                                            }
                                            playQueue.list.add(queueListEntity);
                                        }
                                        // Reached only when every entry supplied at least one
                                        // audio, so the queue holds as many entities as the list
                                        // had entries.
                                        callBack.onSuccess(playQueue);
                                    }else {
                                        callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                                    }
                                }
                            } catch (Exception e) {
                                // Any conversion or null access in the loop ends here, reported
                                // from the raw reply.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$5", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors carry the error text as the message.
                            callBack.onFailure(new NetworkConnectionException(result));
                        }
                    }
                });
            }catch (Exception e){
                callBack.onFailure(e);
            }
        }
    }

    /**
     * Sends only collection_id and audio_id beyond the common parameters; reply handling matches
     * updatePlayStatus, with status.code 0 and data.status 0 both needed for onSuccess.
     */
    @Override
    public void updatePlayNumUnlogin(String collectionId, String audioId, final UpdatePlayStatusCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, audioId, callBack},
                "calranex/business/mediaplay/play/data/net/RestApiImpl", "updatePlayNumUnlogin", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/net/RestApi$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                // Both ids are put without checks on null or empty values.
                commonParamsMap.put("collection_id", collectionId);
                commonParamsMap.put("audio_id", audioId);

                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/incrstatelessval?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$6", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try {
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                String msg = status.getString("msg");
                                if (code != 0) {
                                    // A nonzero status.code fails with status.msg as the message.
                                    callBack.onFailure(new NetworkConnectionException(msg));
                                } else {
                                    int saveResult = jsonObject.getJSONObject("data").getIntValue("status");
                                    if(saveResult == 0){
                                        callBack.onSuccess();
                                    }else {
                                        // Code 0 with a nonzero data.status fails with a
                                        // message-less exception.
                                        callBack.onFailure(new NetworkConnectionException());
                                    }
                                }
                            } catch (Exception e) {
                                // A missing status or data object throws and is reported from the
                                // raw reply.
                                callBack.onFailure(ExceptionAnalysisUtils.analysisErrorJson(resultStr));
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$6", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors carry the error text as the message.
                            callBack.onFailure(new NetworkConnectionException(result));
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // Errors while building or sending the request reach the listener as they are.
                callBack.onFailure(e);
            }
        }
    }

    /**
     * Sends only the common parameters, with no request-specific keys.
     */
    @Override
    public void getUnitState(final GetUnitStateCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/mediaplay/play/data/net/RestApiImpl",
                "getUnitState", "V", "Laiting/business/mediaplay/play/data/net/RestApi$GetUnitStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            try{
                Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                        .getCommonParamsMap();
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/main/getunitstate?");
                CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                    @Override
                    public void onResult(int pageFlag, String resultStr) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$7", "onSuccess", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            try{
                                JSONObject jsonObject = JSON.parseObject(resultStr);
                                JSONObject status = jsonObject.getJSONObject("status");
                                int code = status.getIntValue("code");
                                // status.code itself is passed as isUnitState, so any code counts
                                // as success; fastjson's getIntValue gives 0 for a missing code,
                                // and only an unparsable reply or one without status reaches
                                // onFailure.
                                callback.onSuccess(code);
                            }catch (Exception e){
                                // Failures carry no detail, since this listener's onFailure takes
                                // no argument.
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(int pageFlag, String result) {
                        if (MagiRain.interceptMethod(this, new Object[]{pageFlag, result},
                                "calranex/business/mediaplay/play/data/net/RestApiImpl$7", "onFailure", "V",
                                "ILjava/lang/String;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Transport errors are reported the same way, without their text.
                            callback.onFailure();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // Build errors are printed and then reported without detail.
                callback.onFailure();
            }
        }
    }

    /**
     * With no outer try, an exception while building the parameters or URL goes to the caller
     * instead of the callback. op is passed back in every callback so the listener knows which
     * operation the result belongs to.
     */
    @Override
    public void updateSubscribeStateTwo(String collectionId, final String op, final UpdateSubscribeStateTwoCallBack callback) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId, op, callback}, "calranex/business/mediaplay/play/data/net/RestApiImpl",
                "updateSubscribeStateTwo", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/net/RestApi$UpdateSubscribeStateTwoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            Map<String, String> commonParamsMap = ServiceTransfer.getInstance().getBaseApi()
                    .getCommonParamsMap();
            // collection_id and op are put without checks.
            commonParamsMap.put("collection_id", collectionId);
            commonParamsMap.put("op", op);

            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/starcollection");
            CookieInjector.getInstance().get(url, commonParamsMap, new DataCallback() {
                @Override
                public void onException(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/mediaplay/play/data/net/RestApiImpl$8", "onFailure", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // DataCallback's own handling runs first, then the listener is told; a
                        // null callback is skipped here and in onResult.
                        super.onException(e);
                        if (callback != null){
                            callback.onFailure(op, e);
                        }
                    }
                }

                @Override
                public void onResult(int pageFlag, String resultStr) {
                    if (MagiRain.interceptMethod(this, new Object[]{pageFlag, resultStr},
                            "calranex/business/mediaplay/play/data/net/RestApiImpl$8", "onSuccess", "V",
                            "ILjava/lang/String;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        JSONObject jsonObject;
                        JSONObject status;
                        Integer code;
                        String msg;
                        try {
                            jsonObject = JSON.parseObject(resultStr);
                            status = jsonObject.getJSONObject("status");
                            // getInteger returns a boxed value; if code is missing, comparing it
                            // with 0 unboxes null, throws and ends in the catch as onFailure.
                            code = status.getInteger("code");

                            if (callback != null){
                                if (code == 0) {
                                    // data.status is unboxed into onSuccess's int argument, so a
                                    // missing status also throws and is reported through the
                                    // catch.
                                    Integer result = jsonObject.getJSONObject("data").getInteger("status");
                                    callback.onSuccess(op,result);
                                }else {
                                    msg = status.getString("msg");
                                    // The failure exception carries status.msg, which is null when
                                    // the reply has no msg.
                                    callback.onFailure(op, new Exception(msg));
                                }
                            }
                        }catch (Exception e){
                            // Parsing errors and unboxing errors both reach the listener with the
                            // same op.
                            e.printStackTrace();
                            if (callback != null){
                                callback.onFailure(op, e);
                            }
                        }
                    }
                }
            });
        }
    }
}
