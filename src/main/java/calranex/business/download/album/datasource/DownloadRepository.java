/*
 * Forwards every DownloadDataSource operation to the one delegate given at construction, passing
 * the caller's arguments and callback through untouched, so results come straight from the
 * delegate. Before each forward, MagiRain.interceptMethod receives this instance, the arguments in
 * an Object array, and strings giving a class path, the method name, "V" and a JVM parameter
 * descriptor. When it returns true, doElseIfBody runs instead and the delegate is not called. The
 * delegate is the only state, and the class adds no threading, caching or error handling.
 */
package calranex.business.download.album.datasource;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

public class DownloadRepository implements DownloadDataSource {
    /**
     * Set by the constructor and read by every method. If it is null, any call the hook does not
     * take over throws NullPointerException.
     */
    private DownloadDataSource delegate = null;

    /**
     * The delegate is not checked here, so callers must pass a non-null DownloadDataSource.
     */
    public DownloadRepository(DownloadDataSource delegate) {
        this.delegate = delegate;
    }

    // Each method first lets the MagiRain hot-patch hook take over; otherwise it forwards to the delegate.
    @Override
    public void albumHadPay(String albumId, AlbumHadPayCallback callback) {
        // The two branches are exclusive. When the hook returns true, doElseIfBody replaces the
        // forward and the delegate never sees this call or its callback.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "albumHadPay", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$AlbumHadPayCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.albumHadPay(albumId, callback);
        }
    }

    @Override
    public void pauseOnAlbum(String albumId, PauseOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "pauseOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$PauseOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.pauseOnAlbum(albumId, callback);
        }
    }

    @Override
    public void startOnAlbum(String albumId, StartOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "startOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$StartOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.startOnAlbum(albumId, callback);
        }
    }

    @Override
    public void deleteAudios(String albumId, List<String> audioIds, DeleteAudioCallback callback) {
        // audioIds is not copied; the delegate receives the caller's own List reference, and a
        // null or empty list is forwarded as is.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioIds, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "deleteAudios", "V",
                "Ljava/lang/String;Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAudioCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.deleteAudios(albumId, audioIds, callback);
        }
    }

    @Override
    public void deleteAlbums(List<String> albumIds, DeleteAlbumsCallback callback) {
        // Same shape as the other forwards: the list and the callback go into the hook's array in
        // parameter order.
        if (MagiRain.interceptMethod(this, new Object[]{albumIds, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "deleteAlbums", "V",
                "Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAlbumsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.deleteAlbums(albumIds, callback);
        }
    }

    @Override
    public void getAudioList(boolean downloadedOnly, String albumId, GetAudioListCallback callback) {
        // downloadedOnly is autoboxed to Boolean to fit the hook's Object array, while the
        // delegate still receives the primitive value.
        if (MagiRain.interceptMethod(this, new Object[]{downloadedOnly, albumId, callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "getAudioList", "V",
                "ZLjava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$getAudioListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.getAudioList(downloadedOnly, albumId, callback);
        }
    }

    @Override
    public void getAlbumList(GetAlbumListCallback callback) {
        // Methods whose only parameter is the callback give the hook a one-element array.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "getAlbumList", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$getAlbumListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.getAlbumList(callback);
        }
    }

    @Override
    public void pauseAll(PauseAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "pauseAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$PauseAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The caller's callback is passed on unchanged, so the delegate decides when, and
            // whether, onResultOk or onError fires.
            delegate.pauseAll(callback);
        }
    }

    @Override
    public void startAll(StartAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/DownloadRepository", "startAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$StartAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            delegate.startAll(callback);
        }
    }

}
