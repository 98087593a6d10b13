/*
 * Declares the asynchronous contract shared by the repository and its cloud and local sources.
 * Every operation returns void and reports its outcome only through the nested callback passed in,
 * so callers must act on results inside that callback rather than after the call returns. Each
 * callback pairs a success method with an error method.
 */
package calranex.business.mediaplay.play.data.repository;

import calranex.business.mediaplay.play.data.model.queue.PlayQueue;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.model.range.Range;

public interface MediaPlayerDataSource {

    /**
     * 获取播放列表回调
     */
    interface GetPlayListCallback {

        /**
         * Receives the built queue page. The local source fills it from downloaded audio, and the
         * cloud source passes on whatever the api returned.
         */
        void onPlayListResultLoaded(PlayQueueListEntity playQueueListEntity);

        void onError(Exception exception);
    }




    /**
     * 更新播放记录回调
     */
    interface UpdatePlayStatusCallBack {

        void onUpdateOk();

        void onError(Exception exception);
    }

    /**
     * 获取播放列表
     *
     * @param isLocal    是否播放本地下载内容
     * @param album_id   专辑ID
     * @param audioId    音频ID
     */
    void getPlayListResult(boolean isLocal, int type,
                           String album_id, String audioId,
                           int order, int filter,
                           int status, int mode, int pagesize, int currentNum,
                           GetPlayListCallback callback);

    /**
     * 更新播放记录和状态
     */
    void updatePlayStatusResult(String albumId, String audioId,
                                int position, String purchaseId,
                                int actionType, int fromWhere,
                                UpdatePlayStatusCallBack callBack);
    /**
     * 更新未登录播放记录
     */
    void  updatePlayNumUnlogin(String albumId, String audioId,
                               UpdatePlayStatusCallBack callBack);




    /**
     * 更新订阅状态
     */
    interface UpdateSubscribeStateCallback {
        void onUpdateStateOk(Range updateSubscribeEntity);

        void onError(Exception exception);
    }

    /**
     * The outcome arrives as a Range through onUpdateStateOk, or as an exception through onError.
     */
    void updateSubscribeState(String album_id ,
                              int type, String audio_id,
                              UpdateSubscribeStateCallback callback);

    interface GetFollowHeartDataCallBack {

        void onDataLoaded(PlayQueue followheartEntity);

        void onError(Exception exception);
    }

    /**
     * Looks up a PlayQueue for the given user and queue ids and delivers it through onDataLoaded.
     */
    void getFollowHeartData(String userId, String playQueueId,
                            GetFollowHeartDataCallBack callBack);

    interface UpdateSubscribeStateTwoCallBack {
        /**
         * Carries an audio id back with the new collection status, so a caller with several
         * updates in flight can match each result to its item.
         */
        void onUpdateSubscribeStateTwoSuccess(String audioId, int collectionStatus);

        void onUpdateSubscribeStateTwoError(String audioId,Exception e);
    }

    void updateSubscribeStateTwo(String audioId, String albumId,
                                 UpdateSubscribeStateTwoCallBack c);

    interface GetUnitStateCallback {

        void onSuccess(int unitState);

        /**
         * Unlike the other error methods, this one carries no exception, so the cause of a failure
         * is not passed to the caller.
         */
        void onError();
    }

    void getUnitState(GetUnitStateCallback callback);

}
