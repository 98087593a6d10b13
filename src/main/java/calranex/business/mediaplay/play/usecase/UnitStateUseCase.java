/*
 * Fetches a single integer unit state from the repository and reports it through the use-case
 * callback. executeUseCase casts the request and calls runUseCase, which calls getUnitState with
 * an anonymous callback. On success the int is wrapped in a UnitStateResponse. On failure a plain
 * Exception is made, because the data-source callback gives no error details. Every method first
 * checks MagiRain.interceptMethod and, when it returns true, runs MagiRain.doElseIfBody instead of
 * its body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 获取单元状态
 */

public class UnitStateUseCase extends UseCase<UnitStateUseCase.UnitStateRequest, UnitStateUseCase.UnitStateResponse> {
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(UnitStateRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetUnitStateResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((UnitStateRequest) requestValue);
        }

    }

    public static final class UnitStateResponse implements ResponseValue {
        /**
         * The raw int from the repository; this class gives its values no meaning and does no
         * range check.
         */
        public int state;

        public UnitStateResponse(int state) {
            this.state = state;
        }
    }

    /**
     * Has no fields, because getUnitState takes no arguments; the class exists only to fill the
     * UseCase type parameter.
     */
    public static final class UnitStateRequest implements RequestValues {

    }

    public UnitStateUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final UnitStateRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetUnitStateResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/GetUnitStateResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            repository.getUnitState(new MediaPlayerDataSource.GetUnitStateCallback() {
                @Override
                public void onSuccess(int state) {
                    // The int state is boxed into the Object array for the interceptor check.
                    if (MagiRain.interceptMethod(this, new Object[]{state}, "calranex/business/mediaplay/play/domain/GetUnitStateResult$1", "onSuccess", "V", "I")) {
                        MagiRain.doElseIfBody();
                    } else {
                        UnitStateResponse response = new UnitStateResponse(state);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError() {
                    if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/mediaplay/play/domain/GetUnitStateResult$1", "onError", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The data-source onError has no parameters, so a new Exception with no
                        // message or cause is created here. Callers therefore cannot tell one
                        // failure from another.
                        getUseCaseCallback().onError(new Exception());
                    }
                }
            });
        }
    }

}
