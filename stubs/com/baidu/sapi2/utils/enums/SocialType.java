package com.baidu.sapi2.utils.enums;

/**
 * Stand-in (sign-in SDK, not served by any registry): the third-party accounts a social login
 * message names in its what.
 */
public enum SocialType {
    WEIXIN(42);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
