/*
 * Gathers device facts, SHA-256 and MD5 digests and a Base64 encoder over any alphabet. It also
 * has read and write helpers for three stores: the app's internal files directory, the root of
 * external storage and system settings. Each helper catches and logs its own failures, so reads
 * return "" and writes quietly do nothing; only hash and digest throw. The whitelist is returned
 * as it is, whatever context is given.
 */
package com.baidu.pass.ndid.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * Device facts, digests and the file and setting stores the NDID generator keeps its record in.
 */
public class DeviceUtil {

    /**
     * Partner apps whose files may hold an NDID record already.
     */
    private static final List<String> WHITELIST = Arrays.asList("com.baidu.wallet", "com.nuomi",
            "com.baidu.lbs.waimai", "com.baidu.searchbox", "com.baidu.BaiduMap", "com.baidu.tieba",
            "com.baidu.netdisk", "com.baidu.appsearch");

    public static String getAndroidId(Context context) {
        try {
            // Settings.Secure.getString returns null when the value is absent; "" is returned only
            // when the read throws.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * SHA-256 of the data.
     */
    public static byte[] hash(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /**
     * MD5 of the data (16 bytes).
     */
    public static byte[] digest(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    public static byte toByte(short s) {
        // Keeps the low 8 bits; for example, 0x01FF gives 0xFF, which is -1 as a byte.
        return (byte) (s & 0xFF);
    }

    /**
     * Base64 over the given 64-character alphabet; padding is left out when noPadding is set.
     */
    public static String base64Encode(byte[] data, String alphabet, boolean noPadding) {
        // Worked example: the bytes 0x4D 0x61 give bits 0x4D6100, whose 6-bit groups are the
        // alphabet indexes 19, 22 and 4. A final "=" follows, or nothing when noPadding is set.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xFF;
            // Bytes past the end count as zero, so a last group of one or two bytes still fills 24
            // bits.
            int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : 0;
            int bits = (b0 << 16) | (b1 << 8) | b2;
            builder.append(alphabet.charAt((bits >> 18) & 0x3F));
            builder.append(alphabet.charAt((bits >> 12) & 0x3F));
            // A third character appears only when a second byte exists, and a fourth only when a
            // third byte exists. Otherwise each missing character is an "=" or is left out.
            if (i + 1 < data.length) {
                builder.append(alphabet.charAt((bits >> 6) & 0x3F));
            } else if (!noPadding) {
                builder.append('=');
            }
            if (i + 2 < data.length) {
                builder.append(alphabet.charAt(bits & 0x3F));
            } else if (!noPadding) {
                builder.append('=');
            }
        }
        return builder.toString();
    }

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    public static String readFile(Context context, File file) {
        // A directory or a missing path gives "" without trying to open it.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // The loop stops when read returns -1 at end of file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8, whatever encoding the writer used.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        } finally {
            close(in);
        }
    }

    public static void writeInternalFile(Context context, String name, String content) {
        try {
            // The file is named relative to getFilesDir(). A null content throws inside the try,
            // and the error is only logged.
            writeFile(new File(context.getFilesDir(), name), content.getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static String readExternalFile(Context context, String name) {
        // The name is resolved against the root of shared external storage, not an app-specific
        // directory.
        return readFile(context, new File(Environment.getExternalStorageDirectory(), name));
    }

    public static void writeExternalFile(Context context, String name, byte[] content) {
        try {
            writeFile(new File(Environment.getExternalStorageDirectory(), name), content);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * A system setting's value, or "" when it is unset or may not be read.
     */
    public static String getSystemSetting(Context context, String key) {
        try {
            String value = Settings.System.getString(context.getContentResolver(), key);
            // A setting that is not present reads back as null, which is turned into "".
            return value == null ? "" : value;
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    public static void setSystemSetting(Context context, String key, String value) {
        try {
            // Writing system settings needs the WRITE_SETTINGS grant. Without it putString throws,
            // and the error is only logged here.
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static List<String> getWhitelistPackages(Context context) {
        // Arrays.asList gives a fixed-size list, so a caller can't add or remove entries, though
        // set would change the shared list.
        return WHITELIST;
    }

    private static void writeFile(File file, byte[] content) throws Exception {
        File dir = file.getParentFile();
        // Parent directories are made first so that the stream can open. A failed mkdirs shows up
        // as an exception from FileOutputStream.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Opened without append, so any existing file is replaced.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure to close is logged and swallowed so that it does not hide the caller's
                // result.
                closeable.close();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }
}
