package com.baidu.android.common.util;

/**
 * Stand-in for the hex helper of Baidu's common Android library (not served by any registry).
 */
public class HexUtil {

    public static String toHex(byte[] bytes, boolean upperCase) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                builder.append(String.format(upperCase ? "%02X" : "%02x", b & 0xFF));
            }
        }
        return builder.toString();
    }
}
