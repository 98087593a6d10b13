/*
 * Deletes a list of albums through the download repository and reports completion through the
 * use-case callback. executeUseCase checks MagiRain.interceptMethod first. A true result runs only
 * MagiRain.doElseIfBody, and no deletion is requested. Otherwise repository.deleteAlbums receives
 * request.albumIds with an anonymous callback. Its onResultOk sends an empty DeleteAlbumsResponse
 * to onSuccess, and its onError relays the exception. Each callback method makes its own
 * interceptor check, and a true result there means the caller receives nothing from that branch.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

import java.util.List;

public class DeleteAlbumsUseCase extends UseCase<DeleteAlbumsUseCase.DeleteAlbumsRequest, DeleteAlbumsUseCase.DeleteAlbumsResponse> {

    private DownloadRepository repository;

    public DeleteAlbumsUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(DeleteAlbumsRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/download/album/domain/DeleteAlbumsResult",
                "executeUseCase", "V", "Laiting/business/download/album/domain/DeleteAlbumsResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The list reference itself is handed over; this method neither copies it nor checks
            // it for null or emptiness.
            repository.deleteAlbums(request.albumIds, new DownloadDataSource.DeleteAlbumsCallback() {
                @Override
                public void onResultOk() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/domain/DeleteAlbumsResult$1", "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The response carries no fields, so reaching onSuccess is the only
                        // information the caller gets.
                        DeleteAlbumsResponse response = new DeleteAlbumsResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/DeleteAlbumsResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    public static final class DeleteAlbumsRequest implements RequestValues {

        /**
         * This field stays null when the no-argument constructor is used and the field is not set
         * afterwards.
         */
        public List<String> albumIds;

        public DeleteAlbumsRequest(List<String> albumIds) {
            this.albumIds = albumIds;
        }

        public DeleteAlbumsRequest() {
        }
    }


    public static final class DeleteAlbumsResponse implements ResponseValue {
    }
}
