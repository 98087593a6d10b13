/*
 * Loads the detail of one book by id. executeUseCase casts the request to GetBookDetailRequest,
 * and getBookDetail asks the repository for that id. The BookDetail from the repository callback
 * is wrapped in a GetBookDetailResponse for the use case callback, while an error is passed on
 * as-is. Every method first checks MagiRain.interceptMethod, and a true result runs
 * MagiRain.doElseIfBody in place of the normal body.
 */
package calranex.business.album.detail.usecase;

import calranex.business.album.detail.data.repository.AlbumDetailDataSource;
import calranex.business.album.detail.data.repository.AlbumDetailRepository;
import calranex.business.album.detail.data.model.book.BookDetail;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetBookDetailUseCase extends UseCase {

    /**
     * Final and assigned only in the constructor, so each call on this instance uses the same
     * repository.
     */
    private final AlbumDetailRepository repository;

    public GetBookDetailUseCase(AlbumDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "calranex/business/album/detail/domain/GetBookDetailResult",
                "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // A request of any other type throws ClassCastException here.
            getBookDetail((GetBookDetailRequest) requestValues);
        }
    }

    protected void getBookDetail(GetBookDetailRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/album/detail/domain/GetBookDetailResult",
                "executeUseCase", "V", "Laiting/business/album/detail/domain/GetBookDetailResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            // This return keeps the repository lookup from also running when interception is
            // taken.
            return;
        }
        // Only the bookId is sent, and nothing here guards against a null or empty id.
        repository.getBookDetail(
                requestValue.bookId,
                new AlbumDetailDataSource.GetBookDetailCallBack() {
                    @Override
                    public void onGetDetailSuccess(BookDetail bookDetail) {
                        // In this anonymous class this is the callback instance, so interception
                        // is keyed to it.
                        if (MagiRain.interceptMethod(this, new Object[]{bookDetail},
                                "calranex/business/album/detail/domain/GetBookDetailResult$1", "onGetDetailSuccess", "V",
                                "Laiting/business/album/detail/data/model/book/BookDetail;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // A null bookDetail is wrapped as-is and reaches onSuccess inside the
                            // response.
                            GetBookDetailResponse response = new GetBookDetailResponse(bookDetail);
                            getUseCaseCallback().onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Exception throwable) {
                        if (MagiRain.interceptMethod(this, new Object[]{throwable},
                                "calranex/business/album/detail/domain/GetBookDetailResult$1", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // Errors bypass the response type and go to onError with the
                            // repository's own exception.
                            getUseCaseCallback().onError(throwable);
                        }
                    }
                }
        );
    }

    /**
     * 请求参数
     */
    public final static class GetBookDetailRequest implements UseCase.RequestValues {
        public String bookId;

        public GetBookDetailRequest(String bookId) {
            this.bookId = bookId;
        }
    }

    /**
     * 书籍详情响应
     */
    public final static class GetBookDetailResponse implements UseCase.ResponseValue {
        public BookDetail bookDetail;

        /**
         * Stores the repository's object itself, not a copy.
         */
        public GetBookDetailResponse(BookDetail bookDetail) {
            this.bookDetail = bookDetail;
        }
    }
}
