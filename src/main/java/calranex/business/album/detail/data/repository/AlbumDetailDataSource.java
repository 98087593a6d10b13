/*
 * Defines the asynchronous contract for loading album queue lists, book details and paged audio
 * lists, for updating subscription state and for checking book sharing. Every method returns void,
 * so outcomes arrive only through the callback object passed in.
 */
package calranex.business.album.detail.data.repository;

import calranex.business.album.detail.data.model.subscribe.UpdateSubscribeResult;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

public interface AlbumDetailDataSource {
    /**
     * Each nested callback pairs one success method with onError(Exception), so a caller must
     * handle both paths for every request.
     */
    interface GetAlbumDetailCallback{
        void onAlbumResultLoaded(AlbumQueueListResult albumResult);
        void onError(Exception e);
    }
    interface UpdateSubscribeStateCallback
    {
        void onUpdateStateOk(UpdateSubscribeResult result);
        void onError(Exception e);
    }
    interface GetBookDetailCallBack
    {
        void onGetDetailSuccess(BookDetail detail);
        void onError(Exception e);
    }
    interface GetAudioListCallBack
    {
        void onGetAudioListSuccess(BookAudioList list);
        void onError(Exception e);
    }
    interface CheckShareBookCallBack
    {
        void onCheckShareSuccess();
        void onError(Exception e);
    }
    void updateSubscribeState(String bookId, int type, UpdateSubscribeStateCallback callback);
    void getAlbumDetailResult(String sign,String bookId,int keyType,int sort,int queueType,GetAlbumDetailCallback getAlbumDetailCallback);
    void getBookDetail(String bookId,GetBookDetailCallBack callBack);
    /**
     * The implementations shown pass order, sort, size and pn to RestApi unchanged and in the same
     * order, so any range rules live further down.
     */
    void getAudioList(String bookId,String order,int sort,int size,int pn,GetAudioListCallBack callBack);
    void shareBookCheck(String bookId,CheckShareBookCallBack callBack);
}
