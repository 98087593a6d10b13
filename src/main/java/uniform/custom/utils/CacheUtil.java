/*
 * Adds up and empties the internal and external cache directories. Sizing walks both trees and
 * formats the byte total; clearing deletes what the directories contain.
 */
package uniform.custom.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache dirs (internal and external).
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return StorageUtils.formatSize(size);
    }

    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // getExternalCacheDir gives null when external storage is unavailable, and that directory
        // then adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error or an unreadable directory, and such a directory
        // counts as empty.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        // Only the children are removed, so the cache directories themselves stay.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteRecursively(child);
            }
        }
    }
}
