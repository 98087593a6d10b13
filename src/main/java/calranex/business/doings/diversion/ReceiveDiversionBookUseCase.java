/*
 * Wraps the repository call that receives a diversion book as a use case. executeUseCase hands the
 * four string request fields to the repository in order. It then turns the repository's success or
 * error callback into the use case callback. The response carries no data, so success only signals
 * that the call finished.
 */
package calranex.business.doings.diversion;

import calranex.business.doings.sendbook.data.repository.SendBookDoingsDataSource;
import calranex.business.doings.sendbook.data.repository.SendBookDoingsRepository;

import service.frame.executor.UseCase;

/**
 * 接收分流书籍的用例
 */
public class ReceiveDiversionBookUseCase extends UseCase<ReceiveDiversionBookUseCase.RequestValues, ReceiveDiversionBookUseCase.ResponseValue> {

    private SendBookDoingsRepository repository;

    public ReceiveDiversionBookUseCase(SendBookDoingsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {

        // The four values pass through unchanged and in the same order. The use case does no
        // checking of its own, so null fields reach the repository as they are.
        repository.receiveDiversionBook(values.first, values.second, values.third, values.fourth, new SendBookDoingsDataSource.ReceiveDiversionBookCallBack() {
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

    public static final class RequestValues implements UseCase.RequestValues {

        private String first;
        private String second;
        private String third;
        private String fourth;

        public RequestValues(String first, String second, String third, String fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }


    }

    public static final class ResponseValue implements UseCase.ResponseValue {

    }
}
