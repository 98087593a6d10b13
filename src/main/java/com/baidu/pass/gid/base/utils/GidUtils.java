/*
 * Static helpers for the GID code: they read Android process, package and device data, keep a
 * per-process record in the SDK's content provider, send error reports and convert between numbers
 * and little-endian byte arrays. The process helpers feed one another: updateProcessName reads the
 * stored names through getInitProcessSet and the current name through getCurrentProcessName before
 * it picks insert or update. Several Android lookups catch their own errors and fall back to an
 * empty string or set. The byte converters share one pattern: write into a little-endian
 * ByteBuffer, then copy low-order bytes from its backing array.
 */
package com.baidu.pass.gid.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.util.HexUtil;
import com.baidu.pass.gid.BaiduGIDConfig;
import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GIDStorage;
import com.baidu.pass.gid.provider.BaiduGIDContentProvider;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * GID工具类
 */
public class GidUtils {

    public static final String TAG = GidUtils.class.getSimpleName();

    /**
     * Collects the name of each process the ActivityManager reports as running; nothing here
     * catches errors, so a failing lookup reaches the caller.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static List<String> getRunningProcessNames(Context context) {
        List<String> processList = new ArrayList<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            processList.add(processInfo.processName);
        }
        return processList;
    }

    /**
     * Finds the entry whose pid matches this process; returns an empty string when none matches or
     * the lookup throws, so callers always get a non-null name.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        return "";
    }

    /**
     * Reads every PROCESS_NAME row of the GID content provider into a set, so a name stored in
     * several rows appears once; a null cursor, an empty table or an exception yields whatever was
     * gathered, possibly nothing.
     */
    public static Set<String> getInitProcessSet(Context context) {
        Set<String> processList = new HashSet<String>();
        try {
            String[] projection = {"_id", "PROCESS_NAME"};
            Uri gidUri = BaiduGIDContentProvider.getUri(context);
            Cursor cursor = context.getContentResolver().query(gidUri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String cur = cursor.getString(cursor.getColumnIndex("PROCESS_NAME"));
                        processList.add(cur);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The current name is fetched only to be logged next to the set size.
            String pro = getCurrentProcessName(context);
            LogUtil.debug(TAG, "getInitProcessList()", pro, "processList", processList.size());
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        return processList;
    }

    /**
     * Records the calling process: its name is inserted as a new row when the stored set is empty
     * or lacks it, otherwise an update is sent with no selection, leaving row matching to the
     * provider. Errors are logged and dropped.
     */
    public static void updateProcessName(Context context) {
        try {
            Set<String> processList = getInitProcessSet(context);
            String pro = getCurrentProcessName(context);
            ContentValues values = new ContentValues();
            values.put("PROCESS_NAME", pro);
            Uri gidUri = BaiduGIDContentProvider.getUri(context);
            if ((processList.size() == 0) || (!processList.contains(pro))) {
                context.getContentResolver().insert(gidUri, values);
            } else {
                context.getContentResolver().update(gidUri, values, null, null);
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Returns the process name declared for this package in its application info, which need not
     * be the name of the process now running; empty on any error.
     */
    public static String getAppProcessName(Context context) {
        String processName = "";
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            processName = applicationInfo.processName;
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        return processName;
    }

    /**
     * 获取某个包的签名
     */
    public static String getPackageSignature(Context context, String pkgName) {
        String signature = "";
        try {
            if (context != null && !TextUtils.isEmpty(pkgName)) {

                PackageInfo pi = context.getPackageManager()
                        .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                // Only the first signature is hex-encoded; a null context, empty package name,
                // unknown package or any other error leaves the result empty.
                if (pi.signatures.length > 0) {
                    signature = bytesToHex(pi.signatures[0].toByteArray());
                }
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        return signature;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        // A null or empty model becomes an empty string, so the result is never null.
        if (!TextUtils.isEmpty(Build.MODEL)) {
            return Build.MODEL;
        } else {
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtil.toHex(bytes, false);

    }

    /**
     * 是否存在BaiduGidSDK类
     */
    public static boolean isGidSdkPresent() {
        boolean isPresent = false;
        try {
            // Any Exception from loading the class, such as ClassNotFoundException, leaves the
            // result false.
            Class.forName("com.baidu.pass.gid.BaiduGidSDK");
            isPresent = true;
        } catch (Exception e) {
        }
        return isPresent;
    }

    /**
     * The stored user agent is emptied before ColItemUtil.getUserAgent is called, so that call
     * sees the cleared storage.
     */
    public static void clearGid(Context context) {
        GIDStorage.getInstance(context).setUserAgent("");
        ColItemUtil.getUserAgent(context);
    }

    /**
     * Returns the CRC-32 of the whole array as an unsigned value in a long, from 0 to 4294967295.
     */
    public static long crc32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }

    /**
     * Returns the low-order byte of the short, which little-endian order puts at index 0. array()
     * ignores position and limit, so the flip does not change what is copied. Example: 0x0102 is
     * stored as [0x02, 0x01] and 0x02 is returned.
     */
    @SuppressWarnings("cast")
    public static byte shortToByte(short s) {
        ByteBuffer shortBuffer = ByteBuffer.allocate(2);
        shortBuffer.order(ByteOrder.LITTLE_ENDIAN);
        shortBuffer.putShort(0, s);
        byte[] shortBytes = shortBuffer.array();
        final ByteBuffer byteBuffer = (ByteBuffer) ((Buffer)shortBuffer).flip();
        final byte[] bytes = new byte[1];
        System.arraycopy(byteBuffer.array(), 0, bytes, 0, bytes.length);

        return bytes[0];
    }

    /**
     * Returns the four low-order bytes, least significant first; the upper four are dropped.
     * Example: 0x1122334455667788L gives [0x88, 0x77, 0x66, 0x55].
     */
    @SuppressWarnings("cast")
    public static byte[] longToBytes4(long l) {
        ByteBuffer longBuffer = ByteBuffer.allocate(8);
        longBuffer.order(ByteOrder.LITTLE_ENDIAN);
        longBuffer.putLong(0, l);
        final ByteBuffer byteBuffer = (ByteBuffer) ((Buffer)longBuffer).flip();
        final byte[] bytes = new byte[4];
        System.arraycopy(byteBuffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Returns all eight bytes in little-endian order as the buffer's backing array. Example: 1L
     * gives [1, 0, 0, 0, 0, 0, 0, 0].
     */
    @SuppressWarnings("cast")
    public static byte[] longToBytes8(long l) {
        ByteBuffer longBuffer = ByteBuffer.allocate(8);
        longBuffer.order(ByteOrder.LITTLE_ENDIAN);
        longBuffer.putLong(0, l);
        final ByteBuffer byteBuffer = (ByteBuffer) ((Buffer)longBuffer).flip();
        return byteBuffer.array();
    }

    /**
     * Returns the two low-order bytes, least significant first. Example: 0x01020304 gives [0x04,
     * 0x03]; bits above 0xFFFF are lost.
     */
    @SuppressWarnings("cast")
    public static byte[] intToBytes2(int n) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(0, n);
        byte[] bb = byteBuffer.array();
        ((Buffer)byteBuffer).flip();
        final byte[] bytes = new byte[2];
        System.arraycopy(byteBuffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Reads a little-endian array as an unsigned 32-bit value; it must hold exactly four bytes,
     * since more overflow the buffer and fewer leave getInt short, both throwing. Example: [0xFF,
     * 0xFF, 0xFF, 0xFF] reads as int -1, which unsignedInt turns into 4294967295.
     */
    @SuppressWarnings("cast")
    public static long bytesToLong4(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes, 0, bytes.length);
        ((Buffer)byteBuffer).flip();
        int data = byteBuffer.getInt();
        return unsignedInt(data);
    }

    /**
     * Reads exactly two little-endian bytes as an unsigned value from 0 to 65535. Example: [0x34,
     * 0x12] gives 0x1234, which is 4660.
     */
    @SuppressWarnings("cast")
    public static int bytesToInt2(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes, 0, bytes.length);
        ((Buffer)byteBuffer).flip();
        short data = byteBuffer.getShort();
        return unsignedShort(data);
    }

    /**
     * Returns the single byte widened with its sign kept, so 0xFF gives -1, unlike unsignedByte.
     * The array must hold exactly one byte.
     */
    @SuppressWarnings("cast")
    public static int bytesToByte(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes, 0, bytes.length);
        ((Buffer)byteBuffer).flip();
        byte data = byteBuffer.get();
        return data;
    }

    /**
     * The mask clears sign extension: -1 becomes 4294967295.
     */
    private static long unsignedInt(int value) {
        return value & 0xFFFFFFFFL;
    }

    /**
     * Negative shorts map into the upper half: -1 becomes 65535, -32768 becomes 32768.
     */
    public static int unsignedShort(short s) {
        final int p = (int) s;
        final int J = 0xFFFF;
        return (p) & J;
    }

    /**
     * Example: (byte) 0x80, which is -128, becomes 128.
     */
    public static int unsignedByte(byte b) {
        int p = b;
        return p & 0xFF;
    }


    /**
     * sdk错误
     */
    public static void reportError(String errorLog) {
        // BaiduGIDManager must already hold a config, since its getters are called directly; the
        // config's application serves as the context for sending.
        BaiduGIDConfig config = BaiduGIDManager.getInstance().getConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("tpl", config.getTpl());
        params.put("sdk_version", "1.0.8");
        StatReporter.sendErrorLog(config.getApplication(), errorLog, params);
    }

    /**
     * Example: a config whose tpl is abc yields tpl:abc;android_gid_sdk_v1.0.8.
     */
    public static String buildTplTag(BaiduGIDConfig configuration) {
        final StringBuilder builder = new StringBuilder();
        builder.append("tpl:").append(configuration.getTpl());
        builder.append(";android_gid_sdk_v1.0.8");
        return builder.toString();
    }
}
