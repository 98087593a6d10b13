/*
 * Gives every OnPlayerEventListener callback a default body, so a listener can override only the
 * events it needs. Each body hands this object, the arguments boxed in an Object[], the class
 * path, a method name and JVM type descriptors to MagiRain.interceptMethod, and calls
 * MagiRain.doElseIfBody() only when that returns true. The names handed over are the interface
 * names with an on prefix and a capital, such as onTrackChange for trackChange; stopped is the one
 * exception and is sent as onStop.
 */
package service.media.protocol;

import com.baidu.magirain.method.MagiRain;

import service.media.model.AudioTile;

// 空实现，子类按需覆盖
public class PlayerListenerAdapter implements OnPlayerEventListener {
    /**
     * The descriptor "V" is a void return and "Lservice/media/model/AudioTile;" a single AudioTile
     * parameter, matching the one-element argument array.
     */
    @Override
    public void trackChange(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onTrackChange", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * A subclass override replaces this whole body, so the interceptMethod call is skipped unless
     * the override calls super.
     */
    @Override
    public void error(String errorMsg) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMsg}, "service/media/protocol/PlayerListenerAdapter",
                "onError", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void start(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onStart", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void paused(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onPaused", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void stopped(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onStop", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void completion(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onCompletion", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * With no parameters, the argument array is empty and the parameter descriptor is an empty
     * string.
     */
    @Override
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/protocol/PlayerListenerAdapter",
                "onRelease", "V", "")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Descriptor "Lservice/media/model/AudioTile;II" reads as AudioTile, int, int; position and
     * duration are autoboxed to Integer, so a call with (tile, 1500, 30000) passes the array
     * {tile, 1500, 30000}.
     */
    @Override
    public void progressChange(AudioTile audioTile, int position, int duration) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile, position, duration},
                "service/media/protocol/PlayerListenerAdapter", "onProgressChange", "V",
                "Lservice/media/model/AudioTile;II")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void bufferingUpdate(AudioTile audioTile, int percent) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile, percent},
                "service/media/protocol/PlayerListenerAdapter", "onBufferingUpdate", "V",
                "Lservice/media/model/AudioTile;I")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void volumeChange(AudioTile audioTile, int maxVolume, int volume) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile, maxVolume, volume},
                "service/media/protocol/PlayerListenerAdapter", "onVolumeChange", "V",
                "Lservice/media/model/AudioTile;II")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void seekTo(AudioTile audioTile) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTile}, "service/media/protocol/PlayerListenerAdapter",
                "onSeekTo", "V", "Lservice/media/model/AudioTile;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Same shape as error: one String argument, described as "Ljava/lang/String;".
     */
    @Override
    public void dataSourceReset(String message) {
        if (MagiRain.interceptMethod(this, new Object[]{message}, "service/media/protocol/PlayerListenerAdapter",
                "onDataSourceReset", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * A lone int: the array holds the boxed position and the descriptor is just "I".
     */
    @Override
    public void playPositionOutOfIndex(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "service/media/protocol/PlayerListenerAdapter",
                "onPlayPositionOutOfIndex", "V", "I")) {
            MagiRain.doElseIfBody();
        }
    }
}
