/*
 * Loads one page of an album's detail list. executeUseCase casts the request to
 * GetAlbumDetailRequest, and getAlbumDetail passes its five fields to the repository. The
 * repository callback's AlbumQueueListResult is wrapped in a GetAlbumDetailResponse for the use
 * case callback, while errors are forwarded unchanged. Every method here first asks
 * MagiRain.interceptMethod, and a true answer runs MagiRain.doElseIfBody and skips the normal
 * body.
 */
package calranex.business.album.detail.usecase;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetAlbumDetailUseCase extends UseCase {

    /**
     * Final and set only by the constructor, so every request from this instance goes to the same
     * repository.
     */
    private final AlbumDetailRepository repository;

    public GetAlbumDetailUseCase(AlbumDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/album/detail/domain/GetAlbumDetailResult",
                "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Any RequestValues of another type makes this cast throw ClassCastException.
            getAlbumDetail((GetAlbumDetailRequest) requestValues);
        }
    }

    protected void getAlbumDetail(GetAlbumDetailRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/album/detail/domain/GetAlbumDetailResult",
                "executeUseCase", "V", "Laiting/business/album/detail/domain/GetAlbumDetailResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            // Without this return, the repository request would still be sent after the
            // intercepted body runs.
            return;
        }
        // Fields are forwarded in order and untouched. For example, a request built as ("a1", f,
        // 2, 20, 0) becomes getAlbumDetailResult("a1", f, 2, 20, 0, callback), and no paging or
        // sort value is checked or adjusted here.
        repository.getAlbumDetailResult(
                requestValue.albumId,
                requestValue.filter,
                requestValue.pageIndex,
                requestValue.pageSize,
                requestValue.sortOrder,
                new AlbumDetailDataSource.GetAlbumDetailCallback() {
                    @Override
                    public void onAlbumResultLoaded(AlbumQueueListResult result) {
                        // Inside the anonymous callback, this is the callback object, so
                        // interception is keyed to it rather than to the use case.
                        if (MagiRain.interceptMethod(this, new Object[]{result},
                                "calranex/business/album/detail/domain/GetAlbumDetailResult$1", "onAlbumResultLoaded", "V",
                                "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // The result is wrapped as-is, so a null result still reaches
                            // onSuccess as a response whose queueList is null.
                            GetAlbumDetailResponse response = new GetAlbumDetailResponse(result);
                            getUseCaseCallback().onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Exception throwable) {
                        if (MagiRain.interceptMethod(this, new Object[]{throwable},
                                "calranex/business/album/detail/domain/GetAlbumDetailResult$1", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Failures build no response and hand the repository's exception
                            // straight to onError.
                            getUseCaseCallback().onError(throwable);
                        }
                    }
                }
        );
    }

    /**
     * Three of its fields are ints, so mixing up pageIndex, pageSize and sortOrder in the
     * constructor call compiles silently.
     */
    public final static class GetAlbumDetailRequest implements UseCase.RequestValues {
        public String albumId;

        public String filter;

        public int pageIndex;

        public int pageSize;

        public int sortOrder;

        /**
         * The parameter order (albumId, filter, pageIndex, pageSize, sortOrder) matches the order
         * in which getAlbumDetail passes the fields to the repository.
         */
        public GetAlbumDetailRequest(String albumId, String filter, int pageIndex, int pageSize, int sortOrder) {
            this.albumId = albumId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortOrder = sortOrder;
            this.filter = filter;
        }
    }

    /**
     * 专辑详情响应结果
     */
    public final static class GetAlbumDetailResponse implements UseCase.ResponseValue {
        /**
         * Holds the repository's result object itself, and no copy is made.
         */
        public AlbumQueueListResult queueList;

        public GetAlbumDetailResponse(AlbumQueueListResult queueList) {
            this.queueList = queueList;
        }
    }
}
