/*
 * Declares an asynchronous contract for album downloads. Each operation returns nothing and
 * reports its outcome only through the single callback passed in. Each nested callback interface
 * pairs onResultOk with onError, except DeleteAudioCallback.
 */
package calranex.business.download.album.datasource;

import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.data.model.AudioModel;

import java.util.List;

public interface DownloadDataSource {

    void albumHadPay(String albumId, AlbumHadPayCallback callback);

    void pauseOnAlbum(String albumId, PauseOnAlbumCallback callback);

    void startOnAlbum(String albumId, StartOnAlbumCallback callback);

    void deleteAudios(String albumId, List<String> audioIds, DeleteAudioCallback callback);

    void deleteAlbums(List<String> albumIds, DeleteAlbumsCallback callback);

    /**
     * downloadedOnly narrows the audio list; the local implementation hands it to LocalApi
     * unchanged.
     */
    void getAudioList(boolean downloadedOnly, String albumId, GetAudioListCallback callback);

    void getAlbumList(GetAlbumListCallback callback);

    void pauseAll(PauseAllCallback callback);

    void startAll(StartAllCallback callback);

    interface GetAlbumListCallback {

        void onResultOk(List<AlbumModel> albums);

        void onError(Exception e);

    }

    interface GetAudioListCallback {

        void onResultOk(List<AudioModel> audios);

        void onError(Exception e);

    }

    interface DeleteAlbumsCallback {

        void onResultOk();

        void onError(Exception e);

    }

    /**
     * Only a success method is declared, so an implementation cannot report a failed delete
     * through this callback.
     */
    interface DeleteAudioCallback {

        void onResultOk();

    }

    interface StartAllCallback {

        void onResultOk();

        void onError(Exception e);

    }

    interface PauseAllCallback {

        void onResultOk();

        void onError(Exception e);

    }

    interface StartOnAlbumCallback {

        void onResultOk();

        void onError(Exception e);

    }

    interface PauseOnAlbumCallback {

        void onResultOk();

        void onError(Exception e);

    }

    interface AlbumHadPayCallback {

        /**
         * isPay carries the paid state for the album named in the albumHadPay call.
         */
        void onResultOk(boolean isPay);

        void onError(Exception e);

    }

}
