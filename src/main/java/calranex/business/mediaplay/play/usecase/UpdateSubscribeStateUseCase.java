/*
 * Asks the repository to change the subscribe state for a subscription and user, and returns the
 * Range entity it gives back. The request holds subscribeId, the wanted state and userId.
 * executeUseCase casts it and calls runUseCase, which calls updateSubscribeState with an anonymous
 * callback. onUpdateStateOk wraps the Range in an UpdateSubscribeStateResponse, and onError
 * forwards the exception, both through getUseCaseCallback(). Every method first checks
 * MagiRain.interceptMethod and, when it returns true, runs MagiRain.doElseIfBody instead of its
 * body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.model.range.Range;
import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 *   订阅
 */

public class UpdateSubscribeStateUseCase extends UseCase<UpdateSubscribeStateUseCase.UpdateSubscribeStateRequest, UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse> {
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(UpdateSubscribeStateRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((UpdateSubscribeStateRequest) requestValue);
        }
    }

    public static final class UpdateSubscribeStateResponse implements ResponseValue {
        /**
         * Whatever Range the repository returns after the update; this class reads nothing from
         * it.
         */
        public Range entity;

        public UpdateSubscribeStateResponse(Range entity) {
            this.entity = entity;
        }
    }

    public static final class UpdateSubscribeStateRequest implements RequestValues {
        public String subscribeId;
        /**
         * Sent as it is with no range check here, so the repository decides which values are
         * valid.
         */
        public int subscribeState;
        public String userId;

        /**
         * The parameter is called state but is stored in subscribeState; argument order is id,
         * then state, then user.
         */
        public UpdateSubscribeStateRequest(String subscribeId, int state, String userId) {
            this.subscribeId = subscribeId;
            this.subscribeState = state;
            this.userId = userId;
        }
    }

    public UpdateSubscribeStateUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final UpdateSubscribeStateRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/UpdateSubscribeStateResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Arguments go as subscribeId, subscribeState, userId, the same order as the request
            // constructor.
            repository.updateSubscribeState(requestValue.subscribeId, requestValue.subscribeState, requestValue.userId, new MediaPlayerDataSource.UpdateSubscribeStateCallback() {
                @Override
                public void onUpdateStateOk(Range entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateResult$1", "onUpdateOk", "V", "Laiting/business/mediaplay/play/data/model/subscribe/UpdateSubscribeEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        UpdateSubscribeStateResponse response = new UpdateSubscribeStateResponse(entity);
                        // Success is reported only when the repository callback fires, which may
                        // happen after runUseCase has already returned.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/mediaplay/play/domain/UpdateSubscribeStateResult$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }
}
