package com.baidu.sapi2.utils;

import android.util.Base64;

/**
 * Stand-in (sign-in SDK, not served by any registry): encoding helpers.
 */
public class SapiDeviceUtils {

    public static class DeviceCrypto {
        public static String base64Encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
