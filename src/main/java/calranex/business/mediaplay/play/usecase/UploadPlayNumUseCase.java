/*
 * Reports one play of a song for a user through the repository's updatePlayNumUnlogin, then
 * signals completion to the use-case callback. executeUseCase casts the request and hands it to
 * runUseCase. The anonymous UpdatePlayStatusCallBack turns onUpdateOk into an empty
 * UploadPlayNumResponse and passes the exception from onError straight on. Each method is guarded
 * by MagiRain.interceptMethod; when that returns true, the method calls MagiRain.doElseIfBody and
 * skips its own body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 播放统计
 */
public class UploadPlayNumUseCase extends UseCase<UploadPlayNumUseCase.UploadPlayNumRequest, UploadPlayNumUseCase.UploadPlayNumResponse> {
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase( UploadPlayNumRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UploadPlayNumResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((UploadPlayNumRequest) requestValue);
        }
    }

    /**
     * Carries no data; its arrival through onSuccess is the only sign that the upload worked.
     */
    public static final class UploadPlayNumResponse implements ResponseValue {
    }

    public static final class UploadPlayNumRequest implements RequestValues {
        public String userId;
        public String songId;

        /**
         * The order is userId then songId, which is also the order in which updatePlayNumUnlogin
         * receives them.
         */
        public UploadPlayNumRequest(String userId, String songId) {
            this.userId = userId;
            this.songId = songId;
        }
    }

    public UploadPlayNumUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final UploadPlayNumRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UploadPlayNumResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/UploadPlayNumResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Uses the same UpdatePlayStatusCallBack type as UploadPlayStatusUseCase, so neither
            // success path receives any values.
            repository.updatePlayNumUnlogin(requestValue.userId, requestValue.songId, new MediaPlayerDataSource.UpdatePlayStatusCallBack() {
                @Override
                public void onUpdateOk() {
                    if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/mediaplay/play/domain/UploadPlayNumResult$1", "onUpdateOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // A new empty response is built for each success.
                        UploadPlayNumResponse response = new UploadPlayNumResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/mediaplay/play/domain/UploadPlayNumResult$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The repository's exception reaches the caller unchanged.
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }
}
