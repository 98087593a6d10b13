/*
 * Drives an in-app APK update from a config stored in shared preferences: isUpdate decides from
 * that config whether the running version should update, and startUpdate resets a progress
 * notification, then downloads or reuses the APK, checks its MD5 and launches the system
 * installer. The lazily created singleton loads the config once at construction, so later
 * preference changes are not seen by that instance. Every notification call uses id 1001 and goes
 * through whichever of two notifier types was created for the device's Android version.
 */
package calranex.business.update.manager;

import calranex.business.update.R;
import calranex.business.update.model.UpdateConfig;
import calranex.business.update.utils.UpdateUtils;
import calranex.business.update.widgets.NotifyOreoProgressBar;
import calranex.business.update.widgets.NotifyProgressBar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.ToastUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.BaseCallback;

public class XPageUpdateManager {

    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls make
     * one instance.
     */
    private static XPageUpdateManager instance;

    /**
     * Null when no stored config exists or it fails to parse; startUpdate and downloadApk then do
     * nothing and isUpdate returns false.
     */
    private UpdateConfig config;

    /**
     * Exactly one of the two notifiers is created in init, chosen by SDK level; each use repeats
     * the same SDK check so the null one is not called.
     */
    private NotifyOreoProgressBar notifier;
    private NotifyProgressBar legacyNotifier;
    private static String cacheDir;
    private static String apkFileName = "baiduaiting.apk";
    /**
     * Full target path; downloads write to cacheDir under apkFileName, which resolves to this same
     * file.
     */
    private static String apkPath;

    /**
     * Throttle state for progress notifications, reset to 0 by startUpdate before each download.
     */
    private int lastProgress = 0;

    private long lastNotifyTime = 0;

    public XPageUpdateManager() {
        init();
    }

    public static synchronized XPageUpdateManager getInstance() {
        if (instance == null) {
            instance = new XPageUpdateManager();
        }

        return instance;
    }

    public String getUpdateDescription() {
        // Falls back to the bundled default string when no config or an empty description is
        // stored.
        String des = ApplicationHolder.getInstance().application.getString(R.string.update_default_description);
        if (config != null && !TextUtils.isEmpty(config.verDesc)){
            des = config.verDesc;
        }
        return des;
    }


