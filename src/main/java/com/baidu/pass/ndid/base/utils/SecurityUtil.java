package com.baidu.pass.ndid.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Seals the NDID record for its stores. The key is the same in every app that carries the SDK, so
 * one app can read the record another one wrote; the same record always gives the same sealed text.
 */
public class SecurityUtil {

    private static final String KEY_SOURCE = "com.baidu.pass.ndid";

    public static String encrypt(Context context, String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] sealed = new AesCipher("AES/CBC/PKCS5Padding").encrypt(plain.getBytes("UTF-8"), key(), iv());
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * Gives "" for empty input and for text that was not sealed with this key.
     */
    public static String decrypt(Context context, String sealed) {
        if (TextUtils.isEmpty(sealed)) {
            return "";
        }
        try {
            byte[] plain = new AesCipher("AES/CBC/PKCS5Padding").decrypt(Base64.decode(sealed.trim(), Base64.NO_WRAP), key(), iv());
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
        }
        return builder.toString();
    }

    private static String key() throws Exception {
        return toHex(MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes("UTF-8"))).substring(0, 16);
    }

    private static byte[] iv() throws Exception {
        return MessageDigest.getInstance("MD5").digest(KEY_SOURCE.getBytes("UTF-8"));
    }
}
