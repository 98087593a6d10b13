package service.media.manager;

import android.app.Notification;
import android.os.Bundle;

import service.media.model.AudioTile;

/**
 * Keeps the player's notification and media session in step with playback: the notification shows
 * the play state of the current track, and the session, opened when a track first starts, carries
 * its metadata and state.
 */
public class MediaInitializer {
    private static MediaSessionManager sessionManager;

    /**
     * The bundle is handed to the activity the notification opens.
     */
    public static void init(Bundle bundle) {
        Notifier.setBundle(bundle);
    }

    /**
     * Sets up the notification channel; the player calls this once it is built.
     */
    public static void initialize() {
        Notifier.init();
    }

    /**
     * A track has started playing: the session shows it as playing and the notification returned
     * is the one the service runs in the foreground with.
     */
    public static Notification createNotification(AudioTile tile) {
        if (sessionManager == null) {
            sessionManager = new MediaSessionManager(MediaPlayManager.getInstance());
            sessionManager.openAudioEffectControl();
        }
        sessionManager.updateMetaData(tile);
        sessionManager.updatePlaybackState();
        return Notifier.showPlay(tile);
    }

    /**
     * Playback paused, stopped or ended: the playing notification gives way to the paused one.
     */
    public static void removeNotification(AudioTile tile) {
        if (sessionManager != null) {
            sessionManager.updatePlaybackState();
        }
        Notifier.showPause(tile);
    }

    /**
     * Shows the track with the next and previous buttons enabled as the play list allows.
     */
    public static void initPlayer(AudioTile tile, boolean isPlaying, boolean hasNext, boolean hasPre) {
        Notifier.showNextPre(tile, isPlaying, hasNext, hasPre);
    }

    /**
     * Removes the notification and closes the session.
     */
    public static void release() {
        Notifier.cancelAll();
        if (sessionManager != null) {
            sessionManager.release();
            sessionManager = null;
        }
    }
}
