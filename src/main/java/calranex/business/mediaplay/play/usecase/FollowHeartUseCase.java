/*
 * Asks the repository for heart data for a user and song, and turns the answer into a use-case
 * result. executeUseCase is the entry point from the UseCase base. It casts the request and hands
 * it to runUseCase, which calls MediaPlayerRepository.getFollowHeartData with an anonymous
 * callback. That callback either wraps the loaded PlayQueue in a FollowHeartResponse or passes the
 * exception on, in both cases through getUseCaseCallback(). In each of these methods, when
 * MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs instead and the normal body is
 * skipped.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.model.queue.PlayQueue;
import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 心跳
 */
public class FollowHeartUseCase extends UseCase<FollowHeartUseCase.FollowHeartRequest, FollowHeartUseCase.FollowHeartResponse> {
    /**
     * Set once in the constructor; every request on this instance goes through this one
     * repository.
     */
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(FollowHeartRequest requestValue) {
        // A true result here replaces the whole method body, and the request then never reaches
        // runUseCase.
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetFollowHeartResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((FollowHeartRequest) requestValue);
        }
    }

    public static final class FollowHeartResponse implements ResponseValue {
        /**
         * The play queue from the data source, passed through unchanged.
         */
        public PlayQueue entity;

        public FollowHeartResponse(PlayQueue entity) {
            this.entity = entity;
        }
    }

    public static final class FollowHeartRequest implements RequestValues {

        /**
         * Both fields are public and there is no constructor, so callers fill them after creating
         * the request; any field left unset reaches the repository as null.
         */
        public String songId;
        public String userId;
    }

    public FollowHeartUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final FollowHeartRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetFollowHeartResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/GetFollowHeartResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Arguments go in as userId then songId, the reverse of the request's field order. The
            // result comes back through the callback rather than as a return value.
            repository.getFollowHeartData(requestValue.userId, requestValue.songId, new MediaPlayerDataSource.GetFollowHeartDataCallBack() {
                @Override
                public void onDataLoaded(PlayQueue entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/mediaplay/play/domain/GetFollowHeartResult$1", "onFollowDataOk", "V", "Laiting/business/mediaplay/play/data/model/followheart/FollowheartEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        FollowHeartResponse response = new FollowHeartResponse(entity);
                        // getUseCaseCallback() comes from the UseCase base; this hands success to
                        // whoever started the use case.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/mediaplay/play/domain/GetFollowHeartResult$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }
}
