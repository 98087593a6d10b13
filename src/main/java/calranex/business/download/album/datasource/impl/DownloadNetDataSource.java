/*
 * Adapts a NetApi store to DownloadDataSource, but only albumHadPay does any work. It calls
 * NetApi.albumHadPay and forwards the boolean result or the exception to the caller's callback
 * through an anonymous listener. Every other operation only consults MagiRain.interceptMethod and,
 * on a true result, runs doElseIfBody; otherwise it returns without calling NetApi or the
 * callback. The single field is the final NetApi reference set in the constructor.
 */
package calranex.business.download.album.datasource.impl;

import calranex.business.download.album.callback.NetApi;
import calranex.business.download.album.datasource.DownloadDataSource;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

public class DownloadNetDataSource implements DownloadDataSource {
    /**
     * Read only by albumHadPay. A null value makes that method throw NullPointerException when the
     * hook does not take over.
     */
    private final NetApi netStore;

    public DownloadNetDataSource(NetApi netStore) {
        this.netStore = netStore;
    }

    // Each method and callback first lets the MagiRain hot-patch hook take over.
    @Override
    public void albumHadPay(String albumId, AlbumHadPayCallback callback) {
        // callback is not declared final but is captured by the listener, so it must stay
        // effectively final; reassigning it in this method would stop the code compiling.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "albumHadPay", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$AlbumHadPayCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // NetApi calls onResult or onError on this listener, and each forwards to the caller
            // only when the hook returns false. For example, if NetApi reports onResult(true), the
            // hook gets a one-element array holding Boolean.TRUE; if it declines,
            // callback.onResultOk(true) runs.
            netStore.albumHadPay(albumId, new NetApi.AlbumHadPayCallback() {
                @Override
                public void onError(Exception e) {
                    // The exception is forwarded as the same object, with no wrapping or logging.
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadNetDataSource$1", "onError",
                            "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResult(boolean isPay) {
                    // isPay is autoboxed for the hook's array, and the caller receives the
                    // primitive value unchanged.
                    if (MagiRain.interceptMethod(this, new Object[]{isPay},
                            "calranex/business/download/album/data/repository/source/DownloadNetDataSource$1",
                            "onResultOk", "V", "Z")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk(isPay);
                    }
                }
            });
        }
    }

    // The remaining operations do nothing on the network source.
    @Override
    public void pauseOnAlbum(String albumId, PauseOnAlbumCallback callback) {
        // When the hook returns false, no callback method is invoked, so a caller of pauseOnAlbum
        // on this source gets no result.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "pauseOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$PauseOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void startOnAlbum(String albumId, StartOnAlbumCallback callback) {
        // Same as pauseOnAlbum: the albumId and callback reach only the hook.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "startOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$StartOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void deleteAudios(String albumId, List<String> audioIds, DeleteAudioCallback callback) {
        // audioIds is placed in the hook's array but is otherwise unused here.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioIds, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "deleteAudios", "V",
                "Ljava/lang/String;Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAudioCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void deleteAlbums(List<String> albumIds, DeleteAlbumsCallback callback) {
        // Neither onResultOk nor onError fires from this method when the hook declines.
        if (MagiRain.interceptMethod(this, new Object[]{albumIds, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "deleteAlbums", "V",
                "Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAlbumsCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void getAudioList(boolean downloadedOnly, String albumId, GetAudioListCallback callback) {
        // downloadedOnly is autoboxed into the hook's array, and no other code here uses the
        // arguments.
        if (MagiRain.interceptMethod(this, new Object[]{downloadedOnly, albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "getAudioList", "V",
                "ZLjava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$getAudioListCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void getAlbumList(GetAlbumListCallback callback) {
        // No album list is produced here; the callback is not invoked when the hook declines.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "getAlbumList", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$getAlbumListCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void pauseAll(PauseAllCallback callback) {
        // The callback is handed only to the hook; this source never calls it.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "pauseAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$PauseAllCallback;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void startAll(StartAllCallback callback) {
        // As with pauseAll, the callback reaches only the hook and never gets onResultOk or
        // onError from this class.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadNetDataSource", "startAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$StartAllCallback;")) {
            MagiRain.doElseIfBody();
        }
    }
}
