/*
 * Runs the app's self-update through the ClientUpdater library and shows download progress in a
 * system notification. A shared instance from getInstance sets up the updater once. checkUpdate
 * queries the server and stores the returned ClientUpdateInfo, and isLcUpgrade compares it with
 * the installed versionCode to report whether an upgrade is offered. startUpdate downloads using
 * that stored info, and the progress, cancel, fail and finish methods, driven by download
 * broadcasts, redraw one notification chosen by SDK level. Each method and the static initializer
 * first ask MagiRain.interceptMethod whether to run a replacement body, and skip their own body
 * when it does.
 */
package calranex.business.update.normal.manager;

import calranex.business.update.R;
import calranex.business.update.utils.UpdateUtils;
import calranex.business.update.widgets.NotifyOreoProgressBar;
import calranex.business.update.widgets.NotifyProgressBar;

import android.os.Build;
import android.text.TextUtils;

import business.interfaces.IUpdateManager;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.magirain.method.MagiRain;

import org.json.JSONObject;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ChannelInfo;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.ThreadUtils;

public class LcUpdateManager {

    private static String tag;
    /** 升级模块**/
    private ClientUpdater clientUpdater;
    /**
     * Result of the last successful check. It is set only in onCompleted, and only when a callback
     * was passed. While it is null, startUpdate does nothing and isLcUpgrade answers false.
     */
    private ClientUpdateInfo updateInfo;
    private static LcUpdateManager instance;
    /**
     * init creates only one of these two, chosen by SDK level. Every method that draws the
     * notification repeats the same Build.VERSION check, so it reaches the one that exists.
     */
    private NotifyOreoProgressBar notifier;
    private NotifyProgressBar legacyNotifier;
    /**
     * Throttle state for updateProgress: the last progress value drawn and when it was drawn, in
     * epoch milliseconds. startUpdate resets both to 0.
     */
    private int lastProgress = 0;
    private long lastProgressTime = 0;

