/*
 * Sleep timer kept as a single instance. start(time) chooses a mode; for minute modes it counts
 * remainingTime down one second per tick on the Handler given to init and reports each step
 * through TimeEventCallback. When the count drops below zero, the tick stops the player and resets
 * the timer. Mode "this" only records that playback should end after the current item and posts no
 * ticks; other code can check it through isOnlyPlayCurrent. init must run before start or stop,
 * because both use the handler and callback without null checks.
 */
package service.media.timetask;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.baidu.magirain.method.MagiRain;

import service.media.protocol.MediaPlayer;

import uniform.custom.utils.TimeFormat;

/**
 * 定时退出功能
 */

public class TimeTask {
    private MediaPlayer player;
    private Handler handler;
    private TimeEventCallback callback;

    /**
     * Milliseconds left in the countdown.
     */
    private long remainingTime;
    /**
     * Holds the last string passed to start, or the off sentinel 未打开 that isOpenTimeTask and
     * getStrShow test against.
     */
    private String mode = "未打开";

    private TimeTask() {
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final TimeTask instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0], "service/media/timetask/TimeTask$SingletonHolder", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
                instance = null;
            } else {
                instance = new TimeTask();
            }
        }
    }

    public static TimeTask getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/media/timetask/TimeTask", "getInstance", "Lservice/media/timetask/TimeTask;", "")) {
            return (TimeTask) MagiRain.doReturnElseIfBody();
        }
        return SingletonHolder.instance;
    }

    /**
     * A later call replaces the player, handler and callback references used by the timer.
     */
    public void init(@NonNull MediaPlayer player, @NonNull Handler handler, @NonNull TimeEventCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{player, handler, callback}, "service/media/timetask/TimeTask", "init", "V", "Lservice/media/protocol/IMedia;Landroid/os/Handler;Lservice/media/timetask/TimeEventCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.player = player;
        this.handler = handler;
        this.callback = callback;
    }

    public boolean isOnlyPlayCurrent() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "isOnlyPlayCurrent", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return mode.equals("this");
    }

    public boolean isOpenTimeTask() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "isOpenTimeTask", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Any mode other than the sentinel counts as open, including an unknown string passed to
        // start.
        return !mode.equals("未打开");
    }

    public String getStrShow() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "getStrShow", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        if (mode.equals("this")) {
            return "播完当前节目后";
        }
        if (mode.equals("未打开")) {
            return "未打开";
        }
        // Remaining milliseconds are cut to whole seconds for TimeFormat, for example 61500
        // becomes 61.
        return TimeFormat.formatTime((int) (remainingTime / 1000));
    }

    public void start(String time) {
        if (MagiRain.interceptMethod(this, new Object[]{time}, "service/media/timetask/TimeTask", "start", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (player != null) {
            // stop clears any pending tick and reports the off state before the new mode is
            // stored; start does nothing if init never set a player.
            stop();
            mode = time;
            long offset;
            // Minute strings become milliseconds, for example "15" gives 15 × 60 × 1000 = 900000.
            switch (time) {
                case "15":
                    offset = 900000;
                    break;
                case "30":
                    offset = 1800000;
                    break;
                case "45":
                    offset = 2700000;
                    break;
                case "60":
                    offset = 3600000;
                    break;
                case "90":
                    offset = 5400000;
                    break;
                case "this":
                    offset = ((long) player.getDuration()) * 1000;
                    break;
                default:
                    offset = 0;
                    break;
            }
            // Mode "this" posts no ticks and reports nothing here.
            if (!"this".equals(mode)) {
                if (offset > 0) {
                    // The first tick runs at once and subtracts 1000 before reporting, so "15"
                    // starts at 901000 and first shows 900000, which is 15:00.
                    remainingTime = 1000 + offset;
                    handler.post(tickTask);
                    return;
                }
                // An unrecognised string keeps that mode with zero time left and gets a single
                // callback and no ticks.
                remainingTime = 0;
                callback.onTimeEvent();
            }
        }
    }

    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "stop", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Resets and notifies even when no countdown is running, then removes any pending tick.
        mode = "未打开";
        remainingTime = 0;
        callback.onTimeEvent();
        handler.removeCallbacks(tickTask);
    }


    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask$1", "run", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Starting from 901000, the 901st run reports 0 and the next run reaches −1000, which
            // stops the player; that is about 901 seconds after start.
            remainingTime -= 1000;
            if (remainingTime < 0) {
                if (player != null) {
                    player.stop();
                    // The reset sets mode back to the sentinel and notifies the callback, so
                    // listeners see the timer as off once the player has stopped.
                    stop();
                    return;
                }
                return;
            }
            callback.onTimeEvent();
            handler.postDelayed(this, 1000);
        }
    };

}
