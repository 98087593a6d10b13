/*
 * Fetches the album list held by the download repository and delivers it to the use-case callback.
 * The request type carries no data, so executeUseCase uses its argument only when passing it to
 * MagiRain.interceptMethod. A true result from that check runs MagiRain.doElseIfBody and skips the
 * fetch. Otherwise repository.getAlbumList is called with an anonymous callback. Its onResultOk
 * wraps the received list in a GetDownAlbumListResponse for onSuccess, and its onError forwards
 * the exception. Each callback method first makes its own interceptor check, and a true result
 * there stops the report.
 */
package calranex.business.download.album.usecase;

import com.baidu.magirain.method.MagiRain;

import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.datasource.DownloadDataSource;
import calranex.business.download.album.datasource.DownloadRepository;
import service.frame.executor.UseCase;

import java.util.List;

public class GetDownAlbumListUseCase extends UseCase<GetDownAlbumListUseCase.GetDownAlbumListRequest, GetDownAlbumListUseCase.GetDownAlbumListResponse> {

    private DownloadRepository repository;

    public GetDownAlbumListUseCase(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetDownAlbumListRequest request) {
        if (MagiRain.interceptMethod(this, new Object[]{request},
                "calranex/business/download/album/domain/GetDownAlbumListResult", "executeUseCase", "V",
                "Laiting/business/download/album/domain/GetDownAlbumListResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // No argument from the request reaches the repository, so every execution asks for the
            // same list.
            repository.getAlbumList(new DownloadDataSource.GetAlbumListCallback() {
                @Override
                public void onResultOk(List<AlbumModel> albums) {
                    if (MagiRain.interceptMethod(this, new Object[]{albums},
                            "calranex/business/download/album/domain/GetDownAlbumListResult$1", "onResultOk", "V",
                            "Ljava/util/List;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The repository's list goes straight into the response, so an empty or
                        // null list reaches the caller just as it arrived.
                        GetDownAlbumListResponse response = new GetDownAlbumListResponse(albums);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/download/album/domain/GetDownAlbumListResult$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(exception);
                    }
                }
            });
        }
    }

    /**
     * This type has no fields, so the contents of the request never affect which albums come back.
     */
    public static final class GetDownAlbumListRequest implements RequestValues {
    }


    public static final class GetDownAlbumListResponse implements ResponseValue {

        /**
         * Holds the list received in onResultOk; this class makes no copy of it.
         */
        public List<AlbumModel> albums;

        public GetDownAlbumListResponse(List<AlbumModel> albums) {
            this.albums = albums;
        }
    }
}
