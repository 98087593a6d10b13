/*
 * Holds the process-wide config and one shared NdidGenerator. setConfig2 accepts the first valid
 * config, and getNDID and getConfig throw IllegalStateException until that has happened. getNDID
 * creates the generator lazily on the config's Application and runs it under the class lock.
 */
package com.baidu.pass.ndid;

import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.pass.ndid.base.utils.LogUtil;

public final class NdidManager {
    private static NdidConfig config;
    private static NdidGenerator provider;
    private static NdidManager instance;
    private static String TAG = NdidManager.class.getSimpleName();

    public static synchronized NdidManager getInstance() {
        if (instance == null) {
            instance = new NdidManager();
        }
        return instance;
    }

    /**
     * Later calls are ignored once a config is stored. If initConfig throws on an invalid config,
     * config stays null, so a later call can still succeed.
     */
    public static synchronized void setConfig2(NdidConfig baiduPassConfig) {
        if (config == null) {
            initConfig(baiduPassConfig);
        }
    }

    public NdidConfig getConfig() {
        checkInitialized();
        return config;
    }

    private static void initConfig(NdidConfig tplConfig) {
        if (tplConfig == null || tplConfig.getApplication() == null) {
            throw new IllegalArgumentException
                    ("tpl, appId, application can not be null, please use setConfig(final BaiduNDIDConfig config)" +
                            "to initialize them.");
        }
        config = tplConfig;
        if (config.getDomain() == null) {
            config.setDomain(BaiduPassDomain.DOMAIN_ONLINE);
        }
        LogUtil.setEnabled(tplConfig.isEnabled());
    }

    public String getNDID() {
        checkInitialized();
        // This is the same class lock that the static synchronized methods use. Generation
        // therefore never overlaps another getNDID, getInstance or setConfig2 call.
        synchronized (NdidManager.class) {
            if (provider == null) {
                provider = new NdidGenerator(config.getApplication());
            }
            return provider.getNDID();
        }
    }

    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " have not been initialized");
        }
    }
}
