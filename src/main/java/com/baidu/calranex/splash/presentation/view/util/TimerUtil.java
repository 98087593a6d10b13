/*
 * Counts down whole seconds, showing the remaining count in a TextView and calling a listener when
 * it reaches zero, through one shared instance. startTime stores the view and listener, posts an
 * immediate display message to a main-looper Handler, then hands ThreadUtils a loop that sleeps
 * one second, decrements timeLength and posts either message 1 (show the new count) or, at zero,
 * message 2 (finish). The running flag is shared by that loop and stop(); clearing it ends the
 * loop after its current sleep. Call setTimeLength before startTime, since the loop reads
 * timeLength directly.
 */
package com.baidu.calranex.splash.presentation.view.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.concurrent.TimeUnit;

import uniform.custom.utils.ThreadUtils;

public class TimerUtil {
    private static TimerUtil instance;

    private boolean running = true;
    private int timeLength = 1;

    private TextView countdownText;

    private OnTimerFinishListener finishListener;

    private TimerUtil() {
    }

    public static TimerUtil getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "getInstance", "Lcom/baidu/calranex/splash/presentation/view/util/TimerUtil;", "")) {
            return (TimerUtil) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new TimerUtil();
        }
        return instance;
    }

    /**
     * 设置倒计时时长, 单位:S
     *
     * @param length 时长
     */
    public void setTimeLength(int length) {
        if (MagiRain.interceptMethod(this, new Object[]{length}, "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "setTimeLength", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Zero or negative lengths are ignored, so the previous length stays in force (1 second by
        // default).
        if (length > 0) {
            this.timeLength = length;
        }
    }

    public void startTime(final TextView countdownView, OnTimerFinishListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{countdownView, listener},
                "com/baidu/calranex/splash/presentation/view/util/TimerUtil", "startTime", "",
                "Landroid/widget/TextView;Lcom/baidu/calranex/splash/presentation/view/util/TimerUtil$OnTimerFinishListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        countdownText = countdownView;
        finishListener = listener;

        // Message 1 shows the starting count at once, before the loop's first one-second sleep.
        handler.sendEmptyMessage(1);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "com/baidu/calranex/splash/presentation/view/util/TimerUtil$2", "run", "", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    while (running) {
                        TimeUnit.SECONDS.sleep(1);
                        // This check after waking means a stop() that arrives during the sleep
                        // produces no further decrement or message.
                        if (!running) return;
                        timeLength--;
                        // With length 3: "3" is shown at start, "2" after one second, "1" after
                        // two, and after three seconds message 2 fires the listener, so "0" is
                        // never displayed.
                        if (timeLength == 0) {
                            running = false;
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }

    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "stop", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        running = false;
    }

    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "release", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Stopping first ends the old loop; clearing the field makes the next getInstance build a
        // fresh object with running true and length 1.
        if (instance != null) {
            stop();
            instance = null;
        }
    }

    /**
     * Bound to the main looper, so setText and the finish callback run on the main thread
     * whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (MagiRain.interceptMethod(this, new Object[]{msg},
                    "com/baidu/calranex/splash/presentation/view/util/TimerUtil$1", "handleMessage", "",
                    "Landroid/os/Message;")) {
                MagiRain.doElseIfBody();
                return;
            }
            switch (msg.what) {
                case 1:
                    // Appending "" turns the count into text; passing the bare int would make
                    // setText treat it as a string resource id.
                    countdownText.setText(timeLength + "");
                    break;
                case 2:
                    // A null listener is allowed and simply means nothing happens at zero.
                    if (finishListener != null) {
                        finishListener.onTimerFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
