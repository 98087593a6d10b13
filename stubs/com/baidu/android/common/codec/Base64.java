package com.baidu.android.common.codec;

import java.nio.charset.Charset;

/**
 * Stand-in for the Base64 codec of Baidu's common Android library (not served by any registry):
 * standard Base64 over the JDK's codec.
 */
public class Base64 {

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    /**
     * The data in Base64, as text in the named charset.
     */
    public static String encode(byte[] data, String charsetName) {
        return new String(java.util.Base64.getEncoder().encode(data), Charset.forName(charsetName));
    }
}
