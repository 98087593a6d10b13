/*
 * Reads device facts: the status bar height in pixels, through the platform's internal dimension
 * resource found by reflection, and the current process name, found by matching its pid against
 * the running app processes.
 */
package uniform.custom.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;

public class SystemInfo {
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Any failure in the reflective lookup or the resource read is caught and leaves the
            // height at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }


    /**
     * 获取当前进程名称
     */
    public static String getProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        // "" when the list is null or no entry has this pid.
        return "";
    }
}
