/*
 * Reports free bytes on external storage and turns byte counts into short text with 1024-based
 * units and up to two decimals.
 */
package uniform.custom.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {
    private static double KB = 1024;
    private static double MB = KB * 1024;
    private static double GB = MB * 1024;

    /**
     * 获取剩余可用空间
     */
    public static long getFreeSpace() {
        long freeSpace = 0;
        // Any state other than mounted, including removed, leaves the result at 0; a StatFs
        // failure is caught and also yields 0.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                if (null != sf) {
                    freeSpace = sf.getFreeBytes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {
            freeSpace = 0;
        }

        return freeSpace;
    }

    public static String formatSize(long size) {
        String result ;
        // Comparisons are strict, so exactly 1 MB (1048576 bytes) shows as "1024K", while 1536
        // bytes gives 1536 / 1024 = "1.5K" and 3221225472 bytes gives "3G".
        if (size > GB) {
            double current = size / GB;
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(current) + "G";
        } else if (size > MB) {
            double current = size / MB;
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(current) + "M";
        } else {
            double current = size / KB;
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(current) + "K";
        }
        return result;
    }
}
