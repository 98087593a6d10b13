/*
 * Fetches an album's detail through GetBookDetailUseCase on the UseCaseHandler and hands the
 * detail or the error to the BookDetailView. Both callbacks check the view, so after release() a
 * late result updates nothing.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.presentation.view.contract.BookDetailView;
import calranex.business.album.detail.usecase.GetBookDetailUseCase;
import calranex.business.album.detail.usecase.GetBookDetailUseCase.GetBookDetailRequest;
import calranex.business.album.detail.usecase.GetBookDetailUseCase.GetBookDetailResponse;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 书籍详情的presenter
 */
public class BookDetailPresenter {

    private UseCaseHandler useCaseExecutor;

    private BookDetailView view;

    private GetBookDetailUseCase useCase;

    public BookDetailPresenter(UseCaseHandler useCaseExecutor, BookDetailView view, GetBookDetailUseCase useCase) {
        this.useCaseExecutor = useCaseExecutor;
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * The album id is the only input; it is wrapped in a GetBookDetailRequest.
     */
    public void getBookDetail(String albumId){

        useCaseExecutor.execute(useCase, new GetBookDetailRequest(albumId), new UseCase.ResponseCallback<GetBookDetailResponse>() {
            @Override
            public void onSuccess(GetBookDetailResponse response) {
                if(view != null){
                    // Only the bookDetail field of the response reaches the view.
                    view.onGetBookDetailSuccess(response.bookDetail);
                }
            }

            @Override
            public void onError(Exception e) {
                if(view != null){
                    view.onGetBookDetailFail(e);
                }
            }
        });
    }

    /**
     * Clears the executor, view and use case, so the presenter no longer keeps the view reachable.
     */
    public void release(){

        useCaseExecutor = null;
        view = null;
        useCase = null;
    }
}
