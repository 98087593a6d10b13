package uniform.custom.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 点击弹跳工具类
 */
public class ThrottleUtils {

    private static HashMap<String, Long> lastTimes = new HashMap<String, Long>();

    /**
     * 如果连续两次时间间隔小于间隔值，则判断为弹跳(连击)
     */
    public static boolean isThrottled(int ms, String key) {
        // An empty or null key is always reported as throttled.
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        long curT = System.currentTimeMillis();
        long delta = 0;

        if (lastTimes.containsKey(key)) {
            delta = curT - lastTimes.get(key);
        }

        // A throttled call keeps the old stored time: with ms 500, calls at 1000 and 1300 give
        // delta 300 and are throttled, while a call at 1600 (delta 600) passes and is recorded.
        if (delta > 0 && delta < ms) {
            return true;
        } else {
            lastTimes.put(key, curT);
            return false;
        }
    }
}
