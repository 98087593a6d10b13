/*
 * Runs the repository's book transfer as a use case. The request type is empty, so executeUseCase
 * ignores its argument and the repository call takes only the callback. Success yields an empty
 * response, and errors pass through unchanged.
 */
package calranex.business.doings.diversion;

import calranex.business.doings.sendbook.data.repository.SendBookDoingsDataSource;
import calranex.business.doings.sendbook.data.repository.SendBookDoingsRepository;

import service.frame.executor.UseCase;

/**
 * 转移书籍的用例
 */
public class TransferBookUseCase extends UseCase<TransferBookUseCase.RequestValues, TransferBookUseCase.ResponseValue> {

    private SendBookDoingsRepository repository;

    public TransferBookUseCase(SendBookDoingsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {

        repository.transferBook(new SendBookDoingsDataSource.TransferBookCallBack() {
            @Override
            public void onSuccess() {
                ResponseValue responseValue = new ResponseValue();
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Carries no fields, but callers still create an instance because the use case signature needs
     * one.
     */
    public static class RequestValues implements UseCase.RequestValues {
    }

    public static class ResponseValue implements UseCase.ResponseValue {
    }
}
