/*
 * Reacts to content-change notifications by logging the current music-stream volume and asking the
 * held player to refresh its volume. The player and context are fixed at construction, and the
 * Handler given to ContentObserver decides which thread delivers onChange.
 * deliverSelfNotifications defers to ContentObserver unless MagiRain.interceptMethod claims the
 * call, in which case the Boolean from doReturnElseIfBody is unboxed and returned.
 */
package service.media.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.baidu.magirain.method.MagiRain;

import service.media.protocol.MediaPlayer;

import uniform.custom.utils.Logger2;

public class VolumeObserver extends ContentObserver {
    /**
     * Player told to refresh on each change; when null, a change is only logged.
     */
    MediaPlayer player;
    Context context;

    public VolumeObserver(MediaPlayer player, Context c, Handler handler) {
        super(handler);
        this.context = c;
        this.player = player;
    }

    @Override
    public boolean deliverSelfNotifications() {
        if (MagiRain
                .interceptMethod(
                        this,
                        new Object[0],
                        "service/media/receiver/SettingsContentObserver",
                        "deliverSelfNotifications",
                        "Z",
                        "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        } else {
            return super.deliverSelfNotifications();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(selfChange)}, "service/media/receiver/SettingsContentObserver", "onChange", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onChange(selfChange);

        // The music-stream volume is read only for the log line; refreshVolume() takes no
        // argument.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Logger2.log("currVolume:" + currentVolume);

        if (player != null) {
            player.refreshVolume();
        }

    }
}
