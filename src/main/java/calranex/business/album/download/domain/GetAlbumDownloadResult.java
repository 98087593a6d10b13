/*
 * Runs the album download fetch as a UseCase: executeUseCase unpacks RequestValues into the
 * repository call, wraps each loaded result in a ResponseValue and reports it through the callback
 * from getUseCaseCallback(). Errors go to that callback's onError unchanged. The callback is
 * looked up only when a reply arrives, not when executeUseCase starts.
 */
package calranex.business.album.download.domain;

import calranex.business.album.download.model.AlbumDownloadResult;
import calranex.business.album.download.data.repository.AlbumDownloadDataSource;
import calranex.business.album.download.data.repository.AlbumDownloadRepository;
import service.frame.executor.UseCase;

import com.baidu.magirain.method.MagiRain;

public class GetAlbumDownloadResult extends UseCase<GetAlbumDownloadResult.RequestValues, GetAlbumDownloadResult.ResponseValue> {

    AlbumDownloadRepository repository;

    public GetAlbumDownloadResult(AlbumDownloadRepository repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Lets a hotfix patch replace this method's body.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "calranex/business/album/download/domain/GetAlbumDownloadResult", "executeUseCase", "V",
                "Laiting/business/album/download/domain/GetAlbumDownloadResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // albumId is sent as the repository's fileKey; fields are read by name, so the differing
        // pageSize/pageNum order between RequestValues and the repository signature does not mix
        // them up.
        repository.getAlbumDownloadResult(requestValues.albumId, requestValues.pageNum, requestValues.pageSize, new AlbumDownloadDataSource.GetAlbumDownloadCallBack() {
            @Override
            public void onAlbumDownloadResultLoaded(AlbumDownloadResult result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/album/download/domain/GetAlbumDownloadResult$1",
                        "onAlbumDownloadResultLoaded", "V",
                        "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Wrapping keeps the repository callback type out of the UseCase response type;
                // the result object itself is passed by reference.
                ResponseValue responseValue = new ResponseValue(result);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/album/download/domain/GetAlbumDownloadResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                getUseCaseCallback().onError(exception);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues{

        public String albumId;

        public int pageSize;

        public int pageNum;

        /**
         * Takes pageSize before pageNum, the reverse of the repository method; for example
         * RequestValues(id, 50, 2) asks for page 2 with 50 entries per page.
         */
        public RequestValues(String albumId,int pageSize,int pageNum){
            this.albumId = albumId;
            this.pageSize = pageSize;
            this.pageNum = pageNum;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue{

        /**
         * The same object the data source delivered; the presenter later replaces its audios list
         * in place.
         */
        public AlbumDownloadResult result;

        public ResponseValue(AlbumDownloadResult result){
            this.result = result;
        }
    }
}
