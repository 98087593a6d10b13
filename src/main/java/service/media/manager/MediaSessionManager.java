/*
 * Publishes the player to the system through a MediaSessionCompat. Transport commands from the
 * session go to the callback, which forwards them to the MediaPlayManager. updatePlaybackState and
 * updateMetaData push the player's state and the given AudioTile back to the session. The player
 * works in seconds and the session in milliseconds, so values are multiplied or divided by 1000 at
 * each crossing. The constructor creates and activates the session; release broadcasts the
 * audio-effect close intent, tears the session down and nulls player, after which the update
 * methods, which dereference player and the session, must not be called.
 */
package service.media.manager;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.baidu.magirain.method.MagiRain;

import service.media.model.AudioTile;

import uniform.custom.utils.ApplicationHolder;

/**
 * 媒体会话及播放状态管理类
 */
public class MediaSessionManager {
    /**
     * Set to null by release; the callback and the update methods use it without null checks.
     */
    private MediaPlayManager player;
    private MediaSessionCompat mediaSession;

    /**
     * Maps session commands onto the player; release detaches this callback before clearing
     * player.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager$1", "onPlay", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // Play and pause both go to the toggle, which is used only when the player is not
                // already in the requested state.
                if (!player.isPlaying()) {
                    player.playOrPause();
                }
            }
        }

        @Override
        public void onPause() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager$1", "onPause", "V", "")) {
                MagiRain.doElseIfBody();
            } else if (player.isPlaying() || player.isPrepareing()) {
                player.playOrPause();
            }
        }

        @Override
        public void onSkipToNext() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager$1", "onSkipToNext", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                player.next();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager$1", "onSkipToPrevious", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                player.prev();
            }
        }

        @Override
        public void onStop() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager$1", "onStop", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                player.stop();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            // Example: a seek to 90500 ms reaches the player as 90 seconds, because integer
            // division drops the fraction.
            if (MagiRain.interceptMethod(this, new Object[]{pos}, "service/media/manager/MediaSessionManager$1", "onSeekTo", "V", "J")) {
                MagiRain.doElseIfBody();
            } else {
                // The session passes milliseconds as a long; it is converted to seconds and
                // narrowed to int here.
                player.seekTo((int) (pos / 1000));
            }
        }
    };

    public MediaSessionManager(MediaPlayManager player) {
        this.player = player;
        setupMediaSession();
    }

    private void setupMediaSession() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager", "setupMediaSession", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The session is tagged with this class's simple name; the flags let it receive media
        // buttons and transport controls, and activating it makes those commands reach the
        // callback.
        mediaSession = new MediaSessionCompat(ApplicationHolder.getInstance().application, MediaSessionManager.class.getSimpleName());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    public void openAudioEffectControl() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager", "openAudioEffectControl", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (mediaSession != null) {
            // Tells audio-effect apps the player's audio session id and package so that they can
            // attach; the call is skipped while mediaSession is null, and otherwise it reactivates
            // the session.
            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, ApplicationHolder.getInstance().application.getPackageName());
            ApplicationHolder.getInstance().application.sendBroadcast(intent);
            mediaSession.setActive(true);
        }
    }

    public void updatePlaybackState() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager", "updatePlaybackState", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only PLAYING or PAUSED is reported, so a preparing or stopped player shows as paused;
        // the position in seconds is scaled to milliseconds, for example 75 becomes 75000, at
        // normal speed 1.0.
        int state = player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        // Every listed action is advertised in every state, so the system may send play, pause,
        // skip, stop or seek at any time.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, player.getCurrentPosition() * 1000, 1.0f)
                .build());
    }

    public void updateMetaData(AudioTile audio) {
        if (MagiRain.interceptMethod(this, new Object[]{audio}, "service/media/manager/MediaSessionManager", "updateMetaData", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        } else if (audio == null) {
            // A null track clears the session metadata.
            mediaSession.setMetadata(null);
        } else {
            // Duration is scaled from seconds to milliseconds, the track number is the player's
            // audio position plus one (position 0 shows as track 1), and both cover keys get the
            // same URL.
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.mTrackName)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audio.mTrackArtist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audio.mAlbumName)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audio.mCoverUrl)
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, audio.mCoverUrl)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration() * 1000)
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, player.getCurrentAudioPosition() + 1);
            // The total track count is added only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, player.getSourceLength());
            }
            mediaSession.setMetadata(builder.build());
        }
    }

    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/MediaSessionManager", "release", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (player != null) {
            Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, ApplicationHolder.getInstance().application.getPackageName());
            ApplicationHolder.getInstance().application.sendBroadcast(intent);
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
            player = null;
        }
    }

}
