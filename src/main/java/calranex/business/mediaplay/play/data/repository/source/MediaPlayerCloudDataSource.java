/*
 * Serves each MediaPlayerDataSource operation by calling the matching RestApi method and adapting
 * its callback. Each anonymous RestApi callback turns onSuccess into the caller's success method
 * and onFailure into its error method, passing the payload unchanged. The only state is the
 * RestApi instance fixed at construction and shared by all requests. Every public method and every
 * adapter method first offers its arguments to MagiRain.interceptMethod. When that returns true,
 * MagiRain.doElseIfBody is called instead, and nothing further is reached from that point. Caller
 * callbacks run inside the adapter methods, so they execute wherever the api invokes those
 * adapters.
 */
package calranex.business.mediaplay.play.data.repository.source;

import calranex.business.mediaplay.play.data.model.queue.PlayQueue;
import calranex.business.mediaplay.play.data.model.range.Range;
import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import com.baidu.magirain.method.MagiRain;

import calranex.business.mediaplay.play.data.api.RestApi;

public class MediaPlayerCloudDataSource implements MediaPlayerDataSource {

    /**
     * Final and set once, so every request from this source goes through the same RestApi. It is
     * not null-checked: a null api throws on the first request that gets past the intercept check.
     */
    private final RestApi api;

    public MediaPlayerCloudDataSource(RestApi api)
    {
        this.api = api;
    }

