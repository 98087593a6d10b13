/*
 * Declares a callback-based contract for reading and changing locally stored download albums and
 * their audios: listing them, deleting them, and starting or pausing downloads either globally or
 * for one album. Each operation takes its own callback type, with onSuccess and, for all but
 * deleting audios, onFailure.
 */
package calranex.business.download.album.data.local;

import java.util.List;

import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.data.model.AudioModel;

/**
 * 本地API接口
 */

public interface LocalApi {

    /**
     * onSuccess can receive null instead of an empty list when nothing is stored, as LocalApiImpl
     * does.
     */
    interface GetAlbumListCallback{
        void onSuccess(List<AlbumModel> models);
        void onFailure(Exception e);
    }
    void getAlbumList(GetAlbumListCallback callback);

    interface GetAudioListCallback{
        void onSuccess(List<AudioModel> models);
        void onFailure(Exception e);
    }
    /**
     * isDownload is passed straight through to choose which audio records of the album are
     * returned.
     */
    void getAudioList(boolean isDownload,String albumId ,GetAudioListCallback callback);

    interface DeleteAlbumsCallback{
        void onSuccess();
        void onFailure(Exception e);
    }
    void deleteAlbums(List<String> albumIds, DeleteAlbumsCallback callback);

    /**
     * This is the only callback without onFailure, so an implementation cannot report a failed
     * audio deletion through it.
     */
    interface DeleteAudioCallback{
        void onSuccess();
    }
    void deleteAudios(String albumId, List<String> audioIds, DeleteAudioCallback callback);

    interface StartAllCallback{
        void onSuccess();
        void onFailure(Exception e);
    }
    void startAll(StartAllCallback callback);

    interface PauseAllCallback{
        void onSuccess();
        void onFailure(Exception e);
    }
    void pauseAll(PauseAllCallback callback);

    interface StartOnAlbumCallback{
        void onSuccess();
        void onFailure(Exception e);
    }
    void startOnAlbum(String albumId, StartOnAlbumCallback callback);

    interface PauseOnAlbumCallback{
        void onSuccess();
        void onFailure(Exception e);
    }
    void pauseOnAlbum(String albumId, PauseOnAlbumCallback callback);
}
