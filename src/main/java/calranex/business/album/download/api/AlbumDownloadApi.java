/*
 * Contract for requesting one page of an album's download list, with the outcome delivered
 * asynchronously through AlbumDownloadCallback.
 */
package calranex.business.album.download.api;

import calranex.business.album.download.model.AlbumDownloadResult;

public interface AlbumDownloadApi {
    void requestAlbumDownload(String section_id, int pageNum, int pageSize, AlbumDownloadCallback callback);


    interface AlbumDownloadCallback {
        void onSuccess(AlbumDownloadResult result);

        void onFailure(Exception e);
    }
}
