package com.baidu.pass.ndid.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in the transformation given (e.g. "AES/CBC/NoPadding"), keyed by the UTF-8 bytes of a key
 * string and an explicit IV.
 */
public class AesCipher {

    private final String transformation;

    public AesCipher(String transformation) {
        this.transformation = transformation;
    }

    public byte[] encrypt(byte[] data, String key, byte[] iv) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public byte[] decrypt(byte[] data, String key, byte[] iv) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private byte[] run(int mode, byte[] data, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
