/*
 * Fetches one page of subscribed items through GetMySubScribeUseCase on the given UseCaseHandler
 * and reports the rows or the error to a SubScribeListListener. It keeps no paging state or cached
 * results between calls, so each loadList is a separate request. Each method defers to MagiRain
 * when interceptMethod returns true.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.domain.GetMySubScribeUseCase;
import calranex.business.usercenter.mylisten.presentation.view.panel.SubScribeListListener;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

public class MySubScribePresenter {

    private final SubScribeListListener view;

    private final UseCaseHandler useCaseExecutor;

    private final GetMySubScribeUseCase useCase;

    public MySubScribePresenter(SubScribeListListener view, UseCaseHandler excutor, GetMySubScribeUseCase useCase) {
        this.useCaseExecutor = excutor;
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * The caller chooses page size and page number; both go into GetMySubScribeRequest unchanged
     * and in that order.
     */
    public void loadList(int pageSize, int pageNumber) {
        if (MagiRain.interceptMethod(this, new Object[]{pageSize, pageNumber},
                "calranex/business/usercenter/mylisten/presentation/presenter/MySubScribePresenter", "loadList", "V",
                "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        useCaseExecutor.execute(useCase, new GetMySubScribeUseCase.GetMySubScribeRequest(pageSize, pageNumber), new UseCase.ResponseCallback<GetMySubScribeUseCase.GetMySubScribeResponse>() {
            @Override
            public void onSuccess(GetMySubScribeUseCase.GetMySubScribeResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MySubScribePresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/GetMySubScribeResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Forwards entity.mData.mList directly, assuming the response carries an entity
                // with a data block; a null list reaches the view as null.
                view.onLoadMySubScribeList(response.entity.mData.mList);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MySubScribePresenter$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Failures go to a separate view callback with the original exception, and nothing
                // is retried.
                view.onLoadMySubScribeFailed(e);
            }
        });

    }
}
