package com.baidu.sapi2.utils.enums;

/**
 * Stand-in (sign-in SDK, not served by any registry): whether a session is shared with other apps.
 */
public enum LoginShareStrategy {
    DISABLED
}
