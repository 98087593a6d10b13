/*
 * Keeps the patch's method rules in memory and looks up whether a method signature has a rule.
 * initRuleModel deletes a patch left from another app version, loads the rules from
 * PATCH/patch.json, then asks the server at the patch URL for patch entries and downloads the
 * first one RainManager accepts. unzipFileAndRefreshRule replaces the PATCH folder with the
 * contents of wenku_patch.zip, then rebuilds RainManager's class loader and reloads the rules.
 * Every path and the Context come from RainManager, so RainManager.init must have stored the
 * Context before any of these methods run.
 */
package com.baidu.magirain.base.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.base.config.MagiRainConfig;
import com.baidu.magirain.base.protocol.RainProtocol;
import com.baidu.magirain.base.utils.DevUtils;
import com.baidu.magirain.base.utils.MRFileUtils;
import com.baidu.magirain.base.utils.task.BaseTask;
import com.baidu.magirain.point.mode.PatchEntity;
import com.baidu.magirain.point.mode.PatchModel;
import com.baidu.magirain.point.mode.PointEntity;
import com.baidu.magirain.point.task.BuryPointTask;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 修复方法的管理
 */
public class MethodRuleManager {
    private static final String TAG = "MethodRuleManager";
    public static LinkedHashMap<String, BaseTask> mTaskMap = new LinkedHashMap<>();
    /**
     * 保存patch规则
     */
    private PointEntity mPointEntity;

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonLoader {
        private static final MethodRuleManager INSTANCE = new MethodRuleManager();
    }

    public static MethodRuleManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * 初始化RuleModel
     */
    public void initRuleModel() {

        // Runs before refreshMethodRule so that a patch built for another app version is deleted
        // before its patch.json can be loaded.
        checkPatchlegal();
        refreshMethodRule();

        // With no patch URL, only the rules already on disk are used and no request is made.
        String patchUrl = RainManager.getInstance().getPatchUrl();
        if (TextUtils.isEmpty(patchUrl)) {
            return;
        }
        final PatchModel patchModel = new PatchModel();
        patchModel.getMethodWhite(patchUrl, new RainProtocol<PatchEntity, String>() {
            @Override
            public void onSuccess(int statusCode, PatchEntity entity) {
                // A non-zero status code or any missing level of the response makes the response
                // be ignored, and the local rules stay as they are.
                if (entity == null || entity.mStatus.mCode != 0
                        || entity.mData == null || entity.mData.mFormData == null
                        || entity.mData.mFormData.mAndroidPatchInfo == null) {
                    return;
                }

                // Entries are checked in server order and only the first accepted one is
                // downloaded. checkPatchIllegal returns true when an entry applies; for rejected
                // entries it may also delete the local patch as a side effect.
                for (PatchEntity.DE.FDE.APIE patchEntity : entity.mData.mFormData.mAndroidPatchInfo) {
                    if (RainManager.getInstance().checkPatchIllegal(patchEntity)) {
                        if (MagiRainConfig.IS_DEBUG) {
                            Log.d(TAG, "onSuccess :pathch包合法,开始下载patchUrl" + patchEntity.mPatchUrl);
                        }
                        patchModel.downloadPatch(patchEntity.mPatchUrl);
                        break;
                    }
                }
            }

            @Override
            public void onError(int statusCode, String info) {
                if (MagiRainConfig.IS_DEBUG) {
                    Log.d(TAG, "onError ....");
                }
            }
        });
    }

