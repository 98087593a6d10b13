/*
 * Loads one page of an album's audio list through GetAudioListUseCase on the UseCaseHandler and
 * passes either the list or the error to the AudioListView. release() clears the references, and
 * each callback checks the view first, so results that arrive late are dropped.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.presentation.view.contract.AudioListView;
import calranex.business.album.detail.usecase.GetAudioListUseCase;
import calranex.business.album.detail.usecase.GetAudioListUseCase.GetAudioListRequest;
import calranex.business.album.detail.usecase.GetAudioListUseCase.GetAudioListResponse;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 专辑详情－下面的音频列表的Presenter
 */
public class BookAudioPresenter {

    private UseCaseHandler useCaseExecutor;

    private AudioListView view;

    private GetAudioListUseCase useCase;

    public BookAudioPresenter(UseCaseHandler useCaseExecutor, AudioListView view, GetAudioListUseCase useCase) {
        this.useCaseExecutor = useCaseExecutor;
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * The arguments go into the request unchanged; the use case decides what paging and sort mean.
     */
    public void getAudioList(String bookId, String chapterId, int pageNo, int pageSize, int sort){

        useCaseExecutor.execute(useCase, new GetAudioListRequest(bookId,chapterId,pageNo,pageSize,sort), new UseCase.ResponseCallback<GetAudioListResponse>() {
            @Override
            public void onSuccess(GetAudioListResponse response) {
                if(view != null){
                    // Only the response's audioList is forwarded to the view.
                    view.onGetAudioListSuccess(response.audioList);
                }
            }

            @Override
            public void onError(Exception e) {
                if(view != null){
                    view.onGetAudioListFail(e);
                }
            }
        });
    }

    /**
     * After this call, callbacks that are still pending find the view null and do nothing.
     */
    public void release(){

        useCaseExecutor = null;
        view = null;
        useCase = null;
    }
}
