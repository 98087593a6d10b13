/*
 * Loads a page of a play list through the repository and reports the PlayQueueListEntity, or the
 * error, to the use-case callback. PlayListRequest carries ten paging, sorting and playback
 * values. executeUseCase casts the request and calls runUseCase, which forwards all ten values to
 * getPlayListResult along with an anonymous callback. On success the callback wraps the entity in
 * a PlayListResponse; on error it hands the exception on unchanged. Each method first asks
 * MagiRain.interceptMethod and, when that returns true, runs MagiRain.doElseIfBody in place of its
 * own body.
 */
package calranex.business.mediaplay.play.usecase;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.MediaPlayerDataSource;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * 获取播放列表数据
 */

public class PlayListUseCase extends UseCase<PlayListUseCase.PlayListRequest, PlayListUseCase.PlayListResponse> {
    private final MediaPlayerRepository repository;

    @Override
    protected void executeUseCase(PlayListRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetPlayListResult", "executeUseCase", "V", "Lservice/frame/executor/UseCase$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            runUseCase((PlayListRequest) requestValue);
        }
    }

    public static final class PlayListResponse implements ResponseValue {
        public PlayQueueListEntity entity;

        public PlayListResponse(PlayQueueListEntity entity) {
            this.entity = entity;
        }
    }

    public static final class PlayListRequest implements RequestValues {
        /**
         * The request only stores these values and checks or adjusts none of them, so a negative
         * pageIndex or a limit of zero reaches the repository as given.
         */
        public boolean autoPlay;
        public String playListId;
        public String playListName;
        public int pageSize;
        public int pageIndex;
        public int sortType;
        public int position;
        public int total;
        public int offset;
        public int limit;

        /**
         * Parameter order differs from field order: position comes second, and pageSize and
         * pageIndex come last. Callers must follow this signature, not the field list.
         */
        public PlayListRequest(boolean isAutoPlay, int position, String playListId,
                               String playListName, int sortType, int total, int offset,
                               int limit, int pageSize, int pageIndex) {
            this.autoPlay = isAutoPlay;
            this.playListId = playListId;
            this.playListName = playListName;
            this.pageSize = pageSize;
            this.pageIndex = pageIndex;
            this.sortType = sortType;
            this.position = position;
            this.total = total;
            this.offset = offset;
            this.limit = limit;
        }
    }

    /**
     * The parameter is named playlistDataSource but must be a MediaPlayerRepository; it becomes
     * the only repository this use case talks to.
     */
    public PlayListUseCase(MediaPlayerRepository playlistDataSource) {
        this.repository = playlistDataSource;
    }

    protected void runUseCase(final PlayListRequest requestValue) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValue}, "calranex/business/mediaplay/play/domain/GetPlayListResult", "executeUseCase", "V", "Laiting/business/mediaplay/play/domain/GetPlayListResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // Arguments follow the constructor's order (autoPlay, position, id, name, sortType,
            // total, offset, limit, pageSize, pageIndex), not the field order. Swapping two of the
            // int arguments would still compile but would send the wrong values.
            repository.getPlayListResult(requestValue.autoPlay, requestValue.position, requestValue.playListId, requestValue.playListName, requestValue.sortType, requestValue.total, requestValue.offset, requestValue.limit, requestValue.pageSize, requestValue.pageIndex, new MediaPlayerDataSource.GetPlayListCallback() {

                @Override
                public void onPlayListResultLoaded(PlayQueueListEntity entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/mediaplay/play/domain/GetPlayListResult$1", "onPlayListResultLoaded", "V", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The response holds the entity exactly as loaded; nothing is copied or
                        // filtered here.
                        PlayListResponse response = new PlayListResponse(entity);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception}, "calranex/business/mediaplay/play/domain/GetPlayListResult$1", "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception reaches the caller as it is, so its type and message are
                        // whatever the repository produced.
                        getUseCaseCallback().onError(exception);
                    }
                }

            });
        }
    }
}
