package com.baidu.sapi2.utils.enums;

/**
 * Stand-in (sign-in SDK, not served by any registry): the sign-in environment. The local account
 * needs no server, so the environment is only recorded.
 */
public enum Domain {
    DOMAIN_ONLINE, DOMAIN_QA;

    private boolean https;

    public Domain forceHttps(boolean forceHttps) {
        this.https = forceHttps;
        return this;
    }

    public boolean isHttps() {
        return https;
    }
}
