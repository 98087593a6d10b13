/*
 * Runs a use case through a UseCaseScheduler and sends its result back through that same
 * scheduler. execute stores the request values and a UiCallbackWrapper on the use case, then hands
 * scheduler.execute a runnable that calls useCase.run. When the use case reports, the wrapper
 * calls the handler's notifyResponse or notifyError, which pass the caller's callback on to the
 * scheduler's notifyResponse or onError. getInstance lazily builds one shared handler backed by
 * UseCaseThreadPoolScheduler, while the public constructor lets callers supply another scheduler.
 */
package service.frame.executor;

import com.baidu.magirain.method.MagiRain;

/**
 * 用例调度中心
 */
public class UseCaseHandler {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UseCaseHandler instance;

    private final UseCaseScheduler scheduler;

    public UseCaseHandler(UseCaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        if (MagiRain.interceptMethod(this, new Object[]{useCase, values, callback}, "service/frame/executor/UseCaseHandler", "execute",
                "V",
                "Lservice/frame/executor/UseCase;Lservice/frame/executor/UseCase$RequestValues;Lservice/frame/executor/UseCase$UseCaseCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null use case is ignored: nothing is scheduled and the callback is never called.
        if (useCase == null) {
            return;
        }
        // Both setters run before scheduling, so the values and the wrapper are in place when run
        // starts on the scheduler.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper(callback, this));

        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/frame/executor/UseCaseHandler$1", "run",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                useCase.run();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        if (MagiRain.interceptMethod(this, new Object[]{response, callback}, "service/frame/executor/UseCaseHandler",
                "notifyResponse", "V",
                "Lservice/frame/executor/UseCase$ResponseValue;Lservice/frame/executor/UseCase$UseCaseCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Which thread delivers the result, and when, is decided by the scheduler implementation.
        scheduler.notifyResponse(response, callback);
    }

    /**
     * Private, and called only from UiCallbackWrapper.onError.
     */
    private <V extends UseCase.ResponseValue> void notifyError(Exception e, final UseCase.UseCaseCallback<V> callback) {
        if (MagiRain.interceptMethod(this, new Object[]{e, callback}, "service/frame/executor/UseCaseHandler", "notifyError",
                "V", "Ljava/lang/Exception;Lservice/frame/executor/UseCase$UseCaseCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        scheduler.onError(e, callback);
    }

    public static UseCaseHandler getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/frame/executor/UseCaseHandler", "getInstance",
                "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return instance;
    }

    /**
     * The object the use case reports to: it holds the caller's callback and forwards each outcome
     * to the handler, so delivery goes through the scheduler instead of straight to the caller.
     */
    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseHandler useCaseHandler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            this.callback = callback;
            this.useCaseHandler = useCaseHandler;
        }

        @Override
        public void onSuccess(V response) {
            if (MagiRain.interceptMethod(this, new Object[]{response},
                    "service/frame/executor/UseCaseHandler$UiCallbackWrapper", "onSuccess", "V",
                    "Lservice/frame/executor/UseCase$ResponseValue;")) {
                MagiRain.doElseIfBody();
                return;
            }
            useCaseHandler.notifyResponse(response, callback);
        }

        @Override
        public void onError(Exception e) {
            if (MagiRain.interceptMethod(this, new Object[]{e},
                    "service/frame/executor/UseCaseHandler$UiCallbackWrapper", "onError", "V", "Ljava/lang/Exception;")) {
                MagiRain.doElseIfBody();
                return;
            }
            useCaseHandler.notifyError(e, callback);
        }
    }
}
