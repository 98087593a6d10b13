/*
 * Fetches one page of the audio list for a book within an album. executeUseCase casts the request
 * to GetAudioListRequest, and getAudioList sends both ids and the paging values to the repository.
 * A BookAudioList from the repository callback is wrapped in a GetAudioListResponse for the use
 * case callback, and an error is forwarded unchanged. Each method first consults
 * MagiRain.interceptMethod, and when that returns true only MagiRain.doElseIfBody runs.
 */
package calranex.business.album.detail.usecase;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;
import calranex.business.album.detail.data.model.book.BookAudioList;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetAudioListUseCase extends UseCase {

    /**
     * Set once in the constructor and shared by every request this instance handles.
     */
    private final AlbumDetailRepository repository;

    public GetAudioListUseCase(AlbumDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/album/detail/domain/GetAudioListResult",
                "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Passing any other RequestValues type here throws ClassCastException at this cast.
            getAudioList((GetAudioListRequest) requestValues);
        }
    }

    protected void getAudioList(GetAudioListRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/album/detail/domain/GetAudioListResult",
                "executeUseCase", "V", "Laiting/business/album/detail/domain/GetAudioListResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            // Returning here keeps the repository request from being sent once the intercepted
            // body has run.
            return;
        }
        // Values go through unchanged and in field order. For example, ("a1", "b7", 1, 30, 0)
        // becomes getAudioList("a1", "b7", 1, 30, 0, callback).
        repository.getAudioList(
                requestValue.albumId,
                requestValue.bookId,
                requestValue.pageIndex,
                requestValue.pageSize,
                requestValue.sortOrder,
                new AlbumDetailDataSource.GetAudioListCallBack() {
                    @Override
                    public void onGetAudioListSuccess(BookAudioList result) {
                        // this is the anonymous callback here, so interception is checked against
                        // that object and not the use case.
                        if (MagiRain.interceptMethod(this, new Object[]{result},
                                "calranex/business/album/detail/domain/GetAudioListResult$1", "onGetAudioListSuccess", "V",
                                "Laiting/business/album/detail/data/model/book/BookAudioList;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // A null list is not filtered and would arrive in onSuccess as a
                            // response with a null audioList.
                            GetAudioListResponse response = new GetAudioListResponse(result);
                            getUseCaseCallback().onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Exception throwable) {
                        if (MagiRain.interceptMethod(this, new Object[]{throwable},
                                "calranex/business/album/detail/domain/GetAudioListResult$1", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // The exception is relayed untouched, and no response object is built
                            // on failure.
                            getUseCaseCallback().onError(throwable);
                        }
                    }
                }
        );
    }

    /**
     * 音频列表请求参数
     */
    public final static class GetAudioListRequest implements UseCase.RequestValues {
        /**
         * Neither albumId nor bookId is checked for null or empty before being sent.
         */
        public String albumId;

        public String bookId;

        public int pageIndex; //当前页数

        public int pageSize; //每页数量

        public int sortOrder; //排序

        /**
         * albumId comes before bookId, and both are Strings, so swapping them at a call site
         * compiles without warning.
         */
        public GetAudioListRequest(String albumId, String bookId, int pageIndex, int pageSize, int sortOrder) {
            this.albumId = albumId;
            this.bookId = bookId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * 音频列表响应结果
     */
    public final static class GetAudioListResponse implements UseCase.ResponseValue {
        public BookAudioList audioList;

        /**
         * Keeps the repository's list object itself, and no copy is taken.
         */
        public GetAudioListResponse(BookAudioList audioList) {
            this.audioList = audioList;
        }
    }
}
