package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in (old Weibo SDK, not served by any registry): helpers.
 */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
