/*
 * Fetches one page of purchased collections through GetMyPurchaseUseCase on the given
 * UseCaseHandler and hands the rows or the error to a PurchaseListListener. Each loadList call
 * starts an independent request, and the presenter keeps no page state or results.
 * MagiRain.interceptMethod may replace any method body when it returns true.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.domain.GetMyPurchaseUseCase;
import calranex.business.usercenter.mylisten.presentation.view.panel.PurchaseListListener;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

public class MyPurchasePresenter {

    private final PurchaseListListener view;

    private final UseCaseHandler useCaseExecutor;

    private final GetMyPurchaseUseCase useCase;

    public MyPurchasePresenter(PurchaseListListener view,UseCaseHandler excutor,GetMyPurchaseUseCase useCase){
        this.useCaseExecutor = excutor;
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * pageSize and pageNumber go into the request unchecked and in that order; tracking which page
     * to ask for next is up to the caller.
     */
    public void loadList(int pageSize,int pageNumber){
        if (MagiRain.interceptMethod(this, new Object[]{pageSize, pageNumber},
                "calranex/business/usercenter/mylisten/presentation/presenter/MyPurchasePresenter", "loadList", "V", "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        useCaseExecutor.execute(useCase, new GetMyPurchaseUseCase.GetMyPurchaseRequest(pageSize, pageNumber), new UseCase.ResponseCallback<GetMyPurchaseUseCase.GetMyPurchaseResponse>() {
            @Override
            public void onSuccess(GetMyPurchaseUseCase.GetMyPurchaseResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyPurchasePresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/GetMyPurchaseResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Unwraps entity.mData.mList, so it relies on the response having an entity and a
                // data block; the list itself may be null and is forwarded as is.
                view.onLoadMyPurchaseList(response.entity.mData.mList);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyPurchasePresenter$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Errors are forwarded untouched, and no retry happens here.
                view.onLoadMyPurchaseFailed(e);
            }
        });
    }
}
