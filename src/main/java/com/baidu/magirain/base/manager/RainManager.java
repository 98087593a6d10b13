/*
 * Singleton that holds the app Context and patch URL and builds every patch path under the files
 * directory: the PATCH folder with patch.json and patch.dex. It also builds a DexClassLoader over
 * patch.dex, decides whether a server patch entry applies to this app version and device, and
 * keeps the "appVersion__patchName" record in patch_des_info. init must run first, because every
 * path method dereferences the stored Context. checkPatchIllegal stores the entry that
 * saveDownloadPatchRecoder and clearDownloadPatchRecoder later act on; while that entry is null,
 * both do nothing.
 */
package com.baidu.magirain.base.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.magirain.base.config.MagiRainConfig;
import com.baidu.magirain.base.protocol.IMagiRain;
import com.baidu.magirain.base.utils.DevUtils;
import com.baidu.magirain.base.utils.MRFileUtils;
import com.baidu.magirain.point.mode.PatchEntity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;

public class RainManager {
    private static final String METHOD_RULE_JAR_NAME = "patch.dex";
    private static final String METHOD_RULE_NAME = "patch.json";
    /**
     * Name of the record file, read with the Context through MRFileUtils by this class and by
     * MethodRuleManager.checkPatchlegal.
     */
    public static final String PATCH_RULE_NAME = "patch_des_info";
    private static final String TAG = "RainManager";
    /**
     * Joins version and patch name in the record, and is also used by String.split; it contains no
     * regex metacharacters.
     */
    public static final String SPLITE_RULE = "__";


    /**
     * Cached loader over patch.dex; it is null until refreshRainClassLoader finds the file.
     */
    private DexClassLoader dexClassLoader;
    private IMagiRain iMagiRain;
    private Context mContext;
    private String patchUrl;//补丁包URl

    /**
     * The last non-null entry passed to checkPatchIllegal, whether or not it was accepted.
     */
    private PatchEntity.DE.FDE.APIE currentPatchEntity;

    private static class SingletonLoader {
        private static final RainManager INSTANCE = new RainManager();
    }

    public static RainManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * The Context and URL are stored before initRuleModel runs, because initRuleModel reads both
     * back through getInstance.
     */
    public void init(Context context, String patchUrl) {
        mContext = context;
        this.patchUrl = patchUrl;
        //初始化修复规则
        MethodRuleManager.getInstance().initRuleModel();
    }

    /**
     * Reports initialization from the Context alone; the URL may still be null.
     */
    public boolean isInit() {
        return mContext != null;
    }

    public IMagiRain getiMagiRain() {
        return iMagiRain;
    }

    public void setiMagiRain(IMagiRain iMagiRain) {
        this.iMagiRain = iMagiRain;
    }

