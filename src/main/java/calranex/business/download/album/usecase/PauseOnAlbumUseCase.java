/*
 * Asks the download repository to apply pauseOnAlbum to one album and reports the outcome through
 * the use-case callback. executeUseCase first calls MagiRain.interceptMethod, and a true result
 * runs only MagiRain.doElseIfBody. Otherwise repository.pauseOnAlbum receives request.albumId and
 * an anonymous callback. Its onResultOk passes an empty PauseOnAlbumResponse to onSuccess, and its
 * onError hands the exception to onError. Each callback method makes its own interceptor check,
 * and a true result there leaves the caller without that report.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

public class PauseOnAlbumUseCase extends UseCase<PauseOnAlbumUseCase.PauseOnAlbumRequest, PauseOnAlbumUseCase.PauseOnAlbumResponse> {

    private DownloadRepository repository;

    public PauseOnAlbumUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(PauseOnAlbumRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/PauseOnAlbumResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/PauseOnAlbumResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // request.albumId is forwarded unchecked; it is null if the no-argument constructor
            // was used and the field was never set.
            repository.pauseOnAlbum(request.albumId, new DownloadDataSource.PauseOnAlbumCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/PauseOnAlbumResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The response has no fields, so the caller learns only that the
                        // repository finished without error.
                        PauseOnAlbumResponse response = new PauseOnAlbumResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/PauseOnAlbumResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    public static final class PauseOnAlbumRequest implements RequestValues {

        /**
         * This field is read once, when executeUseCase runs, so changing it afterwards does not
         * affect a call already made.
         */
        public String albumId;

        public PauseOnAlbumRequest(String albumId) {
            this.albumId = albumId;
        }

        public PauseOnAlbumRequest() {
        }
    }


    public static final class PauseOnAlbumResponse implements ResponseValue {
    }
}
