/*
 * Connects the interest view to the two use cases. Each public action builds request values, runs
 * its use case through UseCaseHandler and routes success or error back to the matching view
 * method. The view and use cases are injected through the constructor and held until onRelease
 * clears them. Callbacks read the view field only when they fire, so once onRelease has run, late
 * results are dropped instead of reaching a detached view.
 */
package com.baidu.calranex.interest.presentation.presenter;

import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.calranex.interest.domain.GetInterestListUseCase;
import com.baidu.calranex.interest.domain.UpdateInterestInfoUseCase;
import com.baidu.calranex.interest.presentation.view.contract.InterestView2;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 兴趣标签Presenter
 */

public class InterestPresenter {
    /**
     * Cleared by onRelease; every callback checks it for null before use.
     */
    private InterestView2 view;
    private UseCaseHandler useCaseHandler;
    private GetInterestListUseCase getInterestListUseCase;
    private UpdateInterestInfoUseCase updateInterestInfoUseCase;

    public InterestPresenter(InterestView2 view,
                             UseCaseHandler useCaseHandler,
                             GetInterestListUseCase getInterestListUseCase,
                             UpdateInterestInfoUseCase updateInterestInfoUseCase) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.getInterestListUseCase = getInterestListUseCase;
        this.updateInterestInfoUseCase = updateInterestInfoUseCase;
    }

    /**
     * Loads the tag list: success delivers response.tags to getInterestListResult, and failure
     * delivers the exception to getInterestListFail.
     */
    public void getInterestList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter", "getInterestList", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Loading needs no input, so the request values are built with the no-argument
        // constructor.
        GetInterestListUseCase.GetInterestListRequestValues requestValues =
                new GetInterestListUseCase.GetInterestListRequestValues();

        // Uses the handler and use case fields directly, so this must not be called after
        // onRelease has set them to null.
        useCaseHandler.execute(getInterestListUseCase, requestValues,
                new UseCase.ResponseCallback<GetInterestListUseCase.GetInterestListResponse>() {
                    @Override
                    public void onSuccess(GetInterestListUseCase.GetInterestListResponse response) {
                        if (MagiRain.interceptMethod(this, new Object[]{response},
                                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter$1", "onSuccess", "V",
                                "Lcom/baidu/calranex/interest/domain/GetInterestListResult$ResponseValue;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // This null check keeps a result that arrives after onRelease from
                        // touching a released view.
                        if (view != null) {
                            view.getInterestListResult(response.tags);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (MagiRain.interceptMethod(this, new Object[]{e},
                                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter$1", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // Errors follow the same rule: with the view gone, the exception is
                        // discarded.
                        if (view != null)
                            view.getInterestListFail(e);
                    }
                });
    }

    /**
     * Submits tags through the update use case; the view learns only success or failure, since the
     * success callback passes no data to it.
     */
    public void updateInterestInfo(final List<InterestTagEntity> tags) {
        if (MagiRain.interceptMethod(this, new Object[]{tags},
                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter", "updateInterestInfo", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // The tags list goes into the request values as given; the presenter does not filter it by
        // isChecked.
        UpdateInterestInfoUseCase.UpdateInterestInfoRequestValues requestValues =
                new UpdateInterestInfoUseCase.UpdateInterestInfoRequestValues(tags);

        useCaseHandler.execute(updateInterestInfoUseCase, requestValues,
                new UseCase.ResponseCallback<UpdateInterestInfoUseCase.UpdateInterestInfoResponse>() {
                    @Override
                    public void onSuccess(UpdateInterestInfoUseCase.UpdateInterestInfoResponse response) {
                        if (MagiRain.interceptMethod(this, new Object[]{response},
                                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter$2", "onSuccess", "V",
                                "Lcom/baidu/calranex/interest/domain/UpdateInterestInfoResult$ResponseValue;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        if (view != null) {
                            view.updateInterestInfoResult();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (MagiRain.interceptMethod(this, new Object[]{e},
                                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter$2", "onError", "V",
                                "Ljava/lang/Exception;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        if (view != null)
                            view.updateInterestInfoFail(e);
                    }
                });
    }

    /**
     * Drops every reference the presenter holds so the view can be released. Callbacks already in
     * flight then find view null and return without acting.
     */
    public void onRelease() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/interest/presentation/presenter/InterestPresenter", "onRelease", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        view = null;
        useCaseHandler = null;
        getInterestListUseCase = null;
        updateInterestInfoUseCase = null;
    }
}
