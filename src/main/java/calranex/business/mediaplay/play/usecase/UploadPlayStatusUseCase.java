/*
 * Sends the play status of a song on a device, together with duration and progress, to the
 * repository's updatePlayStatusResult, then reports success or failure. executeUseCase casts the
 * request and calls runUseCase. The anonymous UpdatePlayStatusCallBack maps onUpdateOk to an empty
 * UploadPlayStatusResponse and passes the exception from onError on to the use-case callback. Each
 * method first calls MagiRain.interceptMethod and, if it returns true, runs MagiRain.doElseIfBody
 * rather than its body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 上报状态
 */

public class UploadPlayStatusUseCase extends UseCase<UploadPlayStatusUseCase.UploadPlayStatusRequest, UploadPlayStatusUseCase.UploadPlayStatusResponse> {
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(UploadPlayStatusRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UploadPlayStatusResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((UploadPlayStatusRequest) requestValue);
        }
    }

    /**
     * Empty, because success brings no data back from the repository.
     */
    public static final class UploadPlayStatusResponse implements ResponseValue {
    }

    public static final class UploadPlayStatusRequest implements RequestValues {
        public String userId;
        public String songId;
        /**
         * playStatus, duration and progress are plain ints passed through unchanged. Their units
         * and allowed values are set by the data source, and nothing here checks that progress
         * stays within duration.
         */
        public int playStatus;
        public String deviceId;
        public int duration;
        public int progress;

        /**
         * Argument order is user, song, status, device, duration, progress. Duration and progress
         * are both ints, so swapping them still compiles but sends the wrong values.
         */
        public UploadPlayStatusRequest(String userId, String songId, int playStatus, String deviceId, int duration, int progress) {
            this.userId = userId;
            this.songId = songId;
            this.playStatus = playStatus;
            this.deviceId = deviceId;
            this.duration = duration;
            this.progress = progress;
        }
    }

    public UploadPlayStatusUseCase(MediaPlayerRepository repository) {
        this.repository = repository;
    }

    protected void runUseCase(final UploadPlayStatusRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/UploadPlayStatusResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/UploadPlayStatusResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The six fields are passed in the constructor's order.
            repository.updatePlayStatusResult(requestValue.userId, requestValue.songId, requestValue.playStatus, requestValue.deviceId, requestValue.duration, requestValue.progress, new MediaPlayerDataSource.UpdatePlayStatusCallBack() {
                @Override
                public void onUpdateOk() {
                    if (MagiRain.interceptMethod(this, new Object[]{}, "calranex/business/mediaplay/play/domain/UploadPlayStatusResult$1", "onUpdateOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        UploadPlayStatusResponse response = new UploadPlayStatusResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/mediaplay/play/domain/UploadPlayStatusResult$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The failure reaches the caller unchanged; nothing here retries the
                        // upload.
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }
}
