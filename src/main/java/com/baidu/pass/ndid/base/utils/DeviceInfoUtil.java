/*
 * Each getter catches its own failures, logs them and returns "" instead of throwing, so callers
 * can put the result straight into a report.
 */
package com.baidu.pass.ndid.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Device and app facts the pass SDKs report.
 */
public class DeviceInfoUtil {

    /**
     * The pass cuid: the upper-case MD5 of the Android ID; "" when the device has none.
     */
    public static String getCuid(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                return "";
            }
            // toHex gives lower-case hex, so the result is 32 characters of digits and upper-case
            // A-F.
            return SecurityUtil.toHex(MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"))).toUpperCase();
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, so it is mapped to "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static boolean checkPermission(String permission, Context context) {
        // A null context counts as not granted. checkCallingOrSelfPermission also passes when only
        // this app itself holds the permission.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
