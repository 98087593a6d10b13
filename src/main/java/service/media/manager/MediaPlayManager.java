/*
 * Singleton that plays a list of AudioTile items through one ExoPlayer and reports playback to
 * registered OnPlayerEventListener objects. setSource or refreshSource fill the shared playList,
 * play(index) picks currentIndex, and playAudio builds an HTTP media source, prepares it and asks
 * for audio focus before setting playWhenReady. The inner PlayerEventListener reacts to player
 * states: on READY while playing it starts the one-second progressTask, promotes the bound service
 * with a notification, feeds PlayTracker and registers the noisy-audio receiver; on ENDED it
 * advances with next(). Most fire* methods stay silent while currentIndex is -1. setBindService
 * must be called before playback if the service is to run in the foreground.
 */
package service.media.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.MediaPlayer;
import service.media.protocol.OnPlayerEventListener;
import service.media.receiver.NoisyAudioReceiver;
import service.media.receiver.VolumeObserver;
import service.media.timetask.TimeTask;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PreferenceStore;

public class MediaPlayManager implements MediaPlayer {
    private Service boundService;
    /**
     * The same list object is returned by getPlayingList and reused by setSource and
     * refreshSource, so holders of that reference see later contents.
     */
    private List<AudioTile> playList = new ArrayList<>(32);
    /**
     * -1 means no track chosen by index; every fire* method except dataSourceReset and
     * playPositionOutOfIndex stays silent while it is -1.
     */
    private int currentIndex = -1;

    /**
     * Created on the thread that first calls getInstance; progressTask is posted and removed here.
     */
    private final Handler handler = new Handler();

    private SimpleExoPlayer player;
    private List<OnPlayerEventListener> listeners;

    // 为false时，下一首准备好后立即停止（定时只播放当前一首）
    private boolean autoNext = true;
    //暂停时将noisyReceiver注销，耳机拔出不会暂停音频
    private NoisyAudioReceiver noisyReceiver;
    private IntentFilter noisyFilter;

    private AudioFocusManager focusManager;
    private PlayTracker tracker;

    private VolumeObserver volumeObserver;
    /**
     * Last non-zero level set through setVolume; setMute(false) restores it.
     */
    private int volume;
    /**
     * Seeded from the "isMute" preference and written back there by setVolume and setMute.
     */
    private boolean muted;

