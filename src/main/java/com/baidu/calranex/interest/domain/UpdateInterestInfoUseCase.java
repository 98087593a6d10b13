/*
 * Submits a selected tag list through an InterestRepository and maps the repository's outcome onto
 * the UseCase callback. The tags travel from UpdateInterestInfoRequestValues to
 * repository.updateInterestInfo. Success delivers an empty UpdateInterestInfoResponse, and errors
 * are forwarded unchanged. The callback is fetched through getUseCaseCallback only when the
 * repository answers.
 */
package com.baidu.calranex.interest.domain;

import com.baidu.calranex.interest.data.contract.InterestDataSource;
import com.baidu.calranex.interest.data.contract.InterestRepository;
import com.baidu.calranex.interest.data.model.InterestTagEntity;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.frame.executor.UseCase;

public class UpdateInterestInfoUseCase extends UseCase<UpdateInterestInfoUseCase.UpdateInterestInfoRequestValues, UpdateInterestInfoUseCase.UpdateInterestInfoResponse> {

    /**
     * Set by the constructor and used on every execution without a null check.
     */
    private InterestRepository repository;


    public UpdateInterestInfoUseCase(InterestRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UpdateInterestInfoRequestValues requestValues) {
        // If the interceptor claims the call, nothing is submitted and the use-case callback
        // receives nothing.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "com/baidu/calranex/interest/domain/UpdateInterestInfoResult", "executeUseCase", "V",
                "Lcom/baidu/calranex/interest/domain/UpdateInterestInfoResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // requestValues must be non-null because its tags are read directly; the list is handed to
        // the repository as is.
        repository.updateInterestInfo(requestValues.tags, new InterestDataSource.UpdateInterestInfoCallBack() {
            @Override
            public void onResultOk() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "com/baidu/calranex/interest/domain/UpdateInterestInfoResult$1", "onInterestUpdateOk", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // A new empty response is created for each successful update and carries no data.
                UpdateInterestInfoResponse response = new UpdateInterestInfoResponse();
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "com/baidu/calranex/interest/domain/UpdateInterestInfoResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The repository's exception is forwarded without wrapping.
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Has no fields; only its delivery signals that the update succeeded.
     */
    public static final class UpdateInterestInfoResponse implements UseCase.ResponseValue {

    }

    public static final class UpdateInterestInfoRequestValues implements UseCase.RequestValues {

        /**
         * Package-private so executeUseCase can read it directly; assigned only by the
         * constructor.
         */
        List<InterestTagEntity> tags;

        public UpdateInterestInfoRequestValues(List<InterestTagEntity> tags) {
            this.tags = tags;
        }
    }


}
