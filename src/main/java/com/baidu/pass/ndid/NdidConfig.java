/*
 * Holds the settings passed to NdidManager. NdidManager reads the application and the debug flag
 * only once, when the config is first accepted.
 */
package com.baidu.pass.ndid;

import android.app.Application;

import com.baidu.pass.ndid.base.utils.BaiduPassDomain;

public class NdidConfig {

    private Application application;
    private BaiduPassDomain domain;
    /**
     * NdidManager.initConfig passes this flag to LogUtil.setEnabled, so changing it later has no
     * effect on logging.
     */
    public boolean enabled;

    public NdidConfig(Application application) {
        this.application = application;
    }

    public void setDomain(BaiduPassDomain domain) {
        this.domain = domain;
    }

    public void setEnabled(final boolean isDebugEnabled) {
        this.enabled = isDebugEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public BaiduPassDomain getDomain() {
        return domain;
    }

    public Application getApplication() {
        return application;
    }
}
