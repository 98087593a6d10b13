/*
 * Reads a text payload stored at the very end of the installed APK file and caches it in a lazily
 * created singleton. getComment finds the APK path through the package manager and hands it to
 * readApkOld, which reads a two-byte little-endian length from the last four bytes, reads that
 * many bytes just before them, and Base64-decodes them. readLeShort turns the length bytes into a
 * number. An empty cache triggers a fresh read, so a successful result or the "error" string is
 * read only once.
 */
package com.baidu.calranex.main.presentation.view.dialog;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import uniform.custom.utils.ApplicationHolder;

public class ApkCommentManager {
    private static volatile ApkCommentManager instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static ApkCommentManager getInstance() {
        if (instance == null) {
            synchronized (ApkCommentManager.class) {
                if (instance == null) {
                    instance = new ApkCommentManager();
                }
            }
        }
        return instance;
    }

    private String comment;

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public String getComment() {
        // A null result from a failed lookup leaves the cache empty, so the next call tries again.
        if (TextUtils.isEmpty(comment)) {
            try {
                File file = new File(ApplicationHolder.getInstance().application.getPackageManager().getApplicationInfo(ApplicationHolder.getInstance().application.getPackageName(), 0).sourceDir);
                comment = readApkComment(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return comment;
    }

    private String readApkComment(File file) {
        return readApkOld(file);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private String readApkOld(File file) {
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            long fileLength = accessFile.length();
            byte[] buffer = new byte[4];
            // Only the first two of these four trailing bytes are used, as the payload length.
            long offset = fileLength - buffer.length;
            accessFile.seek(offset);
            accessFile.readFully(buffer);
            // The signed short limits the length to 0..32767; a negative value makes the array
            // allocation throw, which returns "error". Example: trailing bytes 0x10 0x00 give 16
            // bytes.
            byte[] commentBuffer = new byte[readLeShort(buffer, 0)];
            // The payload ends right where the four-byte trailer begins.
            offset = offset - commentBuffer.length;
            accessFile.seek(offset);
            accessFile.readFully(commentBuffer);
            return new String(Base64.decode(commentBuffer, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            // This string is non-empty, so getComment keeps it cached.
            return "error";
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: bytes {0x34, 0x12} give 0x1234, which is 4660.
     */
    private short readLeShort(byte[] b, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b[offset]);
        buffer.put(b[offset + 1]);
        return buffer.getShort(0);
    }

}
