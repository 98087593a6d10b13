/*
 * Declares the asynchronous requests the play module sends to its server. Each method takes query
 * values plus a listener, and results come back only through that listener's onSuccess or
 * onFailure, never as a return value.
 */
package calranex.business.mediaplay.play.data.api;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.model.queue.PlayQueue;
import calranex.business.mediaplay.play.data.model.range.Range;

import uniform.custom.bean.AlbumEntity;

public interface RestApi {
    /**
     * In RestApiImpl, negative order is left out of the query and pn is sent only from 1 upward.
     */
    void getPlayList(int type, String collId, String audioId, int order, int needCol,
                         int needCountInfo, int needUserSession, int rn, int pn, GetPlayListCallback callback);

    interface GetPlayListCallback{
        void onSuccess(PlayQueueListEntity queueListEntity);
        void onFailure(Exception exception);
    }

    void getAlbumInfo(String collectionId, String audioId, int rn, int pn, int sortBy, int needAudio,
                      GetAlbumInfoCallBack callBack);

    interface GetAlbumInfoCallBack{
        void onSuccess(AlbumEntity albumEntity);
        void onFailure(Exception exception);
    }

    void updatePlayStatus(String collId, String audioId, int playTimer, String playStatus,
                          int offset, int order, UpdatePlayStatusCallBack callBack);

    interface UpdatePlayStatusCallBack {
        void onSuccess();
        void onFailure(Exception exception);
    }

    void updateSubscribeState(String targetId, int type, String actionType, UpdateSubscribeStateCallBack callBack);

    interface UpdateSubscribeStateCallBack {
        /**
         * In RestApiImpl, start holds the status the server reports and end is 1 when the request
         * type was 0, else 0.
         */
        void onSuccess(Range pair);
        void onFailure(Exception exception);
    }

    void getFollowHeart(String colId, String audioId, GetFollowHeartCallBack callBack);

    interface GetFollowHeartCallBack {
        void onSuccess(PlayQueue playQueue);
        void onFailure(Exception exception);
    }

    /**
     * Reuses UpdatePlayStatusCallBack, so success carries no value.
     */
    void updatePlayNumUnlogin(String collectionId, String audioId, UpdatePlayStatusCallBack callBack);

    void updateSubscribeStateTwo(String collectionId, String type, UpdateSubscribeStateTwoCallBack callBack);

    interface UpdateSubscribeStateTwoCallBack {
        /**
         * op echoes the op given to updateSubscribeStateTwo, so the listener learns which
         * operation answered.
         */
        void onSuccess(String op, int actionType);
        void onFailure(String op, Exception exception);
    }

    void getUnitState(GetUnitStateCallback callback);

    interface GetUnitStateCallback{
        void onSuccess(int isUnitState);
        /**
         * Unlike the other listeners, failure carries no exception.
         */
        void onFailure();
    }
}
