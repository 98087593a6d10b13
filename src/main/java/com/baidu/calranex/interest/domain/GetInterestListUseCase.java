/*
 * Loads the interest-tag list from an InterestRepository and relays the outcome to the UseCase
 * callback. executeUseCase ignores its empty request values and calls the repository. It then
 * wraps a successful tag list in GetInterestListResponse or forwards the exception unchanged. The
 * callback is fetched through getUseCaseCallback only when the repository answers, not when
 * execution starts.
 */
package com.baidu.calranex.interest.domain;

import com.baidu.calranex.interest.data.contract.InterestDataSource;
import com.baidu.calranex.interest.data.contract.InterestRepository;
import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.frame.executor.UseCase;

public class GetInterestListUseCase extends UseCase<GetInterestListUseCase.GetInterestListRequestValues, GetInterestListUseCase.GetInterestListResponse> {

    /**
     * Supplied once by the constructor; executeUseCase calls it without a null check.
     */
    private InterestRepository repository;


    public GetInterestListUseCase(InterestRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final GetInterestListRequestValues requestValues) {
        // If the interceptor claims the call, the repository is never queried and the use-case
        // callback receives nothing.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues}, "com/baidu/calranex/interest/domain/GetInterestListResult",
                "executeUseCase", "V", "Lcom/baidu/calranex/interest/domain/GetInterestListResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }

        repository.getInterestList(new InterestDataSource.GetInterestListCallback() {
            @Override
            public void onResultOk(List<InterestTagEntity> tags) {
                if (MagiRain.interceptMethod(this, new Object[]{tags},
                        "com/baidu/calranex/interest/domain/GetInterestListResult$1", "onInterestListResultLoaded",
                        "V", "Ljava/util/List;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The response holds whatever list object the repository delivered, including
                // null.
                GetInterestListResponse getInterestListResponse = new GetInterestListResponse(tags);
                getUseCaseCallback().onSuccess(getInterestListResponse);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "com/baidu/calranex/interest/domain/GetInterestListResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The repository's exception is passed on unchanged.
                getUseCaseCallback().onError(e);
            }
        });

    }


    /**
     * Empty marker, since loading takes no input.
     */
    public static final class GetInterestListRequestValues implements UseCase.RequestValues {

    }

    public static final class GetInterestListResponse implements UseCase.ResponseValue {

        /**
         * Public and mutable; consumers read the tags straight from this field.
         */
        public List<InterestTagEntity> tags;


        public GetInterestListResponse(List<InterestTagEntity> tags) {
            this.tags = tags;
        }
    }


}
