/*
 * Contract for running use case work and for delivering each success or error result to a
 * callback.
 */
package service.frame.executor;

/**
 * 用例调度规则
 */
public interface UseCaseScheduler {
    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValue> void onError(Exception e, final UseCase.UseCaseCallback<V> callback);
}
