/*
 * Adapts a RestApi to the AlbumDetailDataSource contract. Each method passes its request arguments
 * to the matching RestApi call and registers an anonymous RestApi callback, which relays onSuccess
 * to the caller's specific success method and onError to the caller's onError. The outer method
 * and each relay method first ask MagiRain.interceptMethod whether to take over, so interception
 * can happen at the request or at either response. Apart from the final RestApi reference no state
 * is kept; the relay captures the caller's callback for the life of one request.
 */
package calranex.business.album.detail.data.repository.source;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.model.subscribe.UpdateSubscribeResult;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.data.net.RestApi;

import com.baidu.magirain.method.MagiRain;

public class AlbumDetailCloudDataSource implements AlbumDetailDataSource {
    /**
     * Final and set only in the constructor; every request that is not intercepted goes through
     * this one RestApi instance.
     */
    private final RestApi dataSource;

    public AlbumDetailCloudDataSource(final RestApi source)
    {
        // A null source is accepted here and only fails on the first request that is not
        // intercepted.
        dataSource = source;
    }

    // Each call is first offered to MagiRain; when it intercepts, the original body is skipped.
    @Override
    public void updateSubscribeState(String bookId, int type, final UpdateSubscribeStateCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,type,callback}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource", "updateSubscribeState", "V", "Ljava/lang/String;ILaiting/business/album/detail/data/repository/AlbumDetailDataSource$UpdateSubscribeStateCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // A new relay is created for each request, so concurrent calls each keep their own
            // caller callback and share nothing.
            dataSource.updateSubscribeState(bookId,type,new RestApi.UpdateSubscribeStateCallBack()
            {
                @Override
                public void onSuccess(UpdateSubscribeResult result) {
                    // Inside the relay, this is the anonymous RestApi callback rather than the
                    // outer data source, so interception is keyed on the relay object and its
                    // result argument.
                    if (MagiRain.interceptMethod(this, new Object[]{result}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$2", "onUpdateStateOk", "V", "Laiting/business/album/detail/data/model/subscribe/UpdateSubscribeResult;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The result object is passed through unmodified, so whatever RestApi
                        // delivers, null included, reaches the caller as is.
                        callback.onUpdateStateOk(result);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Errors are forwarded as the same Exception instance, so the caller sees the
                    // original type and message.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$2", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void getAlbumDetailResult(String sign, String bookId, int keyType, int sort,int queueType, final GetAlbumDetailCallback getAlbumDetailCallback) {
        // If this request-stage check returns true, no RestApi call is made from this method and
        // no relay is registered.
        if (MagiRain.interceptMethod(this, new Object[]{sign,bookId,keyType,sort,queueType,getAlbumDetailCallback}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource", "getAlbumDetailResult", "V", "Ljava/lang/String;Ljava/lang/String;IIILaiting/business/album/detail/data/repository/AlbumDetailDataSource$GetAlbumDetailCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // getAlbumDetailCallback is declared final because the anonymous
            // RestApi.GetAlbumDetailCallback below captures it; sign, bookId, keyType, sort and
            // queueType are sent in the order they arrive.
            dataSource.getAlbumDetailResult(sign, bookId, keyType, sort,queueType, new RestApi.GetAlbumDetailCallback() {
                @Override
                public void onSuccess(AlbumQueueListResult albumResult) {
                    // When this check returns true, the caller's onAlbumResultLoaded is not called
                    // from this relay.
                    if (MagiRain.interceptMethod(this, new Object[]{albumResult}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$1", "onAlbumResultLoaded", "V", "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getAlbumDetailCallback.onAlbumResultLoaded(albumResult);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getAlbumDetailCallback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void getBookDetail(String bookId, final GetBookDetailCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,callBack}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource", "getBookDetail", "V", "Ljava/lang/String;Laiting/business/album/detail/data/repository/AlbumDetailDataSource$GetBookDetailCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only bookId is sent; the BookDetail arrives through the relay's onSuccess and is
            // handed on to onGetDetailSuccess.
            dataSource.getBookDetail(bookId, new RestApi.GetBookDetailCallBack() {
                @Override
                public void onSuccess(BookDetail detail) {
                    if (MagiRain.interceptMethod(this, new Object[]{detail}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$3", "onGetDetailSuccess", "V", "Laiting/business/album/detail/data/model/book/BookDetail;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onGetDetailSuccess(detail);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // As with getAlbumDetailResult, the failure path has its own interception
                    // check, separate from the one on the success path.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$3", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void getAudioList(String bookId, String order, int sort, int size, int pn, final GetAudioListCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,order,sort,size,pn,callBack}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource", "getAudioList", "V", "Ljava/lang/String;Ljava/lang/String;IIILaiting/business/album/detail/data/repository/AlbumDetailDataSource$GetAudioListCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The paging and ordering values go to RestApi in the order they arrive: bookId,
            // order, sort, size, pn.
            dataSource.getAudioList(bookId, order, sort, size, pn, new RestApi.GetAudioListCallBack() {
                @Override
                public void onSuccess(BookAudioList list) {
                    if (MagiRain.interceptMethod(this, new Object[]{list}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$4", "onGetAudioListSuccess", "V", "Laiting/business/album/detail/data/model/book/BookAudioList;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onGetAudioListSuccess(list);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$4", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void shareBookCheck(String bookId, final CheckShareBookCallBack callBack) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId,callBack}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource", "shareBookCheck", "V", "Ljava/lang/String;Laiting/business/album/detail/data/repository/AlbumDetailDataSource$CheckShareBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The share check carries no payload back, so RestApi's parameterless onSuccess maps
            // to onCheckShareSuccess.
            dataSource.shareBookCheck(bookId, new RestApi.CheckShareBookCallBack() {
                @Override
                public void onSuccess() {
                    // With no arguments, the interceptor gets an empty Object array and an empty
                    // descriptor parameter list rather than null.
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$5", "onCheckShareSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onCheckShareSuccess();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // As in every relay, the error path is checked for interception independently
                    // of the success path, so either can be taken over alone.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/data/repository/source/AlbumDetailCloudDataSource$5", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callBack.onError(e);
                    }
                }
            });
        }
    }
}