    @Override
    public void getPlayListResult(boolean isLocal, int type, final String album_id,
                                  final String audioId, int order, int filter,
                                  int status, int mode, int pagesize, final int currentNum,
                                  final GetPlayListCallback callback)
    {
        // isLocal is boxed into the intercept arguments but is never sent to the api. The api
        // receives the other nine values in their original order, and an adapter takes the place
        // of the caller's callback.
        if (MagiRain.interceptMethod(this, new Object[]{isLocal, type, album_id, audioId, order, filter,
                        status, mode, pagesize, currentNum, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource", "getPlayListResult",
                "V",
                "ZILjava/lang/String;Ljava/lang/String;IIIIIILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetPlayListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The adapter captures callback and dereferences it without a check on either outcome,
            // so the caller must supply a non-null callback.
            api.getPlayList(type,album_id,audioId,order,filter,status,
                    mode,pagesize,currentNum,new RestApi.GetPlayListCallback() {
                        @Override
                        public void onSuccess(PlayQueueListEntity playQueueListEntity) {
                            // Success hands the PlayQueueListEntity over as received, without
                            // validation; if the api reports null, the caller receives null.
                            if (MagiRain.interceptMethod(this, new Object[]{playQueueListEntity},
                                    "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$1",
                                    "onPlayListResultLoaded", "V",
                                    "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                callback.onPlayListResultLoaded(playQueueListEntity);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Failure forwards the api's own exception object, so the caller sees
                            // its original type and message.
                            if (MagiRain.interceptMethod(this, new Object[]{e},
                                    "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$1",
                                    "onError", "V", "Ljava/lang/Exception;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                callback.onError(e);
                            }
                        }
                    });
        }
    }

    @Override
    public void updatePlayStatusResult(String albumId, String audioId,
                                       int position, String purchaseId,
                                       int actionType, int fromWhere,
                                       final UpdatePlayStatusCallBack callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, position, purchaseId, actionType,
                        fromWhere, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource",
                "updatePlayStatusResult", "V",
                "Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;IILaiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // All six values go to api.updatePlayStatus in the order received. This source keeps
            // no record of the update; any resulting state lives with the api.
            api.updatePlayStatus(albumId,audioId,position,purchaseId,
                    actionType,fromWhere,new RestApi.UpdatePlayStatusCallBack() {
                        @Override
                        public void onSuccess() {
                            // The intercept check passes an empty argument array because this
                            // adapter method takes no parameters.
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$2",
                                    "onUpdateOk", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // onUpdateOk carries no data, so the caller learns only that the
                                // api reported success.
                                callback.onUpdateOk();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (MagiRain.interceptMethod(this, new Object[]{e},
                                    "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$2",
                                    "onError", "V", "Ljava/lang/Exception;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The caller's callback is again used unchecked; a null callback
                                // throws here rather than at request time.
                                callback.onError(e);
                            }
                        }
                    });;
        }
    }

    @Override
    public void updatePlayNumUnlogin(String albumId, String audioId,
                                     final UpdatePlayStatusCallBack callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioId, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource",
                "updatePlayNumUnlogin", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdatePlayStatusCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Reuses the RestApi.UpdatePlayStatusCallBack type, so this count update reports
            // through the same onUpdateOk and onError pair as a full status update.
            api.updatePlayNumUnlogin(albumId,audioId,new RestApi.UpdatePlayStatusCallBack() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$3",
                            "onUpdateOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onUpdateOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$3",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception reaches the caller unchanged, exactly as in the
                        // status-update adapter above.
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void updateSubscribeState(String album_id, int type, String audio_id,
                                     final UpdateSubscribeStateCallback callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{album_id, type, audio_id, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource",
                "updateSubscribeState", "V",
                "Ljava/lang/String;ILjava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The type value travels between the two ids exactly as received. The Range given to
            // onUpdateStateOk is the api's result object itself.
            api.updateSubscribeState(album_id,type,audio_id,new RestApi.UpdateSubscribeStateCallBack() {
                @Override
                public void onSuccess(Range updateSubscribeEntity) {
                    if (MagiRain.interceptMethod(this, new Object[]{updateSubscribeEntity},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$4",
                            "onUpdateStateOk", "V",
                            "Laiting/business/mediaplay/play/data/model/subscribe/UpdateSubscribeEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onUpdateStateOk(updateSubscribeEntity);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$4",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // No retry or fallback is attempted; a single failure goes straight to the
                        // caller.
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void getFollowHeartData(String userId, String playQueueId,
                                   final GetFollowHeartDataCallBack callBack)
    {
        if (MagiRain.interceptMethod(this, new Object[]{userId, playQueueId, callBack},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource",
                "getFollowHeartData", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetFollowHeartDataCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The two ids go to api.getFollowHeart in the same order. The PlayQueue result is
            // forwarded to onDataLoaded without inspection.
            api.getFollowHeart(userId,playQueueId,new RestApi.GetFollowHeartCallBack() {
                @Override
                public void onSuccess(PlayQueue followheartEntity) {
                    if (MagiRain.interceptMethod(this, new Object[]{followheartEntity},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$5",
                            "onDataLoaded", "V",
                            "Laiting/business/mediaplay/play/data/model/followheart/FollowheartEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onDataLoaded(followheartEntity);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$5",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onError(e);
                    }
                }
            });
        }
    }


    @Override
    public void updateSubscribeStateTwo(String audioId, String albumId,
                                        final UpdateSubscribeStateTwoCallBack callback)
    {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, albumId, callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource",
                "updateSubscribeStateTwo", "V",
                "Ljava/lang/String;Ljava/lang/String;Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$UpdateSubscribeStateTwoCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Unlike the other adapters here, this one tests callback against null before each
            // use. A caller may therefore pass null to send the update without listening for its
            // outcome.
            api.updateSubscribeStateTwo(audioId, albumId, new RestApi.UpdateSubscribeStateTwoCallBack() {
                @Override
                public void onSuccess(String audioId, int collectionStatus) {
                    // The adapter's audioId parameter shadows the method's own, so the id handed
                    // to the caller is the one the api reports back, together with its collection
                    // status.
                    if (MagiRain.interceptMethod(this, new Object[]{audioId, collectionStatus},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$6",
                            "onUpdateSubscribeStateTwoSuccess", "V", "Ljava/lang/String;I")) {
                        MagiRain.doElseIfBody();
                    } else if(callback != null){
                        callback.onUpdateSubscribeStateTwoSuccess(audioId, collectionStatus);
                    }
                }

                @Override
                public void onFailure(String albumId, Exception e) {
                    // Here too the adapter's parameter shadows the method argument of the same
                    // name. The id and exception supplied by the api are passed on in the same
                    // order.
                    if (MagiRain.interceptMethod(this, new Object[]{albumId, e},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$6",
                            "onUpdateSubscribeStateTwoError", "V", "Ljava/lang/String;Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if(callback != null){
                        callback.onUpdateSubscribeStateTwoError(albumId, e);
                    }
                }
            });
        }


    }

    @Override
    public void getUnitState(final GetUnitStateCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource", "getUnitState", "V",
                "Laiting/business/mediaplay/play/data/repository/MediaPlayerDataSource$GetUnitStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // No arguments are sent. On success only the int state comes back, and it is forwarded
            // unchanged.
            api.getUnitState(new RestApi.GetUnitStateCallback() {
                @Override
                public void onSuccess(int unitState) {
                    if (MagiRain.interceptMethod(this, new Object[]{unitState},
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$7",
                            "onSuccess", "V", "I")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onSuccess(unitState);
                    }
                }

                @Override
                public void onFailure() {
                    // onFailure carries no exception, so this path can only signal that an error
                    // happened, through the parameterless onError.
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/mediaplay/play/data/repository/source/MediaPlayerCloudDataSource$7",
                            "onError", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError();
                    }
                }
            });
        }
    }
}
