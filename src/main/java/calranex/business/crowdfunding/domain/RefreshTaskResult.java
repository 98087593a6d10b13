/*
 * Domain use case that asks the repository to refresh the server-side state of one user task and
 * relays the outcome. executeUseCase passes RequestValues.taskUserId to
 * RefreshTaskRepository.refreshTaskStateResult with an anonymous callback. That callback wraps a
 * success string in ResponseValue or passes the exception through, in both cases to the callback
 * from getUseCaseCallback(). Each method first asks MagiRain.interceptMethod; on true it runs
 * MagiRain.doElseIfBody and returns early.
 */
package calranex.business.crowdfunding.domain;

import calranex.business.crowdfunding.repository.RefreshTaskRepository;
import calranex.business.crowdfunding.repository.TaskRefreshDataSource;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class RefreshTaskResult extends UseCase<RefreshTaskResult.RequestValues, RefreshTaskResult.ResponseValue> {

    /**
     * Package-private and set only by the constructor; executeUseCase calls it without a null
     * check, so a null repository throws NullPointerException there.
     */
    RefreshTaskRepository repository;

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "calranex/business/crowdfunding/domain/RefreshTaskResult", "executeUseCase", "V",
                "Laiting/business/crowdfunding/domain/RefreshTaskResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // executeUseCase returns nothing itself; the outcome reaches getUseCaseCallback() only
        // from onSuccess or onError below.
        repository.refreshTaskStateResult(requestValues.taskUserId, new TaskRefreshDataSource.TaskRefreshCallBack() {
            @Override
            public void onSuccess(String result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/crowdfunding/domain/RefreshTaskResult$1", "onSuccess", "V",
                        "Ljava/lang/String;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The repository's message string is passed through unchanged as
                // ResponseValue.result.
                ResponseValue responseValue = new ResponseValue(result);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception error) {
                if (MagiRain.interceptMethod(this, new Object[]{error},
                        "calranex/business/crowdfunding/domain/RefreshTaskResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                getUseCaseCallback().onError(error);
            }
        });

    }

    public RefreshTaskResult(RefreshTaskRepository repository) {
        this.repository = repository;
    }


    public static final class RequestValues implements UseCase.RequestValues {

        public String taskUserId;

        public RequestValues(String taskUserId) {
            this.taskUserId = taskUserId;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        public String result;

        public ResponseValue(String result) {
            this.result = result;
        }
    }


}
