// Stand-in for the crash-report SDK (com.baidu.crabsdk.lite.CrabLite). Plain: nothing is sent
// anywhere; settings are kept per package and reported exceptions are written to the log.
package com.baidu.crabsdk.lite;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrabLite {
    private static final String TAG = "CrabLite";
    private static final Map<String, Map<String, Object>> settings = new HashMap<>();

    private static synchronized void put(String pkg, String key, Object value) {
        Map<String, Object> s = settings.get(pkg);
        if (s == null) {
            s = new HashMap<>();
            settings.put(pkg, s);
        }
        s.put(key, value);
    }

    public static void init(Context context, String appKey, String pkg, String versionName, String versionCode) {
        put(pkg, "appKey", appKey);
        put(pkg, "version", versionName + "(" + versionCode + ")");
    }

    public static void onResume(String pkg, Context context) {
        put(pkg, "foreground", context.getClass().getName());
    }

    public static void onPause(String pkg, Context context) {
        put(pkg, "foreground", null);
    }

    public static void uploadException(String pkg, Throwable e) {
        Log.w(TAG, "exception reported for " + pkg, e);
    }

    /**
     * Only a flag is recorded in this stub; the crash SDK's openNativeCrashHandler installs a
     * handler that catches native crashes.
     */
    public static void openNativeCrashHandler(String pkg) {
        put(pkg, "nativeCrashHandler", true);
    }

    public static void setCollectScreenshot(String pkg, boolean collect) {
        put(pkg, "collectScreenshot", collect);
    }

    public static void setDebugMode(String pkg, boolean debug) {
        put(pkg, "debug", debug);
    }

    public static void setSendPrivacyInformation(String pkg, boolean send) {
        put(pkg, "sendPrivacyInformation", send);
    }

    public static void setUploadCrashOnlyWifi(String pkg, boolean onlyWifi) {
        put(pkg, "uploadCrashOnlyWifi", onlyWifi);
    }

    public static void setUserName(String pkg, String userName) {
        put(pkg, "userName", userName);
    }

    public static void setUid(String pkg, String uid) {
        put(pkg, "uid", uid);
    }

    public static void setAppId(String pkg, String appId) {
        put(pkg, "appId", appId);
    }

    public static void setUploadLimitOfSameCrashInOneday(String pkg, int limit) {
        put(pkg, "sameCrashLimit", limit);
    }

    public static void setUploadLimitOfCrashInOneday(String pkg, int limit) {
        put(pkg, "crashLimit", limit);
    }

    public static void setUsersCustomKV(String pkg, HashMap<String, String> kv) {
        put(pkg, "customKV", kv);
    }
}
