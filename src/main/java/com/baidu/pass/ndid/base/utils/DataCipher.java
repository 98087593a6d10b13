package com.baidu.pass.ndid.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Seals values the gid SDK keeps in this app's preferences (the gid and did tokens), keyed by the
 * app's package name, and opens them again.
 */
public class DataCipher {

    public static String encryptData(Context context, String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] sealed = new AesCipher("AES/CBC/PKCS5Padding").encrypt(plain.getBytes("UTF-8"), key(context), iv(context));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * Gives "" for empty input and for text this app did not seal.
     */
    public static String decryptData(Context context, String sealed) {
        if (TextUtils.isEmpty(sealed)) {
            return "";
        }
        try {
            byte[] plain = new AesCipher("AES/CBC/PKCS5Padding").decrypt(Base64.decode(sealed, Base64.NO_WRAP), key(context), iv(context));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    private static String key(Context context) throws Exception {
        return SecurityUtil.toHex(MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes("UTF-8"))).substring(0, 16);
    }

    private static byte[] iv(Context context) throws Exception {
        return MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
    }
}