    static {
        // The tag is assigned only when the interceptor does not take over class initialization.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            tag = "LcUpdateManager";
        }
    }

    /**
     * Configuration runs once per constructed instance. The receiver goes through getInstance, so
     * all its broadcasts share one notifier and one throttle state.
     */
    public LcUpdateManager() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. The instance is
     * created lazily on the first call.
     */
    public static synchronized LcUpdateManager getInstance(){
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "getInstance", "Laiting/business/update/normal/manager/LcUpdateManager;", "")) {
            return (LcUpdateManager) MagiRain.doReturnElseIfBody();
        }
        if(instance == null){
            instance = new LcUpdateManager();
        }
        return instance;
    }

    /**
     * Returns the server changelog from the last check when it is non-empty, and otherwise the
     * default description string resource, so a caller gets text even before any check has run.
     */
    public String getUpdateDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "getUpdateDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String updateMessage = ApplicationHolder.getInstance().application.
                getString(R.string.update_default_description);

        if (updateInfo != null) {
            String message = updateInfo.mChangelog;
            if (!TextUtils.isEmpty(message)) {
                updateMessage = message;
            }
        }

        return updateMessage;
    }

    /**
     * Must run before checkUpdate and startUpdate, because checkUpdate uses clientUpdater and
     * startUpdate uses a notifier, neither with a null check.
     */
    public void init() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "init", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            notifier = new NotifyOreoProgressBar();
        } else {
            legacyNotifier = new NotifyProgressBar();
        }

        clientUpdater = ClientUpdater.getInstance(ApplicationHolder.getInstance().application);
        // 不使用cfg配置信息
        clientUpdater.setUseCFG(false);
        // 更新包开启RSA校验
        clientUpdater.setUseRSA(true);
        // 下载RSA文件
        clientUpdater.setDownloadPublicKey(true);
        // 自定义file provider
        clientUpdater.setFileProvider(ApplicationHolder.getInstance().application.getPackageName() + ".fileProvider");
    }

    /**
     * 检查更新
     * @param callback
     */
    public void checkUpdate(final IUpdateManager.UpdateCheckCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/update/normal/manager/LcUpdateManager",
                "checkUpdate", "V", "Lbusiness/interfaces/IUpdateManager$LcUpdateManagerCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        /** 此处区分主应用和插件app */
        boolean mainApp = ServiceTransfer.getInstance().isMainApp();
        String pckName = mainApp ? "baiduaiting" : "BaiduTingshu";
        clientUpdater.setOsName(pckName);
        clientUpdater.setTypeId("0");

        clientUpdater.setFrom(ChannelInfo.getInstance(ApplicationHolder.getInstance().application).getChannel());
        // Results are not delivered from inside these library callbacks. They are handed to the
        // caller through ThreadUtils.post.
        clientUpdater.appLaunchedCheckUpdate(new IClientUpdaterCallback() {


            @Override
            public void onCompleted(ClientUpdateInfo results, RuleInfo rule) {
                if (MagiRain.interceptMethod(this, new Object[]{results, rule},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onCompleted", "V",
                        "Lcom/baidu/clientupdate/appinfo/ClientUpdateInfo;Lcom/baidu/clientupdate/appinfo/RuleInfo;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The response is stored only when a callback exists. A check made with a null
                // callback leaves updateInfo unchanged, so a later startUpdate uses the earlier
                // result or does nothing.
                if (callback != null) {
                    updateInfo = results;

                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/update/normal/manager/LcUpdateManager$1$2", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // isLcUpgrade runs inside the posted task, so it reads updateInfo as
                            // it is when the task runs, not as it was when onCompleted fired.
                            callback.onResult(isLcUpgrade());
                        }
                    });

                }
            }

            @Override
            public void onError(JSONObject result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onError", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // A server error reports no upgrade and keeps any earlier updateInfo.
                if (callback != null) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/update/normal/manager/LcUpdateManager$1$1", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            callback.onResult(false);
                        }
                    });
                }
            }

            // Beyond the interceptor check this does nothing, so the caller's onResult is not
            // invoked on this path.
            @Override
            public void onException(JSONObject result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onException", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void onFetched(JSONObject result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onFetched", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                }
            }
        });
    }


    /**
     * Offers an upgrade only when mStatus is the string "1" and the server version code is
     * strictly greater than the installed versionCode. Example: installed 120 with mVercode "125"
     * gives true, and mVercode "120" gives false. An empty mVercode counts as 0. A non-numeric one
     * makes parseInt throw, and the catch turns that into false.
     */
    private boolean isLcUpgrade() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "isLcUpgrade", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        boolean canUpgrade = false;
        try {
            if (updateInfo != null) {
                int verCode1 = DeviceUtil.getPackageInfo2(ApplicationHolder.getInstance().application).versionCode;
                int verCode2=!TextUtils.isEmpty(updateInfo.mVercode)? Integer.parseInt(updateInfo.mVercode):0;
                if(!TextUtils.isEmpty(updateInfo.mStatus) && ("1".equals(updateInfo.mStatus))){
                    if(verCode2>verCode1){
                        canUpgrade=true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canUpgrade;
    }


    /**
     * Needs a prior check that stored updateInfo. Resetting the throttle lets the first progress
     * report through: with lastProgressTime at 0 the time gap is huge, and any progress of 1 or
     * more passes. The download is queued on ThreadUtils with no delay, while the notification is
     * created at once on the calling thread under id 2010, which the progress and status calls
     * reuse.
     */
    public void startUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "startUpdate", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (updateInfo != null) {
            lastProgress = 0;
            lastProgressTime = 0;
            ThreadUtils.schedule(0L, new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/update/normal/manager/LcUpdateManager$2", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    ClientUpdater.getInstance(ApplicationHolder.getInstance().application).startDownload(updateInfo, null);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.createProgressBar(2010, UpdateUtils.buildOpenPendingIntent(3010));
            } else {
                legacyNotifier.createProgressBar(2010, UpdateUtils.buildOpenPendingIntent(3010));
            }
        }

    }

    /**
     * Example: last drawn 10 at t=5000. A report of 12 at t=5600 is dropped because only 600 ms
     * passed. A report of 12 at t=6100 is drawn and becomes the new baseline. A report that is
     * lower than or equal to the last drawn value is always dropped.
     */
    public void updateProgress(int progress) {
        if (MagiRain.interceptMethod(this, new Object[]{progress}, "calranex/business/update/normal/manager/LcUpdateManager",
                "updateProgress", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastProgressTime;
        if (progress-lastProgress < 1 || timeDiff < 1000) {//并非调整操作且不足调整周期（默认1秒）
            return;
        }

        // The baseline moves only when a value is drawn, so dropped reports do not push the
        // one-second window forward.
        lastProgress = progress;
        lastProgressTime = currentTime;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier.updateProgressBar(2010, progress);
        } else {
            legacyNotifier.updateProgressBar(2010, progress);
        }
    }

    /**
     * Redraws notification 2010 with status code 0 and an open intent built from 3010. updateFail
     * and updateFinish do the same with codes 2 and 1.
     */
    public void updateCancel() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateCancel", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier.updateDownloadStatus(2010, 0, UpdateUtils.buildOpenPendingIntent(3010));
        } else {
            legacyNotifier.updateDownloadStatus(2010, 0, UpdateUtils.buildOpenPendingIntent(3010));
        }
    }

    /**
     * Called by the receiver both for a failed download and for a failed RSA check of the package.
     */
    public void updateFail() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateFail", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier.updateDownloadStatus(2010, 2, UpdateUtils.buildOpenPendingIntent(3010));
        } else {
            legacyNotifier.updateDownloadStatus(2010, 2, UpdateUtils.buildOpenPendingIntent(3010));
        }
    }

    /**
     * Called when a status broadcast reports the FINISH state.
     */
    public void updateFinish() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateFinish", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier.updateDownloadStatus(2010, 1, UpdateUtils.buildOpenPendingIntent(3010));
        } else {
            legacyNotifier.updateDownloadStatus(2010, 1, UpdateUtils.buildOpenPendingIntent(3010));
        }
    }

    /**
     * The null check covers the case where init's body was replaced and clientUpdater was never
     * set.
     */
    public void cancelAutoCheckUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "cancelAutoCheckUpdate", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (clientUpdater != null) {
            clientUpdater.cancelAutoCheckUpdate();
        }
    }
}
