package uniform.custom.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Messages without a tag go under TAG; a null message is
 * logged as "null" instead of failing.
 */
public class Logger2 {

    public static final String TAG = "calranex";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void c(String msg) {
        debug(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Tags the message with the class and method that called this one.
     */
    public static void logDebugFromCaller(String msg) {
        debug(caller(), msg);
    }

    public static void logErrorFromCaller(String msg) {
        error(caller(), msg);
    }

    /**
     * Logs the current call stack under tag.
     */
    public static void trace(String tag) {
        Log.d(tag, Log.getStackTraceString(new Throwable("trace")));
    }

    private static String caller() {
        // [0] is caller(), [1] the Logger2 method, [2] the code that called it
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return TAG;
        }
        String className = stack[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + stack[2].getMethodName();
    }
}