    private void init() {
        cacheDir = FileUtil.getDownloadDir(ApplicationHolder.getInstance().application);
        apkPath = cacheDir + File.separator + apkFileName;

        try {
            // Reads the JSON config saved under a fixed preferences file and key; a parse
            // exception is printed and leaves config null.
            final String configStr = ApplicationHolder.getInstance().application.getSharedPreferences("androidNormalUpdateSet", Context.MODE_PRIVATE)
                    .getString("xpage_update_config", "");
            if (!TextUtils.isEmpty(configStr)) {
                config = JSON.parseObject(configStr, UpdateConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier = new NotifyOreoProgressBar();
        } else {
            legacyNotifier = new NotifyProgressBar();
        }

    }


    public void startUpdate() {
        if (config == null) {
            return;
        }

        lastProgress = 0;
        lastNotifyTime = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Cancels any earlier notification with the same id before creating a fresh progress
            // bar, so a repeated start begins from a new bar.
            notifier.cancelNotify(1001);
            notifier.createProgressBar(1001, UpdateUtils.buildOpenPendingIntent(3000));
        }else {
            legacyNotifier.cancelNotify(1001);
            legacyNotifier.createProgressBar(1001, UpdateUtils.buildOpenPendingIntent(3000));
        }
        downloadApk();
    }

    public boolean isUpdate() {
        if (config == null) {
            return false;
        }

        // An inActivity of 0, including a config that lacks the field, turns the update off.
        if (config.inActivity == 0) {
            return false;
        }


        // Both bounds must be non-empty; the range test on the installed versionName is delegated
        // to UpdateUtils.
        if (!TextUtils.isEmpty(config.verStart) && !TextUtils.isEmpty(config.verEnd)) {
            final PackageInfo packageInfo = DeviceUtil.getPackageInfo2(ApplicationHolder.getInstance().application);
            final String currentVersion = packageInfo.versionName;

            return UpdateUtils.isVersionInterval(currentVersion, config.verStart, config.verEnd);
        }

        return false;
    }


    private void downloadApk() {
        if (config == null) {
            return;
        }

        final File apkFile = new File(apkPath);
        try {
            // A cached file whose MD5 matches the config skips the download: status 1 with an
            // install intent, then the installer starts directly. A null appMd5 never matches, so
            // the cached file is not reused.
            if (apkFile.exists() && FileUtil.getFileMd5(apkFile).equals(config.appMd5)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notifier.updateDownloadStatus(1001, 1, UpdateUtils.buildInstallPendingIntent(apkPath, 3000));
                }else {
                    legacyNotifier.updateDownloadStatus(1001, 1, UpdateUtils.buildInstallPendingIntent(apkPath, 3000));
                }

                UpdateUtils.systemInstallApk(ApplicationHolder.getInstance().application, apkFile);
             } else {
                // Without a URL there is nothing to fetch; the notification is set to status 2
                // with the open intent, the failure form used throughout.
                if (TextUtils.isEmpty(config.downloadUrl)) {
                    ToastUtils.showText("下载URL错误");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                    }else {
                        legacyNotifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                    }

                } else {
                    // The download targets cacheDir and apkFileName, the same path apkFile points
                    // at, so the callbacks can hash that file directly.
                    CookieInjector.getInstance().downloadTagged(ApplicationHolder.getInstance().application, config.downloadUrl, cacheDir, apkFileName, new BaseCallback() {

                        @Override
                        public void onSuccess(String s) {
                            final String fileMd5 = FileUtil.getFileMd5Quietly(apkFile);
                            // The downloaded file is hashed again; a mismatch marks the download
                            // failed and skips installing.
                            if (!fileMd5.equals(config.appMd5)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                                }else {
                                    legacyNotifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.updateDownloadStatus(1001, 1, UpdateUtils.buildInstallPendingIntent(apkPath, 3000));
                                }else {
                                    legacyNotifier.updateDownloadStatus(1001, 1, UpdateUtils.buildInstallPendingIntent(apkPath, 3000));
                                }

                                UpdateUtils.systemInstallApk(ApplicationHolder.getInstance().application, apkFile);
                            }
                        }

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {
                            super.onProgress(currentBytes, totalBytes);
                            if (currentBytes > 0 && totalBytes > 0) {
                                // Computed in long before the cast, so large sizes do not overflow
                                // int; e.g. 3 MB of 600 MB gives 100*3/600 = 0, raised to 1 so an
                                // early bar is not empty.
                                int status = (int) (100 * currentBytes / totalBytes);
                                if (status < 1) {
                                    status = 1;
                                }

                                // After startUpdate lastNotifyTime is 0, so the first callback
                                // with status at least 1 is shown at once; e.g. progress 40 then
                                // 41 within 600 ms leaves the bar at 40.
                                long timeStamp = System.currentTimeMillis();
                                long diffTime = timeStamp - lastNotifyTime;

                                // 进度至少变化1%且距上次刷新超过1秒才更新通知
                                if ((status - lastProgress) >= 1 && diffTime > 1000) {
                                    lastProgress = status;
                                    lastNotifyTime = timeStamp;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        notifier.updateProgressBar(1001, status);
                                    }else {
                                        legacyNotifier.updateProgressBar(1001, status);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorString) {
                            // Marks the notification failed before handing the error to the base
                            // callback.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                            }else {
                                legacyNotifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
                            }

                            super.onError(errorCode, errorString);
                        }
                    });

                }
            }
        } catch (FileNotFoundException e) {
            // If the existing file disappears during the MD5 check, the error is logged and
            // the notification is marked failed.
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
            }else {
                legacyNotifier.updateDownloadStatus(1001, 2, UpdateUtils.buildOpenPendingIntent(3000));
            }
        }
    }
}
