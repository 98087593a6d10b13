/*
 * Sends a unit id and a user id to the repository's updateSubscribeStateTwo and returns the
 * subscribe id and status it reports. executeUseCase casts the request and calls runUseCase, which
 * builds an anonymous callback. On success that callback wraps both values in an
 * UpdateSubscribeStateTwoResponse; on error it passes only the exception on. Each method first
 * calls MagiRain.interceptMethod and, when that returns true, calls MagiRain.doElseIfBody and
 * skips its own body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 请求订阅状态的接口
 */

public class UpdateSubscribeStateTwoUseCase extends UseCase<UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoRequest, UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoResponse> {
    /**
     * Not declared final, but it is only ever assigned in the constructor.
     */
    private MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(UpdateSubscribeStateTwoRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((UpdateSubscribeStateTwoRequest) requestValue);
        }
    }

    public static class UpdateSubscribeStateTwoResponse implements ResponseValue {
        /**
         * Copied from the success callback. subscribeState holds the int status from the same
         * call, and its meaning is set by the data source.
         */
        public String subscribeId;

        public int subscribeState;

        public UpdateSubscribeStateTwoResponse(String subscribeId, int subscribeState) {
            this.subscribeId = subscribeId;
            this.subscribeState = subscribeState;
        }
    }

    public static class UpdateSubscribeStateTwoRequest implements RequestValues {
        /**
         * runUseCase can still read these private fields, because a nested class shares access
         * with its enclosing class. Code outside this file can set them only through the
         * constructor.
         */
        private String unitId;

        private String userId;

        public UpdateSubscribeStateTwoRequest(String unitId, String userId) {
            this.unitId = unitId;
            this.userId = userId;
        }
    }

    public UpdateSubscribeStateTwoUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final UpdateSubscribeStateTwoRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // unitId goes first and userId second, in the same order as the request constructor.
            repository.updateSubscribeStateTwo(requestValue.unitId, requestValue.userId, new MediaPlayerDataSource.UpdateSubscribeStateTwoCallBack() {

                @Override
                public void onUpdateSubscribeStateTwoSuccess(String subscribeId, int status) {
                    // status is boxed with Integer.valueOf so it fits in the Object array.
                    if (MagiRain.interceptMethod(this, new Object[]{subscribeId, Integer.valueOf(status)}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult$1", "onUpdateSubscribeStateTwoSuccess", "V", "Ljava/lang/String;I")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onSuccess(new UpdateSubscribeStateTwoResponse(subscribeId, status));
                    }
                }

                @Override
                public void onUpdateSubscribeStateTwoError(String errCode, Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{errCode, exception}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult$1", "onUpdateSubscribeStateTwoError", "V", "Ljava/lang/String;Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // errCode is dropped here; only the exception reaches the use-case
                        // callback, so callers get nothing more than what the exception itself
                        // carries.
                        getUseCaseCallback().onError(exception);
                    }
                }

            });
        }
    }

}
