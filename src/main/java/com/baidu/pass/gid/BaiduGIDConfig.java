/*
 * Holds what the manager needs: the application, tpl and appId fixed at construction, plus an
 * optional environment and debug flag. These must be set before the object is passed to
 * BaiduGIDManager.setConfig, which rejects an empty tpl, appId or application and fills in the
 * online domain when no environment was set.
 */
package com.baidu.pass.gid;

import android.app.Application;

import com.baidu.pass.ndid.base.utils.BaiduPassDomain;

public class BaiduGIDConfig {

    private Application application;
    private String tpl;
    private String appId;

    private BaiduPassDomain environment;
    /**
     * Read once by the manager's initConfig and passed to LogUtil.setDebug, so changing it after
     * setConfig has no effect on logging.
     */
    private boolean debug;

    /**
     * 一定要设置tpl，appId以及全局的Application
     */
    public BaiduGIDConfig(Application application, String tpl, String appId) {
        this.application = application;
        this.tpl = tpl;
        this.appId = appId;
    }

    /**
     * 设置线上/RD域名
     */
    public void setRuntimeEnvironment(BaiduPassDomain env) {
        this.environment = env;
    }

    /**
     * 设置是否开启debug，线上请务必置false
     */
    public void debug(boolean debugMode) {
        this.debug = debugMode;
    }

    public String getTpl() {
        return tpl;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public BaiduPassDomain getEnvironment() {
        return environment;
    }

    public Application getApplication() {
        return application;
    }
}