    /**
     * Returns the cached loader unless it is null or isForceUpdate is set. If patch.dex is
     * missing, the cache becomes null, so a forced refresh after the patch is deleted drops the
     * old loader. A null cache re-checks the file on every call.
     */
    public synchronized DexClassLoader refreshRainClassLoader(boolean isForceUpdate) {
        if (dexClassLoader == null || isForceUpdate) {
            //首先从文件中寻找是否存在，如果有就从本地加载
            String path = getPatchJarPath();
            File optimizedDirectory = new File(path);
            boolean exists = optimizedDirectory.exists();
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, path + ":path包是否存在 :" + exists);
            }
            if (exists) {
                // Arguments are the dex path, the app data directory as the optimized output
                // directory, no native library path, and this class's loader as the parent, which
                // the standard delegation model asks first.
                dexClassLoader = new DexClassLoader(path, mContext.getApplicationInfo().dataDir, null, getClass().getClassLoader());
            } else {
                dexClassLoader = null;
            }
        }
        return dexClassLoader;
    }

    /**
     * 获取补丁包URL
     */
    String getPatchUrl() {
        return patchUrl;
    }

    /**
     * 获取应用files目录的路径
     */
    public synchronized String getFilePath() {
        // Throws NullPointerException if called before init has stored a Context.
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * PATCH的文件夹 存放解压的文件 patch.json patch.dex
     */
    synchronized String getPatchPackagePath() {
        return mContext.getFilesDir() + File.separator + "PATCH";
    }

    /**
     * json 规则文件
     */
    synchronized String getPatchRulePath() {
        return mContext.getFilesDir() + File.separator + "PATCH" + File.separator + "patch.json";
    }


    /**
     * patch.dex
     */
    private synchronized String getPatchJarPath() {
        return mContext.getFilesDir() + File.separator + "PATCH" + File.separator + METHOD_RULE_JAR_NAME;
    }

    /**
     * 检查当前包是否有效
     *
     * @param patchEntity
     */
    boolean checkPatchIllegal(PatchEntity.DE.FDE.APIE patchEntity) {
        // Returns true only when the entry fits this app version and device, its switch is on, and
        // it differs from the saved record.
        boolean result = false;
        if (patchEntity != null) {
            // Stored before any check, so a rejected entry still becomes the one the record
            // methods use.
            currentPatchEntity = patchEntity;
            //读取当前应用版本号
            String appVersionName = DevUtils.getAppVersionName(mContext);
            if (MagiRainConfig.IS_DEBUG) {
                Log.e(TAG, "当前读取到的patch包版本号: " + patchEntity.mAppVer);
            }
            // Exact comparison: an mAppVer of " 3.2.0" fails here against "3.2.0", even though
            // getPatchInfoRule trims it.
            if (TextUtils.isEmpty(appVersionName) || !appVersionName.equals(patchEntity.mAppVer)) {
                //版本号不一致，此patch包不适用
                if (MagiRainConfig.IS_DEBUG) {
                    Log.e(TAG, "版本号比较不一致:" + appVersionName + "_" + patchEntity.mAppVer);
                }
            } else if (!patchEntity.mIsOpen) {//开关是否关闭
                if (MagiRainConfig.IS_DEBUG) {
                    Log.e(TAG, "符合当前版本的patch开关已关闭，清空patch数据");
                }
                // A switched-off patch for this version deletes the local patch and reloads the
                // rules, then returns false.
                clearAndRefreshData();
            } else {
                //关闭手机列表不为空，且机型信息需要关闭  删除下载包等信息
                if (!TextUtils.isEmpty(patchEntity.mClosePhoneList)) {
                    boolean isClosePhone = false;
                    String[] phoneArray = patchEntity.mClosePhoneList.split(",");
                    for (String closePhone : phoneArray) {
                        if (DevUtils.getDeviceType().equalsIgnoreCase(closePhone)) {
                            isClosePhone = true;
                            if (MagiRainConfig.IS_DEBUG) {
                                Log.e(TAG, ":当前机型需要关闭:" + closePhone);
                            }
                            break;
                        }
                    }
                    if (isClosePhone) {
                        clearAndRefreshData();
                        return result;
                    }
                } else if (!TextUtils.isEmpty(patchEntity.mOpenPhoneList)) {//打开手机列表不为空，则机型信息不在列表内需要关闭  删除下载包等信息
                    boolean isOpenPhone = false;
                    String[] phoneArray = patchEntity.mOpenPhoneList.split(",");
                    for (String openPhone : phoneArray) {
                        if (DevUtils.getDeviceType().equalsIgnoreCase(openPhone)) {
                            isOpenPhone = true;
                            if (MagiRainConfig.IS_DEBUG) {
                                Log.e(TAG, " :当前机型需要打开:" + openPhone);
                            }
                            break;
                        }
                    }
                    //不在打开列表内
                    if (!isOpenPhone) {
                        if (MagiRainConfig.IS_DEBUG) {
                            Log.d(TAG, ":当前机型不在打开范围内，关闭:" + DevUtils.getDeviceType());
                        }
                        clearAndRefreshData();
                        return result;
                    }
                }

                try {
                    //读取和本次下载的patch包包名对比  是否一致，不一致就需要重新下载
                    String rule = MRFileUtils.readFile(mContext, RainManager.PATCH_RULE_NAME);
                    if (MagiRainConfig.IS_DEBUG) {
                        Log.d(TAG, " :读取到历史保存的patch包记录信息:" + rule);
                    }
                    // For example, a record "3.2.0__fix1" and an entry with mAppVer "3.2.0" and
                    // mPatchName "fix1 " build the same trimmed string, so the download is
                    // skipped.
                    if (rule.equals(getPatchInfoRule(patchEntity))) {
                        if (MagiRainConfig.IS_DEBUG) {
                            Log.e(TAG, getPatchInfoRule(patchEntity) + "： 相同patch包已下载：本次跳过");
                        }
                        return result;
                    } else if (MagiRainConfig.IS_DEBUG) {
                        Log.d(TAG, " :patchName包存在更新，需要重新下载patch包：" + patchEntity.mPatchName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            }
        }
        return result;
    }

    public void openDebug(){
        // Turns on the global flag that gates every debug log in both managers.
        MagiRainConfig.IS_DEBUG = true;
    }

    /**
     * Deletes the PATCH folder, empties the record, and then reloads the rules, which become null
     * because patch.json is gone.
     */
    private void clearAndRefreshData() {
        MRFileUtils.deletefile(getInstance().getPatchPackagePath());
        clearDownloadPatchRecoder();
        MethodRuleManager.getInstance().refreshMethodRule();
    }

    /**
     * 保存到本地patch包的信息
     * patch_des_info    "appversion__patchname"
     */
    public void saveDownloadPatchRecoder() {
        // Does nothing until checkPatchIllegal has seen an entry and init has stored a Context.
        if (currentPatchEntity == null || mContext == null) {
            return;
        }
        try {
            String des = getPatchInfoRule(currentPatchEntity);
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, " :保存本次下载成功的patch包信息:" + des);
            }
            MRFileUtils.writeFile(mContext, PATCH_RULE_NAME, des);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getPatchInfoRule(PatchEntity.DE.FDE.APIE patchEntity) {
        // Throws NullPointerException if either field is null; both parts are trimmed.
        return patchEntity.mAppVer.trim() + RainManager.SPLITE_RULE + patchEntity.mPatchName.trim();
    }

    /**
     * 清空本地patch包的配置信息
     */
    void clearDownloadPatchRecoder() {
        if (currentPatchEntity == null || mContext == null) {
            return;
        }
        try {
            if (MagiRainConfig.IS_DEBUG) {
                Log.d(TAG, " :清空本次下载成功的patch包信息:" + currentPatchEntity.mPatchName.trim());
            }
            // The empty record is skipped by checkPatchlegal and never equals a "version__name"
            // string, so the next matching entry counts as new.
            MRFileUtils.writeFile(mContext, PATCH_RULE_NAME, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
