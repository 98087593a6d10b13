/*
 * Declares the asynchronous contract for fetching one page of an album's download list; results
 * and errors come back through the nested callback, not a return value.
 */
package calranex.business.album.download.data.repository;

import calranex.business.album.download.model.AlbumDownloadResult;

public interface AlbumDownloadDataSource {

    interface GetAlbumDownloadCallBack{

        void onAlbumDownloadResultLoaded(AlbumDownloadResult result);

        void onError(Exception exception);

    }

    void getAlbumDownloadResult(String fileKey,int pageNum,int pageSize,GetAlbumDownloadCallBack callback);
}
