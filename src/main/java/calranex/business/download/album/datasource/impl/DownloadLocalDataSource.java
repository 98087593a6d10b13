/*
 * Adapts a LocalApi store to the DownloadDataSource contract. Each operation calls the matching
 * LocalApi method and wraps the caller's callback in an anonymous listener that turns onSuccess
 * into onResultOk and onFailure into onError, carrying lists and exceptions across unchanged. Each
 * method, and each listener method, first asks MagiRain.interceptMethod whether to take over; on
 * true it runs doElseIfBody and skips either the LocalApi call or the forwarding to the caller.
 * The only state is the final LocalApi reference. albumHadPay makes no LocalApi call.
 */
package calranex.business.download.album.datasource.impl;

import calranex.business.download.album.data.local.LocalApi;
import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.data.model.AudioModel;
import calranex.business.download.album.datasource.DownloadDataSource;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

public class DownloadLocalDataSource implements DownloadDataSource {
    /**
     * Final and assigned once, so every method and listener uses the same store for the object's
     * lifetime. A null store makes any call the hook does not take over throw
     * NullPointerException.
     */
    private final LocalApi localStore;

    public DownloadLocalDataSource(LocalApi localStore) {
        this.localStore = localStore;
    }

    // Each method and callback first lets the MagiRain hot-patch hook take over.
    @Override
    public void getAlbumList(final GetAlbumListCallback callback) {
        // callback is declared final so the anonymous listener below can capture it; the listener
        // keeps that reference until LocalApi invokes it.
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "getAlbumList", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$getAlbumListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The listener is the only link from LocalApi's result to the caller. For example,
            // with the hook returning false at each step, getAlbumList(cb) calls
            // localStore.getAlbumList(listener); when LocalApi later calls listener.onSuccess with
            // a three-album list, the hook is asked again and, declining, cb.onResultOk receives
            // that same three-element list.
            localStore.getAlbumList(new LocalApi.GetAlbumListCallback() {
                @Override
                public void onSuccess(List<AlbumModel> albums) {
                    // Inside the listener, this is the anonymous listener, not the data source, so
                    // the hook gets the listener instance and a class string with a $ suffix. A
                    // true result here means the caller is not given the album list.
                    if (MagiRain.interceptMethod(this, new Object[]{albums},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$1",
                            "onResultOk", "V", "Ljava/util/List;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // No copy, filter or null check happens, so an empty or null list reaches
                        // the caller as received.
                        callback.onResultOk(albums);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failures follow the same pattern: the exception object goes to onError
                    // unchanged unless the hook takes over.
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$1",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Same shape as getAlbumList. downloadedOnly and albumId go to LocalApi untouched, and the
     * audio list is forwarded as received.
     */
    @Override
    public void getAudioList(boolean downloadedOnly, String albumId, final GetAudioListCallback callback) {
        // downloadedOnly is autoboxed to Boolean for the hook's Object array.
        if (MagiRain.interceptMethod(this, new Object[]{downloadedOnly, albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "getAudioList", "V",
                "ZLjava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$getAudioListCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.getAudioList(downloadedOnly, albumId, new LocalApi.GetAudioListCallback() {
                @Override
                public void onSuccess(List<AudioModel> audios) {
                    if (MagiRain.interceptMethod(this, new Object[]{audios},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$2",
                            "onResultOk", "V", "Ljava/util/List;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk(audios);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // The exception is not wrapped or logged before it reaches the caller's
                    // onError.
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$2",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Deletes the listed albums through LocalApi and reports completion with no payload. The ID
     * list is passed along with no check for null, empty or repeated entries.
     */
    @Override
    public void deleteAlbums(List<String> albumIds, final DeleteAlbumsCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumIds, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "deleteAlbums", "V",
                "Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAlbumsCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.deleteAlbums(albumIds, new LocalApi.DeleteAlbumsCallback() {
                @Override
                public void onSuccess() {
                    // Listener methods without parameters give the hook an empty Object array and
                    // an empty descriptor string.
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$3",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$3",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * This listener overrides only onSuccess, in line with DeleteAudioCallback, which declares no
     * error method to forward to. albumId and audioIds reach LocalApi without validation.
     */
    @Override
    public void deleteAudios(String albumId, List<String> audioIds, final DeleteAudioCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, audioIds, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "deleteAudios", "V",
                "Ljava/lang/String;Ljava/util/List;Laiting/business/download/album/data/repository/DownloadDataSource$DeleteAudioCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.deleteAudios(albumId, audioIds, new LocalApi.DeleteAudioCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$4",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }
            });
        }
    }

    /**
     * Sends the start-all request to LocalApi with no arguments. Success and failure map onto
     * StartAllCallback in the same way as in the other operations.
     */
    @Override
    public void startAll(final StartAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "startAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$StartAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.startAll(new LocalApi.StartAllCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$5",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$5",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Mirrors startAll but calls LocalApi.pauseAll, using its own listener with a distinct class
     * string for the hook.
     */
    @Override
    public void pauseAll(final PauseAllCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "pauseAll", "V",
                "Laiting/business/download/album/data/repository/DownloadDataSource$PauseAllCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.pauseAll(new LocalApi.PauseAllCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$6",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$6",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * albumId is passed to LocalApi unchecked, and each of the two listener methods forwards to
     * StartOnAlbumCallback only when the hook declines.
     */
    @Override
    public void startOnAlbum(String albumId, final StartOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "startOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$StartOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.startOnAlbum(albumId, new LocalApi.StartOnAlbumCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$7",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$7",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Same flow as startOnAlbum, with LocalApi.pauseOnAlbum and PauseOnAlbumCallback.
     */
    @Override
    public void pauseOnAlbum(String albumId, final PauseOnAlbumCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "pauseOnAlbum", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$PauseOnAlbumCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            localStore.pauseOnAlbum(albumId, new LocalApi.PauseOnAlbumCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$8",
                            "onResultOk", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onResultOk();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/download/album/data/repository/source/DownloadLocalDataSource$8",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void albumHadPay(String albumId, AlbumHadPayCallback callback) {
        // If the hook returns false, the method returns without touching LocalApi or the callback,
        // so this source fires neither onResultOk nor onError.
        if (MagiRain.interceptMethod(this, new Object[]{albumId, callback},
                "calranex/business/download/album/data/repository/source/DownloadLocalDataSource", "albumHadPay", "V",
                "Ljava/lang/String;Laiting/business/download/album/data/repository/DownloadDataSource$AlbumHadPayCallback;")) {
            MagiRain.doElseIfBody();
        }
        // The local source does nothing here.
    }
}
