/*
 * Fetches an album download page from the remote API and adapts its callback to the data source
 * callback: the API's onSuccess becomes onAlbumDownloadResultLoaded and onFailure becomes onError,
 * each forwarding its argument unchanged. Nothing here switches threads, so results arrive on
 * whatever thread the API invokes its callback on.
 */
package calranex.business.album.download.data.repository.source;

import calranex.business.album.download.api.AlbumDownloadApi;
import calranex.business.album.download.model.AlbumDownloadResult;
import calranex.business.album.download.data.repository.AlbumDownloadDataSource;

import com.baidu.magirain.method.MagiRain;

public class AlbumDownloadCloudDataSource implements AlbumDownloadDataSource {

    private final AlbumDownloadApi remoteSource;

    public AlbumDownloadCloudDataSource(AlbumDownloadApi remoteSource){
        this.remoteSource = remoteSource;
    }

    @Override
    public void getAlbumDownloadResult(String fileKey, int pageNum, int pageSize, GetAlbumDownloadCallBack callback) {
        // Lets a hotfix patch replace this method's body.
        if (MagiRain.interceptMethod(this, new Object[]{fileKey, pageNum, pageSize, callback},
                "calranex/business/album/download/data/repository/source/AlbumDownloadCloudDataSource",
                "getAlbumDownloadResult", "V",
                "Ljava/lang/String;IILaiting/business/album/download/data/repository/AlbumDownloadDataSource$GetAlbumDownloadCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The anonymous callback captures the caller's callback, so each remote request keeps its
        // own reply target even when several are in flight.
        remoteSource.requestAlbumDownload(fileKey, pageNum, pageSize, new AlbumDownloadApi.AlbumDownloadCallback() {
            @Override
            public void onSuccess(AlbumDownloadResult listResult) {
                if (MagiRain.interceptMethod(this, new Object[]{listResult},
                        "calranex/business/album/download/data/repository/source/AlbumDownloadCloudDataSource$1",
                        "onAlbumDownloadResultLoaded", "V",
                        "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The API's result object is passed through by reference with no null check, so a
                // null result reaches the caller as null.
                callback.onAlbumDownloadResultLoaded(listResult);
            }

            @Override
            public void onFailure(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/album/download/data/repository/source/AlbumDownloadCloudDataSource$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Failures are not retried or wrapped; the same exception instance reaches the
                // caller.
                callback.onError(exception);
            }
        });
    }

}
