/*
 * Implements UseCaseScheduler on top of ThreadUtils. Work is submitted with ThreadUtils.execute,
 * and each success or error result is wrapped in a runnable passed to ThreadUtils.post, which then
 * calls the callback's onSuccess or onError. Each method, including the posted runnables, skips
 * its body when MagiRain.interceptMethod returns true.
 */
package service.frame.executor;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.ThreadUtils;

/**
 * 用例调度规则实现类
 */
public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    @Override
    public void execute(Runnable runnable) {
        if (MagiRain.interceptMethod(this, new Object[]{runnable}, "service/frame/executor/UseCaseThreadPoolScheduler",
                "execute", "V", "Ljava/lang/Runnable;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The runnable built by UseCaseHandler.execute, which calls useCase.run, is handed over
        // here.
        ThreadUtils.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        if (MagiRain.interceptMethod(this, new Object[]{response, callback}, "service/frame/executor/UseCaseThreadPoolScheduler",
                "notifyResponse", "V",
                "Lservice/frame/executor/UseCase$ResponseValue;Lservice/frame/executor/UseCase$UseCaseCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The callback is called inside the posted runnable rather than in this method, so it runs
        // whenever and wherever ThreadUtils.post runs it.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "service/frame/executor/UseCaseThreadPoolScheduler$1", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final Exception e, final UseCase.UseCaseCallback<V> callback) {
        if (MagiRain.interceptMethod(this, new Object[]{e, callback}, "service/frame/executor/UseCaseThreadPoolScheduler",
                "onError", "V", "Ljava/lang/Exception;Lservice/frame/executor/UseCase$UseCaseCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Same pattern as notifyResponse; e is final, so the posted runnable can capture it and
        // pass it to onError.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "service/frame/executor/UseCaseThreadPoolScheduler$2", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                callback.onError(e);
            }
        });
    }
}
