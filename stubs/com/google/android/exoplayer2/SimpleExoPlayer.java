// Stand-in for ExoPlayer 2's SimpleExoPlayer: no decoding or sound. Its state, position and events
// follow the calls made on it and the clock: prepare loads the source on a worker thread and turns
// READY, the position advances while playing at the set speed, and the end of a source with a
// known duration turns ENDED. Events reach listeners on the looper the player was built on.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final int audioSessionId;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private long durationMs = ExtractorMediaSource.TIME_UNSET;
    private long positionMs;
    private long positionClockMs;
    /** Bumped by every prepare, stop and release, so a load finishing late is dropped. */
    private int generation;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            positionClockMs = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(Context context) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Reads the whole source on a new thread before turning READY, while ExoPlayer streams it and
     * turns READY once enough is buffered.
     */
    public void prepare(final ExtractorMediaSource source) {
        final int loadGeneration = ++generation;
        handler.removeCallbacks(endTask);
        durationMs = ExtractorMediaSource.TIME_UNSET;
        positionMs = 0;
        positionClockMs = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long duration = source.load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration != generation) {
                                return;
                            }
                            durationMs = duration;
                            positionClockMs = SystemClock.elapsedRealtime();
                            setState(STATE_READY);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration != generation) {
                                return;
                            }
                            setState(STATE_IDLE);
                            ExoPlaybackException error = new ExoPlaybackException(e);
                            for (Player.EventListener l : listeners) {
                                l.onPlayerError(error);
                            }
                        }
                    });
                }
            }
        }, "stand-in-exoplayer-load").start();
    }

    public void stop() {
        generation++;
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        long target = Math.max(0, positionMs);
        if (durationMs != ExtractorMediaSource.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        positionClockMs = SystemClock.elapsedRealtime();
        // Leaving ENDED goes straight to READY here, while ExoPlayer passes through BUFFERING
        // first.
        if (playbackState == STATE_ENDED && target < durationMs) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : listeners) {
                    l.onSeekProcessed();
                }
            }
        });
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playbackState == STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - positionClockMs) * playbackParameters.speed);
        }
        if (durationMs != ExtractorMediaSource.TIME_UNSET) {
            position = Math.min(position, durationMs);
        }
        return position;
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * Reports only 0 or 100, whereas ExoPlayer works the percentage out from the buffered
     * position.
     */
    public int getBufferedPercentage() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? 100 : 0;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Pitch is stored but changes nothing, and no parameters-changed event is sent, unlike
     * ExoPlayer.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
        scheduleEnd();
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        scheduleEnd();
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        // With an unknown duration no end is scheduled, so such a source never turns ENDED, unlike
        // ExoPlayer, which ends when the stream runs out.
        if (playbackState == STATE_READY && playWhenReady && durationMs != ExtractorMediaSource.TIME_UNSET) {
            long left = (long) ((durationMs - positionMs) / playbackParameters.speed);
            handler.postDelayed(endTask, Math.max(0, left));
        }
    }
}