    /**
     * 解压文件并刷新加载的ClassLoader
     */
    public void unzipFileAndRefreshRule() {
        // The old PATCH folder and the saved patch record are removed first, so files from the
        // previous patch are not mixed with the new ones.
        MRFileUtils.deletefile(RainManager.getInstance().getPatchPackagePath());
        RainManager.getInstance().clearDownloadPatchRecoder();
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "onSuccess :PATCH文件夹清空成功");
        }
        String filePath = RainManager.getInstance().getFilePath() + File.separator + "wenku_patch.zip";
        boolean isUnzipFileSuccess = MRFileUtils.unzipFileToSpecDirectory(filePath, RainManager.getInstance().getPatchPackagePath());
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, filePath + ":文件解压状态::" + isUnzipFileSuccess);
        }
        // When unzipping fails, the folder stays deleted, but the class loader and the rules in
        // memory are not refreshed.
        if (isUnzipFileSuccess) {
            // Forced, so the loader is rebuilt from the new patch.dex even if one is already
            // cached.
            RainManager.getInstance().refreshRainClassLoader(true);
            refreshMethodRule();
        }
    }

    /**
     * 添加任务的方法
     *
     */
    public synchronized BaseTask addSyncPointTask(Object object, Object[] objects, String packageName, String methodName, String methodReturnName, String params) {
        // Builds a new BuryPointTask for each call and returns whatever its isIntercept gives;
        // synchronized, so these calls run one at a time on this manager.
        return new BuryPointTask(object, objects, packageName, methodName, methodReturnName, params).isIntercept();
    }

    /**
     * 替换的服务端配置信息 免疫方法中的信息，通过实体类来规定传递内容
     *
     * @param packageName      类名称
     * @param methodName       方法名称
     * @param methodReturnName 方法返回名称
     * @param params           参数名称
     */
    public synchronized PointEntity.PackageMethodlistEntity isIllegalMethod(String packageName, String methodName, String methodReturnName, String params) {
        // True only when rules were loaded and contain a method list.
        if (pointEntityIsIllegal()) {
            Iterator<PointEntity.PackageMethodlistEntity> iterator = mPointEntity.mPackageMethodlist.iterator();
            PointEntity.PackageMethodlistEntity packageMethodlist;
            // Linear search that returns the first entry whose method name, mTotalName, return
            // descriptor and parameter list all equal the arguments, or null if none does. For
            // example, the strings GetuiPushReceiver passes match only an entry with mMethodName
            // "onReceive", mMethodReturnName "V" and mParamlist
            // "Landroid/content/Context;Landroid/content/Intent;". The arguments must be non-null,
            // because equals is called on them.
            do {
                if (!iterator.hasNext()) {
                    packageMethodlist = null;
                    break;
                }
                packageMethodlist = iterator.next();
            } while (!methodName.equals(packageMethodlist.mMethodName) ||
                    !packageName.equals(packageMethodlist.mTotalName) ||
                    !methodReturnName.equals(packageMethodlist.mMethodReturnName) ||
                    !params.equals(packageMethodlist.mParamlist));
            return packageMethodlist;
        } else {
            if (MagiRainConfig.IS_DEBUG) {
                Log.e(TAG, "server rule文件解析失败，直接跳过");
            }
            return null;
        }
    }

    /**
     * 读取patch_des_info,决定补丁包是否删除
     */
    private void checkPatchlegal() {
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "checkPatchlegal ....");
        }
        try {
            // The record holds "appVersion__patchName", as written by
            // RainManager.saveDownloadPatchRecoder.
            String rule = MRFileUtils.readFile(RainManager.getInstance().getmContext(), RainManager.PATCH_RULE_NAME);
            String sysVersionName = DevUtils.getAppVersionName(RainManager.getInstance().getmContext());
            if (!TextUtils.isEmpty(rule)) {
                // Splits on the "__" separator; for example, "3.2.0__fix1" gives ["3.2.0",
                // "fix1"]. A record with fewer than two parts leaves the patch in place.
                String[] goalFens = rule.split(RainManager.SPLITE_RULE);
                if (goalFens.length > 1) {
                    if (MagiRainConfig.IS_DEBUG) {
                        Log.d(TAG, "checkPatchlegal readAppVer:" + goalFens[0] + ":sysVersionName:" + sysVersionName);
                    }
                    // The patch is kept when the app's version name cannot be read.
                    if (!TextUtils.isEmpty(sysVersionName) && !sysVersionName.equals(goalFens[0])) {//当前版本号 和patch配置中的版本号不匹配，删除patch包
                        if (MagiRainConfig.IS_DEBUG) {
                            Log.d(TAG, "checkPatchlegal app版本已升级，删除本次patch包");
                        }
                        MRFileUtils.deletefile(RainManager.getInstance().getPatchPackagePath());
                        RainManager.getInstance().clearDownloadPatchRecoder();
                    }
                }

            }
        } catch (Exception e) {
            // Any failure is only printed, and the patch is kept.
            e.printStackTrace();
        }
    }

    /**
     * 读取规则
     */
    public void refreshMethodRule() {
        if (MagiRainConfig.IS_DEBUG) {
            Log.d(TAG, "refreshMethodRule :读取本地rule文件，将方法过滤规则加载到本地内存中");
        }
        try {
            String rule = MRFileUtils.readFileWithAbsolutePath(RainManager.getInstance().getPatchRulePath());
            if (!TextUtils.isEmpty(rule)) {
                // Parsed with fastjson into PointEntity; convertMethod is called right after
                // parsing, before any lookup can use the rules.
                mPointEntity = JSON.parseObject(rule, PointEntity.class);
                mPointEntity.convertMethod();
            } else {
                // An empty or missing rule file, or any error while parsing, leaves mPointEntity
                // null, so every isIllegalMethod call then returns null.
                mPointEntity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPointEntity = null;
        }
    }

    /**
     * True when usable rules are loaded.
     */
    private boolean pointEntityIsIllegal() {
        return mPointEntity != null && mPointEntity.mPackageMethodlist != null;
    }

}
