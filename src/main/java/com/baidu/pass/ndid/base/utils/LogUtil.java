/*
 * Sends all SDK logging to one tag, gated by a single static flag that starts off. Most methods
 * are aliases: debug and log forward to d, setDebug forwards to setEnabled, and logError,
 * logException and logThrowable forward to e.
 */
package com.baidu.pass.ndid.base.utils;

import android.util.Log;

/**
 * Log output of the pass SDKs (gid, ndid). Silent unless a config turns it on; each call joins its
 * arguments with spaces.
 */
public class LogUtil {

    private static final String TAG = "PassSdk";

    private static boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setDebug(boolean debug) {
        setEnabled(debug);
    }

    public static void d(Object... msg) {
        if (enabled) {
            Log.d(TAG, join(msg));
        }
    }

    public static void debug(Object... msg) {
        d(msg);
    }

    public static void log(Object... msg) {
        d(msg);
    }

    public static void verbose(Object... msg) {
        if (enabled) {
            Log.v(TAG, join(msg));
        }
    }

    public static void info(Object... msg) {
        if (enabled) {
            Log.i(TAG, join(msg));
        }
    }

    public static void warn(Object... msg) {
        if (enabled) {
            Log.w(TAG, join(msg));
        }
    }

    public static void e(Throwable t) {
        if (enabled) {
            // String.valueOf(t) gives the exception's class and message; passing t as well logs
            // its stack trace.
            Log.e(TAG, String.valueOf(t), t);
        }
    }

    public static void logError(Throwable t) {
        e(t);
    }

    public static void logException(Throwable t) {
        e(t);
    }

    public static void logThrowable(Throwable t) {
        e(t);
    }

    /**
     * For example, join("a", 1, null) gives "a 1 null", and a null array gives "".
     */
    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        if (msg != null) {
            for (Object o : msg) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(o);
            }
        }
        return builder.toString();
    }
}
