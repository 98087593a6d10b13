/*
 * Declares the asynchronous calls for one album or book collection: loading its audio list and
 * detail, confirming a share and changing its subscription. Each call takes a collection id and
 * reports through its own callback interface with an onSuccess and an onError(Exception) method.
 */
package calranex.business.album.detail.data.net;

import calranex.business.album.detail.data.model.subscribe.UpdateSubscribeResult;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

public interface RestApi {

    /**
     * In RestApiImpl, a pn below 1 or a negative sortBy is left out of the request.
     */
    void getAlbumDetailResult(String collectionId, String audioId, int rn, int pn, int sortBy, final GetAlbumDetailCallback callback);

    void getAudioList(String collectionId, String audioId, int rn, int pn, final int sortBy, final GetAudioListCallBack callBack);

    void getBookDetail(String collectionId, GetBookDetailCallBack callBack);

    void shareBookCheck(String collectionId, CheckShareBookCallBack callBack);

    /**
     * In RestApiImpl, state 0 sends a star request and any other value sends unstar.
     */
    void updateSubscribeState(String collectionId, int state, final UpdateSubscribeStateCallBack callback);


    interface GetAlbumDetailCallback{
        void onSuccess(AlbumQueueListResult result);
        void onError(Exception e);
    }

    interface GetBookDetailCallBack{
        void onSuccess(BookDetail detail);
        void onError(Exception e);
    }

    interface GetAudioListCallBack{
        void onSuccess(BookAudioList result);
        void onError(Exception e);
    }

    /**
     * 更新订阅状态
     */
    interface UpdateSubscribeStateCallBack{
        void onError(Exception e);
        void onSuccess(UpdateSubscribeResult result);
    }

    /**
     * 检查书籍分享
     */
    interface CheckShareBookCallBack{
        void onSuccess();
        void onError(Exception e);
    }

}
