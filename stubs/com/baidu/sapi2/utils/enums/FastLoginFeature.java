package com.baidu.sapi2.utils.enums;

/**
 * Stand-in (sign-in SDK, not served by any registry): the third-party logins a configuration offers.
 */
public enum FastLoginFeature {
    TX_WEIXIN_SSO, TX_QQ_SSO, SINA_WEIBO_WEBVIEW
}
