/*
 * Plays short sounds through one static SoundPool of up to 10 streams on the system stream; load
 * returns the sound ID that play later takes, using priority 1 when none is given.
 */
package uniform.custom.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
    private static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public static int load(Context context, int resId) {
        return load(context, resId, 1);
    }

    public static int load(Context context, int resId, int priority) {
        return soundPool.load(context, resId, priority);
    }

    public static void play(int soundId) {
        if(null != soundPool) {
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
