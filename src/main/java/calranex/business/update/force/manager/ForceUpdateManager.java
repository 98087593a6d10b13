/*
 * Singleton that drives the forced-update flow: checkForUpdate runs the fetch use case and stores
 * the returned entity, isReadyToUpdate compares the installed app version against that entity, and
 * downloadApk reuses or downloads the APK and checks its MD5. The stored updateInfo is the state
 * these calls share, so the fetch must finish (listener.onComplete) before the other two are used,
 * and downloadApk expects updateInfo to be non-null. The listener fires on both success and error,
 * so callers learn only that the fetch ended and must ask isReadyToUpdate for the outcome.
 */
package calranex.business.update.force.manager;

import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.domain.GetForceUpdateInfoUseCase;
import calranex.business.update.force.presentation.view.Injection;
import calranex.business.update.force.presentation.view.callback.DownloadCallback;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import service.frame.executor.UseCase;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.BaseCallback;

/**
 * 强制更新管理类
 */

public class ForceUpdateManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private volatile static ForceUpdateManager  instance ;
    /**
     * Set true while progress events arrive and reset to false when the download ends by success,
     * error or detailed failure.
     */
    private static boolean isDownloading = false;
    private ForceUpdateEntity updateInfo;

    /**
     * Last whole percentage forwarded to the caller, used to throttle progress callbacks to steps
     * of at least one percent.
     */
    private float lastProgress = 0;
    private float lastProgressTime = 0;

    private ForceUpdateManager()
    {
    }

    public static ForceUpdateManager getInstance()
    {
        if(instance == null)
        {
            instance = new ForceUpdateManager();
        }
        return instance ;
    }

    /**
     * 检查是否有强制更新
     */
    public void checkForUpdate(OnGetUpdateInfoListener listener) {
        getForceUpdateInfo(listener);
    }

    /**
     * Runs the use case through the handler supplied by Injection; the result arrives on the
     * anonymous callback, which either replaces updateInfo or leaves the earlier value in place.
     */
    private void getForceUpdateInfo(final OnGetUpdateInfoListener listener) {
        Logger2.log("开始请求APP更新数据" );
        Injection.provideUseCaseHandler().execute(Injection.provideGetForceUpdateInfo(), new GetForceUpdateInfoUseCase.RequestValues(), new UseCase.ResponseCallback<GetForceUpdateInfoUseCase.ResponseValue>(){
            @Override
            public void onSuccess(GetForceUpdateInfoUseCase.ResponseValue response) {
                // Overwrites any earlier result; if the response carries a null entity,
                // isReadyToUpdate then returns false.
                updateInfo = response.entity;
                Logger2.log("onSuccess ..: "+updateInfo);
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onError(Exception e) {

                // updateInfo is left as it was, so a record from an earlier successful fetch still
                // counts after a failed one.
                Logger2.log("网络请求出错 :" +e );
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * 判断有强制更新，则返回true
     */
    public boolean isReadyToUpdate() {
        if (updateInfo == null) {
            return false;
        }

        // Versions are compared as integers made by deleting the dots, so 1.2.3 becomes 123 and
        // 1.10.0 becomes 1100.
        String versionNameO = DeviceUtil.getPackageInfo2(ApplicationHolder.getInstance().application).versionName;

        try {
            // An empty installed version name counts as 0.
            int versionNameL = 0;
            if (!TextUtils.isEmpty(versionNameO)) {
                versionNameL = Integer.valueOf(versionNameO.replace(".", ""));
            }

            int verStartL = 0;

            // An empty bound counts as 0; with verEnd empty the range becomes [start, 0], so only
            // an installed value of 0 can fall inside it.
            if (!StringUtils.isAnyEmpty(updateInfo.verStart)) {
                verStartL = Integer.valueOf(updateInfo.verStart.replace(".", ""));
            }
            int verEndL = 0;
            if (!StringUtils.isAnyEmpty(updateInfo.verEnd)) {
                verEndL = Integer.valueOf(updateInfo.verEnd.replace(".", ""));
            }

            // Both bounds are inclusive: installed 123 with start 120 and end 130 gives true when
            // inActivity is 1.
            return updateInfo.inActivity == 1 &&
                    versionNameL >= verStartL &&
                    versionNameL <= verEndL;

        } catch (NumberFormatException ex) {
            // A part that is not a plain number, such as 1.2.3-beta, or one too large for int ends
            // up here and makes the method return false.
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 下载强制更新APK
     */
    public void downloadApk(final Activity activity, final DownloadCallback callback) {
        // The cached check and the download use the same fixed file name in the download
        // directory, so a file left by an earlier download is found here on the next call.
        final String dir = FileUtil.getDownloadDir(activity);
        final File apkFile = new File(dir, "exampleapp.apk");
        try {

            // A file whose MD5 already equals appMd5 is reported at once without downloading;
            // getFileMd5 may throw FileNotFoundException, which the catch at the end handles.
            if (apkFile.exists() && FileUtil.getFileMd5(apkFile).equals(updateInfo.appMd5)) {
                Logger2.log("downloadApk ..: "+FileUtil.getFileMd5(apkFile));
                callback.onSuccess(apkFile.getAbsolutePath(), apkFile);
            } else {
                // A malformed URL only shows a toast and returns, so the DownloadCallback receives
                // no call in this case.
                if (!StringUtils.isUrl(updateInfo.downloadUrl)) {
                    ToastUtils.showText("下载URL错误");
                    return;
                }
                // The download is started on a worker thread; the BaseCallback overrides below
                // translate its events into calls on the caller's DownloadCallback.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        CookieInjector.getInstance().downloadTagged(activity, updateInfo.downloadUrl, dir, "exampleapp.apk", new BaseCallback() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                super.onProgress(currentSize, totalSize);
                                isDownloading = true;

                                if (currentSize > 0 && totalSize > 0) {
                                    // The division is on longs before conversion to float, so
                                    // progress is a whole percent: 512 of 2048 bytes gives 25.0.
                                    float  progress = (currentSize * 100) / totalSize;
                                    long tims = System.currentTimeMillis();
                                    // Progress is forwarded only after it has risen by at least
                                    // one percent since the last forwarded value, so 25 after 24
                                    // passes and 25 after 25 does not.
                                    if (progress - lastProgress >= 1 && tims-lastProgressTime>=1000) {
                                        lastProgress = progress;
                                        callback.onProgress(currentSize, totalSize);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String filePath) {
                                isDownloading = false;
                                // The downloaded file is checked against appMd5 again and a
                                // mismatch is reported with code -1; the quiet MD5 variant is used
                                // because this override cannot throw the checked
                                // FileNotFoundException.
                                if (!FileUtil.getFileMd5Quietly(apkFile).equals(updateInfo.appMd5)) {
                                    ToastUtils.showText("MD5不匹配");
                                    callback.onFailure(-1, "MD5不匹配");
                                } else {
                                    // Reports the path given by the downloader together with the
                                    // expected apkFile.
                                    callback.onSuccess(filePath, apkFile);
                                }

                            }

                            @Override
                            public void onError(int statusCode, String errorMsg) {
                                Logger2.log("onFailure ..: statusCode :"+statusCode+" errorMsg: " +errorMsg );
                                isDownloading = false;
                                // A plain error and a detailed failure both reach the caller as
                                // onFailure with the downloader's status code and message.
                                callback.onFailure(statusCode, errorMsg);
                                super.onError(statusCode, errorMsg);
                            }

                            @Override
                            public void onFailureDetail(int statusCode, String errorMsg, String filePath) {
                                Logger2.log("onFailure ..: statusCode :"+statusCode+" errorMsg: " +errorMsg+"filePath:"+filePath );
                                isDownloading = false;
                                callback.onFailure(statusCode, errorMsg);
                                super.onFailureDetail(statusCode, errorMsg, filePath);
                            }
                        });
                    }

                });

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface OnGetUpdateInfoListener {
        void onComplete();
    }

    /**
     * Returns the last fetched record, or null while no fetch has yet stored one.
     */
    public ForceUpdateEntity getForceUpdateEntity()
    {
        return updateInfo;
    }
}
