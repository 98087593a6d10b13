package com.baidu.pass.ndid.base.utils;

/**
 * The pass servers a configuration runs against: online or the RD (development) environment.
 */
public enum BaiduPassDomain {
    DOMAIN_ONLINE("https://passport.example", "https://passport-conf.example"),
    DOMAIN_RD("https://passport-rd.example", "https://passport-conf-rd.example");

    private final String passportHost;
    private final String configHost;

    BaiduPassDomain(String passportHost, String configHost) {
        this.passportHost = passportHost;
        this.configHost = configHost;
    }

    public String getPassportHost() {
        return passportHost;
    }

    public String getConfigHost() {
        return configHost;
    }
}
