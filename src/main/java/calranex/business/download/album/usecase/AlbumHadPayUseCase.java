/*
 * Asks the download repository whether an album has been paid for, and hands the answer back
 * through the use-case callback. executeUseCase first calls MagiRain.interceptMethod. When that
 * returns true, only MagiRain.doElseIfBody runs and the repository is never queried. Otherwise
 * repository.albumHadPay receives request.albumId and an anonymous callback. Its onResultOk wraps
 * the boolean in an AlbumHadPayResponse for onSuccess, and its onError forwards the exception
 * unchanged. Each callback method repeats the same interceptor check before acting, so a true
 * result there keeps that outcome from reaching the caller.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

public class AlbumHadPayUseCase extends UseCase<AlbumHadPayUseCase.AlbumHadPayRequest, AlbumHadPayUseCase.AlbumHadPayResponse> {

    /**
     * Set once by the constructor, and every execution goes through this repository.
     */
    private DownloadRepository repository;

    public AlbumHadPayUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(AlbumHadPayRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/AlbumHadPayResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/AlbumHadPayResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The album id is passed exactly as the request holds it; this method does not check
            // it for null or emptiness.
            repository.albumHadPay(request.albumId, new DownloadDataSource.AlbumHadPayCallback() {
                @Override
                public void onResultOk(boolean hadPay) {
                    if (MagiRain.interceptMethod(this, new Object[]{hadPay},
                            "calranex/business/download/album/domain/AlbumHadPayResult$1", "onResultOk", "V", "Z")) {
                        MagiRain.doElseIfBody();
                    } else {
                        AlbumHadPayResponse response = new AlbumHadPayResponse();
                        // For example, a repository answer of true yields a response whose hadPay
                        // is true, and false yields false.
                        response.hadPay = hadPay;
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/AlbumHadPayResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    public static final class AlbumHadPayRequest implements RequestValues {

        /**
         * This field is public and mutable; the no-argument constructor leaves it null until a
         * caller assigns it.
         */
        public String albumId;

        public AlbumHadPayRequest(String albumId) {
            this.albumId = albumId;
        }

        public AlbumHadPayRequest() {
        }
    }


    public static final class AlbumHadPayResponse implements ResponseValue {
        public boolean hadPay;
    }
}
