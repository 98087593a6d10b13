/*
 * Loads the audio entries of one album from the download repository and returns them through the
 * use-case callback. executeUseCase first calls MagiRain.interceptMethod, and when that returns
 * true only MagiRain.doElseIfBody runs. Otherwise repository.getAudioList receives the request's
 * includeDownloaded flag and albumId, plus an anonymous callback. Its onResultOk wraps the list in
 * a GetDownAudioListResponse for onSuccess, and its onError passes the exception on. Both callback
 * methods repeat the interceptor check before reporting.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.data.model.AudioModel;
import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

import java.util.List;

public class GetDownAudioListUseCase extends UseCase<GetDownAudioListUseCase.GetDownAudioListRequest, GetDownAudioListUseCase.GetDownAudioListResponse> {

    private DownloadRepository repository;

    public GetDownAudioListUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetDownAudioListRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request},
                "calranex/business/download/album/domain/GetDownAudioListResult", "executeUseCase", "V",
                "Laiting/business/download/album/domain/GetDownAudioListResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The flag comes before the album id in this call. How the flag shapes the result is
            // left to the repository; for example, a request built as (false, "a1") is forwarded
            // as exactly those two values.
            repository.getAudioList(request.includeDownloaded, request.albumId, new DownloadDataSource.GetAudioListCallback() {
                @Override
                public void onResultOk(List<AudioModel> audios) {
                    if (MagiRain.interceptMethod(this, new Object[]{audios},
                            "calranex/business/download/album/domain/GetDownAudioListResult$1", "onResultOk", "V",
                            "Ljava/util/List;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The response keeps the repository's list reference unchanged, including
                        // when it is empty.
                        GetDownAudioListResponse response = new GetDownAudioListResponse(audios);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/GetDownAudioListResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    public static final class GetDownAudioListRequest implements RequestValues {

        /**
         * With the no-argument constructor this stays false and albumId stays null, and both are
         * then forwarded as such.
         */
        public boolean includeDownloaded;
        public String albumId;


        public GetDownAudioListRequest(boolean includeDownloaded, String albumId) {
            this.includeDownloaded = includeDownloaded;
            this.albumId = albumId;
        }

        public GetDownAudioListRequest() {
        }
    }


    public static final class GetDownAudioListResponse implements ResponseValue {

        /**
         * Holds the list passed in by the constructor; this class never replaces or copies it.
         */
        public List<AudioModel> audios;

        public GetDownAudioListResponse(List<AudioModel> audios) {
            this.audios = audios;
        }
    }
}
