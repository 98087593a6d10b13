/*
 * Asks the download repository to apply startOnAlbum to one album and reports the result through
 * the use-case callback. executeUseCase first calls MagiRain.interceptMethod, and when that
 * returns true only MagiRain.doElseIfBody runs. Otherwise repository.startOnAlbum gets
 * request.albumId and an anonymous callback. Its onResultOk sends an empty StartOnAlbumResponse to
 * onSuccess, and its onError forwards the exception. Each callback method repeats the interceptor
 * check, and a true result there means that outcome is not passed to the caller.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

public class StartOnAlbumUseCase extends UseCase<StartOnAlbumUseCase.StartOnAlbumRequest, StartOnAlbumUseCase.StartOnAlbumResponse> {

    private DownloadRepository repository;

    public StartOnAlbumUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(StartOnAlbumRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/StartOnAlbumResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/StartOnAlbumResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The album id goes to the repository as is; no null or empty check happens here.
            repository.startOnAlbum(request.albumId, new DownloadDataSource.StartOnAlbumCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/StartOnAlbumResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // No data comes back on success; the empty response only marks completion.
                        StartOnAlbumResponse response = new StartOnAlbumResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/StartOnAlbumResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    public static final class StartOnAlbumRequest implements RequestValues {

        /**
         * This field is public and mutable, and it stays null under the no-argument constructor
         * until assigned; its value is read when executeUseCase runs.
         */
        public String albumId;

        public StartOnAlbumRequest(String albumId) {
            this.albumId = albumId;
        }

        public StartOnAlbumRequest() {
        }
    }


    public static final class StartOnAlbumResponse implements ResponseValue {
    }
}
