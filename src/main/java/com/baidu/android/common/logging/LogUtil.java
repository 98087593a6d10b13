package com.baidu.android.common.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging 工具类.
 */
public final class LogUtil {

    private static boolean enabled = true;
    private static boolean useJavaLogger = false;

    private static Logger logger = null;

    /**
     * 获得Throwable的堆栈.
     *
     * @param e 异常
     * @return 堆栈信息;e为null时，返回""
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * 记录警告日志.
     *
     * @param tag TAG
     * @param msg 消息
     */
    public static void logWarning(final String tag, final String msg) {
        if (enabled) {
            if (useJavaLogger && (logger != null)) {
                logger.log(Level.WARNING, tag + ": " + msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    /**
     * 记录异常和异常信息.
     *
     * @param tag 错误场合
     * @param msg 消息
     * @param e 异常
     */
    public static void logWarning(final String tag, final String msg, final Throwable e) {
        logError(tag, msg + "\n" + getStackTrace(e));
    }

    /**
     * 记录错误日志.
     *
     * @param tag 错误场合
     * @param e 异常
     */
    public static void logError(final String tag, final Throwable e) {
        logError(tag, getStackTrace(e));
    }

    /**
     * 记录错误日志.
     *
     * @param tag TAG
     * @param msg 错误信息
     */
    public static void logError(final String tag, final String msg) {
        if (enabled) {
            if (useJavaLogger && (logger != null)) {
                logger.log(Level.SEVERE, tag + ": " + msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }
}
