/*
 * Follows the same pattern as the diversion use case, but for the activity book call. The first
 * request value is an int rather than a string. The four values go to receiveHuoDongBook in order.
 * On success the repository callback is relayed as an empty response, and on error as the same
 * exception.
 */
package calranex.business.doings.diversion;

import calranex.business.doings.sendbook.data.repository.SendBookDoingsDataSource;
import calranex.business.doings.sendbook.data.repository.SendBookDoingsRepository;

import service.frame.executor.UseCase;

/**
 * 接收活动书籍的用例
 */
public class ReceiveHuoDongBookUseCase extends UseCase<ReceiveHuoDongBookUseCase.RequestValues, ReceiveHuoDongBookUseCase.ResponseValue> {

    private SendBookDoingsRepository repository;

    public ReceiveHuoDongBookUseCase(SendBookDoingsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {

        // Each repository callback is forwarded once. The exception object is passed on as it is,
        // not wrapped.
        repository.receiveHuoDongBook(values.first, values.second, values.third, values.fourth, new SendBookDoingsDataSource.ReceiveHuoDongBookCallBack() {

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

        /**
         * This is a primitive, so unlike the other three fields it can never be null.
         */
        private int first;
        private String second;
        private String third;
        private String fourth;

        public RequestValues(int first, String second, String third, String fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }


    }

    public static final class ResponseValue implements UseCase.ResponseValue {

    }
}
