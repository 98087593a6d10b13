package com.baidu.pass.ndid.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over raw key bytes (16, 24 or 32 of them) with the bytes of a 16-character
 * IV; the gid report's item list is sealed with it.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public byte[] encrypt(byte[] data, String iv, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, iv, key);
    }

    public byte[] decrypt(byte[] data, String iv, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, iv, key);
    }

    private byte[] run(int mode, byte[] data, String iv, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher.doFinal(data);
    }
}
