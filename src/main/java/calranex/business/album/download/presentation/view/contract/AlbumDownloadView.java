/*
 * Callbacks the album download screen implements so its presenter can report a loaded page, a
 * failed load, newly queued downloads and batch or per-audio status changes.
 */
package calranex.business.album.download.presentation.view.contract;

import calranex.business.album.download.model.AlbumDownloadResult;

public interface AlbumDownloadView {

    void getAlbumDownloadSuccess(AlbumDownloadResult albumDownloadListResult);

    void getAlbumDownloadFail(Exception ex);

    void addDownloadRefreshUi();

    void batchRefreshDownloadStatus(AlbumDownloadResult albumDownloadListResult);

    void singleRefreshDownloadStatus(String audioId, int status);
}
