/*
 * Ties a MediaPlayManager to system audio focus and to the media-button receiver. Focus changes
 * arrive in onAudioFocusChange and are packed into a Message on the Handler.
 * handleAudioFocusChanged then processes them: it pauses or stops the player on a loss and
 * restarts it on a regain only if a transient loss interrupted it. release abandons focus,
 * unregisters the receiver and drops the player, so later focus callbacks leave it alone. Each
 * method begins with a MagiRain.interceptMethod check; when that returns true, the doElseIfBody
 * path runs and the normal body is skipped.
 */
package service.media.manager;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.baidu.magirain.method.MagiRain;

import service.media.receiver.MediaButtonReceiver;

import uniform.custom.utils.ApplicationHolder;

/**
 * 音频焦点监听管理类
 */

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private int maxVolume;
    /**
     * Set only when a transient loss interrupted active playback, and cleared on the next focus
     * gain, so a gain with no earlier interruption never starts playback.
     */
    private boolean resumeOnFocusGain;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs this object, and focus handling runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MagiRain.interceptMethod(this, new Object[]{msg}, "service/media/manager/AudioFocusManager$1", "handleMessage", "V", "Landroid/os/Message;")) {
                MagiRain.doElseIfBody();
            } else {
                handleAudioFocusChanged(msg.arg1);
            }
        }
    };
    private MediaPlayManager player;
    private ComponentName mediaButtonComponent;

    public AudioFocusManager(MediaPlayManager player) {
        this.player = player;
        // The application comes from ApplicationHolder, so it must already be set when this
        // constructor runs.
        audioManager = (AudioManager) ApplicationHolder.getInstance().application.getSystemService(Context.AUDIO_SERVICE);
        // 获取手机可支持的最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean requestAudioFocus() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "requestAudioFocus", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Requests lasting focus on the music stream with this object as listener; only
        // AUDIOFOCUS_REQUEST_GRANTED yields true, and any other result gives false.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "abandonAudioFocus", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    public void registerMediaButtonReceiver() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "registerMediaButtonReceiver", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // The component is stored so that removeMediaButtonReceiver unregisters the same
            // receiver later.
            mediaButtonComponent = new ComponentName(ApplicationHolder.getInstance().application.getPackageName(), MediaButtonReceiver.class.getName());
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        }
    }

    public void removeMediaButtonReceiver() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "removeMediaButtonReceiver", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (mediaButtonComponent != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        }
    }

    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "release", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        abandonAudioFocus();
        removeMediaButtonReceiver();
        player = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (MagiRain.interceptMethod(this, new Object[]{focusChange}, "service/media/manager/AudioFocusManager", "onAudioFocusChange", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The change is not acted on here but travels in arg1 to the handler, so the player is
        // driven on the handler's thread.
        Message message = handler.obtainMessage();
        message.arg1 = focusChange;
        message.sendToTarget();
    }

    /**
     * 音频焦点变化处理方式
     */
    private void handleAudioFocusChanged(int focusChange) {
        if (MagiRain.interceptMethod(this, new Object[]{focusChange}, "service/media/manager/AudioFocusManager", "handleAudioFocusChanged", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Focus values with no case here, such as a loss that allows ducking, change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Example: LOSS_TRANSIENT while playing pauses and sets the flag, and the next
                // GAIN calls playOrPause; if the player is already playing or preparing, the gain
                // only clears the flag.
                if (player != null && !willPlay() && resumeOnFocusGain) {
                    player.playOrPause();
                }
                resumeOnFocusGain = false;
                return;

            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss interrupts playback without setting the resume flag.
                if (willPlay()) {
                    forceStop();
                }
                return;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (willPlay()) {
                    forceStop();
                    resumeOnFocusGain = true;
                }
                return;
        }
    }

    /**
     * @return 是否会播放
     */
    private boolean willPlay() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "willPlay", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Preparing counts as well as playing, so a track that is still loading is also
        // interrupted on focus loss.
        return player != null && (player.isPrepareing() || player.isPlaying());
    }

    /**
     * 立马停止 不需要放焦点
     */
    private void forceStop() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/manager/AudioFocusManager", "forceStop", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (player.isPrepareing()) {
            player.stop();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }
}