    private AudioTile currentTrack;

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call; JVM class initialisation makes that creation happen
         * once.
         */
        private static MediaPlayManager instance = new MediaPlayManager();
    }

    private MediaPlayManager() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(ApplicationHolder.getInstance().application);
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, new DefaultLoadControl());
        player.addListener(new PlayerEventListener());

        listeners = Collections.synchronizedList(new LinkedList<OnPlayerEventListener>());
        // Reads the system music stream, so ApplicationHolder must already hold the application
        // before getInstance is first called.
        volume = getVolume();
        muted = PreferenceStore.getInstance().getBoolean("isMute", false);

        noisyReceiver = new NoisyAudioReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        focusManager = new AudioFocusManager(this);
        focusManager.registerMediaButtonReceiver();

        tracker = new PlayTracker(this);

        registerVolumeChangeReceiver();
        //初始化播放器控制通知栏
        MediaInitializer.initialize();
    }

    public static MediaPlayManager getInstance() {
        return MediaPlayManager.InstanceHolder.instance;
    }

    /**
     * 注册服务，在播放时会把该服务转为前台服务
     */
    public void setBindService(Service bindService) {
        this.boundService = bindService;
    }

    @Override
    public void playOrPause() {
        // Buffering stops rather than pauses, because pause() returns early unless the player is
        // READY with playWhenReady; idle or ended state replays currentIndex, and with
        // currentIndex -1 that reports out-of-index 0.
        if (isPrepareing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(getCurrentAudioPosition());
        }
    }

    @Override
    public void play(int index) {
        // An empty or missing list ignores the request silently, without the out-of-index event.
        if (playList == null || playList.isEmpty()) {
            return;
        }
        // Argument 0 means before the start and 1 means past the end; currentIndex is left
        // unchanged. Example: three tracks at index 2, next() calls play(3) and reports 1.
        if (index < 0) {
            fireOnPlayPositionOutOfIndex(0);
            return;
        } else if (index >= playList.size()) {
            fireOnPlayPositionOutOfIndex(1);
            return;
        }
        currentIndex = index;
        playAudio(playList.get(currentIndex));
    }

    /**
     * Public entry that can play a tile outside playList; currentIndex is then not updated and
     * keeps its old value.
     */
    public void playAudio(AudioTile audioTile) {
        currentTrack = audioTile;
        // Drops the previous source so its buffering and state events end before the new one is
        // prepared.
        player.stop();
        String userAgent = Util.getUserAgent(ApplicationHolder.getInstance().application, "wenku_calranex");
        // Connect and read timeouts are 8000 ms each, and the final true allows redirects that
        // switch between http and https.
        DefaultHttpDataSourceFactory hds = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        // The Cookie header is attached to every request made by this factory, taking its value
        // from the passport's getBduss().
        hds.getDefaultRequestProperties().set("Cookie", "BDUSS=" + ServiceTransfer.getInstance().getPassport().getBduss());
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(ApplicationHolder.getInstance().application, null, hds);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource audioSource = new ExtractorMediaSource(Uri.parse(audioTile.mUrl),
                mediaDataSourceFactory, extractorsFactory, null, null);
        player.prepare(audioSource);
        // trackChange fires before the new track is READY, so listeners learn of it while it is
        // still buffering.
        fireOnTrackChange();
        start();
    }

    void start() {
        // Without granted focus playWhenReady is left unchanged, so a prepared track stays paused
        // once READY.
        if (focusManager.requestAudioFocus()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (!isPlaying()) {
            Logger2.log(" pause , but !isPlaying = " + isPlaying());
            return;
        }
        // Clearing playWhenReady keeps the player READY, which is exactly what isPausing checks
        // for.
        player.setPlayWhenReady(false);
        handler.removeCallbacks(progressTask);
        MediaInitializer.removeNotification(currentTrack);
        if (boundService != null) {
            // Ends foreground status; the false argument keeps this call from removing the
            // notification.
            boundService.stopForeground(false);
        }
        tracker.record();
        // This pairs with the registration PlayerEventListener keeps while READY with
        // playWhenReady.
        ApplicationHolder.getInstance().application.unregisterReceiver(noisyReceiver);
        fireOnPaused();
    }

    @Override
    public void stop() {
        // With nothing prepared there is nothing to stop, and no stopped event fires.
        if (isIdle()) {
            return;
        }
        handler.removeCallbacks(progressTask);
        MediaInitializer.removeNotification(currentTrack);

        if (boundService != null) {
            boundService.stopForeground(false);
        }
        tracker.record();
        // The receiver is registered only after a READY while playing, so stopping during first
        // buffering or after a pause finds it absent and the exception is swallowed.
        try {
            ApplicationHolder.getInstance().application.unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
        player.stop();
        MediaInitializer.release();
        fireOnStopped();
    }

    /**
     * Releases the player but keeps the reference; the release event only reaches listeners when
     * currentIndex is above -1.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            fireOnRelease();
        }
    }

    public void quit() {
        // Leaves the player itself prepared; it only detaches the service, timers, helpers, volume
        // observer and listeners, so no later event reaches anyone.
        boundService = null;
        handler.removeCallbacks(progressTask);
        focusManager.release();
        tracker.release();
        MediaInitializer.release();
        // 取消监听音量的变化
        unregisterVolumeChangeReceiver();
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void close() {
        // When nothing is playing, pause() returns at once, yet MediaInitializer.release still
        // runs.
        pause();
        MediaInitializer.release();
    }

    @Override
    public boolean hasNext() {
        if (playList == null || playList.isEmpty()) {
            return false;
        }
        // Example: three tracks, currentIndex 2 gives 3 < 3, false; with currentIndex -1 it is
        // true for any non-empty list.
        return currentIndex + 1 < playList.size();
    }

    public void next() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        play(currentIndex + 1);
    }

    @Override
    public boolean hasPrev() {
        // Does not consult the list; currentIndex 0 or -1 gives false.
        return currentIndex - 1 >= 0;
    }

    public void prev() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        play(currentIndex - 1);
    }

    @Override
    public void seekTo(int seconds) {
        // The product is computed in int before widening, so seconds must stay under about
        // 2,147,483 to keep it in range.
        player.seekTo((long) (seconds * 1000));
    }

    /**
     * 这里实现与Exoplayer无关，只要改变系统声音mediaplayer就会改变。
     */
    @Override
    public void setVolume(int volume) {
        int mMaxVolume = getMaxVolume();
        muted = false;
        // Clamps to the stream maximum and lifts small non-zero values to 20% of it. Example with
        // maximum 15: 20 becomes 15, 2 and 3 both become (int) 3.0 = 3, and 0 mutes.
        if (volume >= mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume > 0 && volume <= mMaxVolume * 0.2f) {
            volume = (int) (mMaxVolume * 0.2f);
        }
        if (volume <= 0) {
            muted = true;
        }
        // Delta from the current system level, reported to listeners. Example: system at 6,
        // request 9 gives progress 3.
        int progress = volume - getVolume();
        if (!muted) {
            // A mute request keeps the earlier level so it can be restored later.
            this.volume = volume;
        }
        // The system stream is changed and the event fired only while a track is buffering,
        // playing or paused; otherwise only the fields change.
        if (isPlaying() || isPausing() || isPrepareing()) {
            AudioManager mAudioManager = (AudioManager) ApplicationHolder.getInstance().application
                    .getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            PreferenceStore.getInstance().putBoolean("isMute", muted);
            fireOnVolumeChange(volume, progress);
        }
    }

    @Override
    public void refreshVolume() {
        volume = getVolume();
    }

    @Override
    public int getVolume() {
        AudioManager mAudioManager = (AudioManager) ApplicationHolder.getInstance().application
                .getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }

    @Override
    public int getMaxVolume() {
        AudioManager mAudioManager = (AudioManager) ApplicationHolder.getInstance().application
                .getSystemService(Context.AUDIO_SERVICE);
        int musicMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return musicMaxVolume;
    }

    public void setMute(boolean mute) {
        // Compares against the stored preference rather than the muted field, so a repeated
        // request matching the saved state does nothing.
        if (mute == PreferenceStore.getInstance().getBoolean("isMute", false)) {
            return;
        }
        muted = mute;
        if (isPlaying() || isPausing() || isPrepareing()) {
            if (mute) {
                setVolume(0);
            } else {
                // Restores the last non-zero level; setVolume clamps it again to the
                // 20%-to-maximum range.
                setVolume(volume);
            }
            PreferenceStore.getInstance().putBoolean("isMute", muted);
        }
    }

    @Override
    public boolean setRate(float playRate) {
        // Accepts 0.25 to 2 inclusive; pitch stays 1.0 and the speed is saved under "playspeed".
        if (playRate < 0.25f || playRate > 2f) {
            return false;
        }
        PlaybackParameters playbackParameters = new PlaybackParameters(playRate, 1.0f);
        player.setPlaybackParameters(playbackParameters);
        PreferenceStore.getInstance().putFloat("playspeed", playRate);
        return true;
    }

    public float getRate() {
        return player.getPlaybackParameters().speed;
    }

    @Override
    public void setSource(String from, List<AudioTile> playList) {
        // Null or empty input keeps the current list and fires no event.
        if (playList == null || playList.size() == 0) {
            return;
        }
        // Replacing a loaded list stops playback and resets currentTrack and currentIndex; the
        // first load does neither.
        if (this.playList != null && this.playList.size() > 0) {
            stop();
            currentTrack = null;
            currentIndex = -1;
            this.playList.clear();
            this.playList.addAll(playList);
        } else {
            this.playList = new ArrayList<>();
            this.playList.addAll(playList);
        }
        fireOnBackLoadListFinish(from);
    }

    @Override
    public void addListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnPlayerEventListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Maps ExoPlayer states: BUFFERING counts as preparing, READY splits into playing or pausing
     * by playWhenReady, and ENDED matches none of these checks.
     */
    public boolean isIdle() {
        return player.getPlaybackState() == SimpleExoPlayer.STATE_IDLE;
    }

    public boolean isPrepareing() {
        return player.getPlaybackState() == SimpleExoPlayer.STATE_BUFFERING;
    }

    @Override
    public boolean isPlaying() {
        return player.getPlaybackState() == SimpleExoPlayer.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public boolean isPausing() {
        return player.getPlaybackState() == SimpleExoPlayer.STATE_READY && !player.getPlayWhenReady();
    }

    @Override
    public int getCurrentPosition() {
        // Milliseconds truncated to whole seconds: 61,999 ms gives 61.
        return (int) (player.getCurrentPosition() / 1000L);
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration() / 1000;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getCurrentAudioPosition() {
        return currentIndex;
    }

    @Override
    public void refreshSource(String from, final List<AudioTile> playList) {
        if (currentTrack == null) {
            return;
        }
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).mTrackId.equals(currentTrack.mTrackId)) {
                currentIndex = i;
                this.playList.clear();
                this.playList.addAll(playList);
                fireOnBackLoadListFinish(from);
                return;
            }
        }
    }

    @Override
    public AudioTile getPlayingAudio() {
        return currentTrack;
    }

    @Override
    public AudioTile getAudioByPosition(int position) {
        // Out-of-range or missing list yields null instead of an exception.
        if (playList == null || position < 0 || position >= playList.size()) {
            return null;
        }
        return playList.get(position);
    }

    @Override
    public List<AudioTile> getPlayingList() {
        return playList;
    }

    public int getSourceLength() {
        return playList == null ? 0 : playList.size();
    }

    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Reports buffering once on entering BUFFERING; later updates come from
                    // progressTask while playing.
                    fireOnBufferingUpdate(player.getBufferedPercentage());
                    break;
                case Player.STATE_READY:
                    // A READY reached while paused, for example after a seek, skips foreground,
                    // tracking and receiver setup.
                    if (playWhenReady) {
                        handler.post(progressTask);
                        Notification notification = MediaInitializer.createNotification(currentTrack);
                        if (boundService != null && notification !=null) {
                            // Foreground needs both a service set by setBindService and a
                            // notification from MediaInitializer; the id is 1.
                            boundService.startForeground(1, notification);
                        }
                        focusManager.registerMediaButtonReceiver();
                        tracker.prepare();
                        tracker.setTrack(currentTrack);
                        tracker.record();
                        // once while playing: a READY after buffering or for the next track finds it
                        // registered, and a second registration would hear each unplug twice
                        try {
                            ApplicationHolder.getInstance().application.unregisterReceiver(noisyReceiver);
                        } catch (IllegalArgumentException notRegistered) {
                        }
                        ApplicationHolder.getInstance().application.registerReceiver(noisyReceiver, noisyFilter);
                        firePlaying();
                    }
                    // autoNext is false only after ENDED under the play-current-only timer with a
                    // following track, so that track stops as soon as it is READY and the flag
                    // resets.
                    if (!autoNext) {
                        stop();
                        autoNext = true;
                    }
                    break;
                case Player.STATE_ENDED:
                    handler.removeCallbacks(progressTask);
                    MediaInitializer.removeNotification(currentTrack);
                    fireOnCompletion();
                    // Captured before next() moves currentIndex; at the last track next() only
                    // reports out-of-index 1.
                    boolean hasFollowing = hasNext();
                    next();
                    // 定时只播放当前一首时，下一首准备好后停止
                    if (TimeTask.getInstance().isOnlyPlayCurrent()) {
                        // With no following track nothing will become READY, so autoNext stays
                        // true and the timer is still stopped.
                        autoNext = !hasFollowing;
                        TimeTask.getInstance().stop();
                    }
                    break;
            }

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            fireOnError(error.getMessage());
        }

        @Override
        public void onSeekProcessed() {
            // Records the position, then sends progressChange followed by seekTo to each listener.
            tracker.record();
            fireOnSeekTo();
        }
    }


    private void fireOnError(String errorMessages) {
        // Tracks started through playAudio while currentIndex is -1 produce no listener events.
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.error(errorMessages);
            }
        }

    }

    private void fireOnTrackChange() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.trackChange(currentTrack);
            }
        }
    }

    private void fireOnPaused() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.paused(currentTrack);
            }
        }
    }

    private void fireOnStopped() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.stopped(currentTrack);
            }
        }
    }

    private void firePlaying() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.start(currentTrack);
            }
        }

    }

    private void fireOnRelease() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.release();
            }
        }

    }

    private void fireOnSeekTo() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.progressChange(currentTrack, getCurrentPosition(), getDuration());
                listener.seekTo(currentTrack);
            }
        }

    }

    private void fireOnVolumeChange(int nowVolume, int progress) {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.volumeChange(currentTrack, nowVolume, progress);
            }
        }
    }

    /**
     * Reschedules itself every 1000 ms only while isPlaying; each READY while playing posts it
     * again, and pause, stop and ENDED remove it.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            fireOnBufferingUpdate(player.getBufferedPercentage());
            fireOnProgressChange();

            if (isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void fireOnProgressChange() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.progressChange(currentTrack, getCurrentPosition(), getDuration());
            }
        }
    }

    private void fireOnBufferingUpdate(int percent) {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.bufferingUpdate(currentTrack, percent);
            }
        }

    }

    private void fireOnCompletion() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.completion(currentTrack);
            }
        }

    }

    private void fireOnBackLoadListFinish(String from) {
        // Fires whatever currentIndex is, because a reset list may have no track chosen yet.
        if (listeners != null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.dataSourceReset(from);
            }
        }
    }

    private void fireOnPlayPositionOutOfIndex(int position) {
        if (listeners != null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.playPositionOutOfIndex(position);
            }
        }
    }

    private void registerVolumeChangeReceiver() {
        // Watches all of Settings.System, descendants included, with a Handler bound to the
        // constructing thread; quit() removes it.
        volumeObserver = new VolumeObserver(this, ApplicationHolder.getInstance().application.getApplicationContext(),
                new Handler());
        ApplicationHolder.getInstance().application.getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, volumeObserver);
    }

    private void unregisterVolumeChangeReceiver() {
        ApplicationHolder.getInstance().application.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }
}
