package service.media.manager;

import android.os.SystemClock;

import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;

/**
 * Measures how long each track is really listened to. record() closes the stretch played since the
 * last mark, reporting it to the statistics as "audio_play_time" with the track, its album and the
 * seconds played, and opens a new one while the player plays.
 */
class PlayTracker {
    private final MediaPlayManager player;
    private AudioTile track;
    /**
     * Clock time the open stretch began, or -1 with none open.
     */
    private long markTime = -1;

    PlayTracker(MediaPlayManager player) {
        this.player = player;
    }

    /**
     * A new track is about to be tracked: what the last one played is reported first.
     */
    void prepare() {
        flush();
    }

    void setTrack(AudioTile track) {
        this.track = track;
    }

    void record() {
        flush();
        if (track != null && player.isPlaying()) {
            markTime = SystemClock.elapsedRealtime();
        }
    }

    void release() {
        markTime = -1;
        track = null;
    }

    private void flush() {
        if (markTime < 0 || track == null) {
            markTime = -1;
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - markTime) / 1000;
        markTime = -1;
        if (seconds > 0) {
            ServiceTransfer.getInstance().getCtj().addAct("audio_play_time", "item_id", track.mTrackId,
                    "col_id", track.mAlbumId, "duration", seconds);
        }
    }
}
