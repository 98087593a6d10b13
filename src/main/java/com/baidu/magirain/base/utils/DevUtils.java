/*
 * Reports the app's version name and the device model, and falls back to an empty string on a
 * lookup failure.
 */
package com.baidu.magirain.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts the patch rules are matched against.
 */
public class DevUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceType() {
        // Never returns null, even when Build.MODEL is null.
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
