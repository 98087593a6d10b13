package com.baidu.pass.gid.base.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GIDStorage;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.gid.utils.lid.LidProvider;
import com.baidu.pass.ndid.NdidManager;
import com.baidu.pass.ndid.base.utils.CryptoUtil;
import com.baidu.pass.ndid.base.utils.DeviceInfoUtil;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.TaskExecutor;
import com.baidu.pass.ndid.base.utils.TaskRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Builds the encrypted device-info blob that reports collected device items, plus helpers to read
 * fields back out of such a blob.
 */
public class ColItemUtil {

    private static final String TAG = ColItemUtil.class.getSimpleName();
    private static final long MAGIC_NUMBER = 4218459028L;
    public static final int DEFAULT_KEY_ID = 1;

    private static final byte OS_TYPE_ANDROID = 0x02;
    private static final byte PROTOCOL_VERSION = 0x01;
    /**
     * Key material used whenever the stored key id is DEFAULT_KEY_ID or has no entry among the
     * loaded keys.
     */
    public static final String DEFAULT_PRIVATE_KEY =
            "lVKk37nbtlYXBfSXUNX7RTWJra9CUm6IHOuUisvQWtEEzcwQ265k4NrG6igmhnYyJUmWb9JLlOotbgOfNeHlnaqd3aOiF9OUzDk";
    /**
     * Placeholder for bonded devices with an empty name; collectItems drops the name item when it
     * sees this value.
     */
    private static final String DEFAULT_BTA_NAME = "default_bta_name";

    /**
     * Layout of the result before the final encoding: magic, version byte, key id, timestamp,
     * CRC32, IV, then the encrypted items. If the helpers give the widths their names imply, the
     * header is 4 + 1 + 2 + 8 + 4 + 16 = 35 bytes. Returns null when collection or encryption
     * fails.
     */
    public static String buildDeviceInfo(Context context, Event event) throws UnsupportedEncodingException {
        // The same curTime goes into the header and into key derivation, so a reader can rebuild
        // the key from the header alone.
        long curTime = System.currentTimeMillis();
        // 16 characters from an ASCII alphabet, so getBytes() yields 16 bytes under any default
        // charset.
        String iv = randomString(16);
        int privateKeyId = GIDStorage.getInstance(context).getPrivateKeyId();
        String privateKey = DEFAULT_PRIVATE_KEY;
        // If the stored id has no loaded key, both the key and the id fall back to the default
        // together, so the header id always names the key that was actually used.
        if (privateKeyId != DEFAULT_KEY_ID) {
            Map<Integer, String> privateKeys = GIDStorage.getInstance(context).loadPrivateKeys();
            if (privateKeys.containsKey(privateKeyId)) {
                privateKey = privateKeys.get(privateKeyId);
            } else {
                privateKey = DEFAULT_PRIVATE_KEY;
                privateKeyId = DEFAULT_KEY_ID;
            }
        }
        LogUtil.debug(TAG, "buildDeviceInfo", "event", event.getName(),
                "privateKeyId", privateKeyId, "curTime", curTime, "iv", iv);
        final byte[] itemListByte =
                collectItems(context, event, privateKeyId, privateKey, curTime, iv);
        if (itemListByte == null) {
            return null;
        }
        byte[] magicBytes = GidUtils.longToBytes4(MAGIC_NUMBER);
        byte verBytes = GidUtils.shortToByte((short) PROTOCOL_VERSION);
        byte[] keyIdBytes = GidUtils.intToBytes2(privateKeyId);
        byte[] timeBytes = GidUtils.longToBytes8(curTime);
        // The CRC covers only the IV followed by the encrypted items, not the header fields.
        byte[] fullDataBytes = new byte[itemListByte.length + iv.getBytes().length];
        System.arraycopy(iv.getBytes(), 0, fullDataBytes, 0, iv.getBytes().length);
        System.arraycopy(itemListByte, 0, fullDataBytes, iv.getBytes().length, itemListByte.length);
        long crc32 = GidUtils.crc32(fullDataBytes);
        byte[] crc32Bytes = GidUtils.longToBytes4(crc32);
        // The 1 is the single version byte written at magicBytes.length.
        byte[] encryptedBytes = new byte[magicBytes.length + 1
                + keyIdBytes.length + timeBytes.length + crc32Bytes.length + iv.getBytes().length + itemListByte.length];
        System.arraycopy(magicBytes, 0, encryptedBytes, 0, magicBytes.length);
        int offset = magicBytes.length + 0;
        encryptedBytes[offset] = verBytes;
        offset += 1;
        System.arraycopy(keyIdBytes, 0, encryptedBytes, offset, keyIdBytes.length);
        offset += keyIdBytes.length;
        System.arraycopy(timeBytes, 0, encryptedBytes, offset, timeBytes.length);
        offset += timeBytes.length;
        System.arraycopy(crc32Bytes, 0, encryptedBytes, offset, crc32Bytes.length);
        offset += crc32Bytes.length;
        System.arraycopy(iv.getBytes(), 0, encryptedBytes, offset, iv.getBytes().length);
        offset += iv.getBytes().length;
        System.arraycopy(itemListByte, 0, encryptedBytes, offset, itemListByte.length);
        // The whole binary frame is passed through this call with "UTF-8" before it is returned.
        String encryptedData = com.baidu.android.common.codec.Base64.encode(encryptedBytes, "UTF-8");
        LogUtil.debug(TAG, "encryptedData", encryptedData);
        return encryptedData;
    }

	/**
	 * Builds the IV from the 62 ASCII letters and digits. java.util.Random is seeded per call.
	 */
	private static String randomString(int len) {
		Random RANDOM = new Random();
		String KeysString = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuffer sb = new StringBuffer();
		for( int i = 0 ; i < len ; i ++ ){
			sb.append(KeysString.charAt(RANDOM.nextInt(KeysString.length())) );
		}
		return sb.toString();
	}

    /**
     * Key material is keyId bytes, then the private key bytes, then (curTime XOR the constant) as
     * 8 bytes. Its SHA-256 is then rotated left by privateKeyId bytes. With id 1 the key is
     * hash[1..31] followed by hash[0]. privateKeyId must lie in 0..32, or the copies below throw.
     * Both 0 and 32 leave the hash unrotated.
     */
    private static byte[] deriveKey(int privateKeyId, String privateKey, long curTime) throws NoSuchAlgorithmException {
        byte[] keyIdBytes = GidUtils.intToBytes2(privateKeyId);
        long magicTime = curTime ^ 0x1AFAFAFA56454545L;

        byte[] timeBytes = GidUtils.longToBytes8(magicTime);
        byte[] keyBytes = new byte[keyIdBytes.length + timeBytes.length + privateKey.getBytes().length];

        System.arraycopy(keyIdBytes, 0, keyBytes, 0, keyIdBytes.length);
        // The private key goes before the time bytes, even though the arrays above are declared in
        // the other order.
        System.arraycopy(privateKey.getBytes(), 0, keyBytes, keyIdBytes.length, privateKey.getBytes().length);
        System.arraycopy(timeBytes, 0, keyBytes, keyIdBytes.length + privateKey.getBytes().length, timeBytes.length);

        byte[] sha256Bytes = sha256(keyBytes);
        byte[] realKey = new byte[sha256Bytes.length];
        System.arraycopy(sha256Bytes, privateKeyId, realKey, 0, 32 - privateKeyId);
        System.arraycopy(sha256Bytes, 0, realKey, 32 - privateKeyId, privateKeyId);

        LogUtil.debug(TAG, "sha256Bytes", (realKey.length));
        return realKey;
    }

    private static byte[] encryptWithKey(
            byte[] sourceDataByte, int privateKeyId, String privateKey, long curTime, String iv) throws Exception {
        byte[] realKey = deriveKey(privateKeyId, privateKey, curTime);
        return new CryptoUtil().encrypt(sourceDataByte, iv, realKey);
    }

    /**
     * Only inverts encryptWithKey when given the same key id, private key, curTime and IV that
     * were used to encrypt.
     */
    public static byte[] decryptData(
            byte[] encryptedData, int privateKeyId, String privateKey, long curTime, String iv) throws Exception {
        byte[] realKey = deriveKey(privateKeyId, privateKey, curTime);
        return new CryptoUtil().decrypt(encryptedData, iv, realKey);
    }

    private static byte[] sha256(byte[] src) throws NoSuchAlgorithmException {
            return MessageDigest.getInstance("SHA-256").digest(src);
    }

    /**
     * Each index is the wire tag for its item. The encoders narrow it to one byte, so indexes must
     * stay within a byte; the largest here is 92. Changing an index changes the format the
     * receiver parses. The name is used only in log output in this class.
     */
    public enum ItemType {
        // Net related information
        SSID(31, "ssid"),
        BSSID(32, "bssid"),
        ESSID(33, "essid"),
        BONDED_BTA(34, "bonded_bta"),
        BONDED_BTA_NAME(40, "bonded_bta_name"),
        GSM_CID(35, "gsm_cid"),
        GSM_LAC(36, "gsm_lac"),
        GPS_LON(37, "gps_lon"),
        GPS_LAT(38, "gps_lat"),
        GPS_ALT(39, "gps_alt"),

        TPL(52, "tpl"),

        APPID(53, "appid"),

        EVENT(54, "event"),

        OS_TYPE(55, "os_type"),
        BDUSS(56, "bduss"),

        MODEL(57, "model"),
        IEMI(58, "imei"),
        MAC(60, "mac"),
        LOCAL_BTA(61, "local_bta"),
        ICCID(63, "iccid"),
        SEID(64, "seid"),
        CPU_TYPE(65, "cpu_type"),
        MEM_SIZE(66, "mem_size"),
        INT_STO(67, "int_sto"),
        EXT_STO(68, "ext_sto"),
        KERNAL(74, "kernel"),
        ANDROID_ID(75, "android_id"),
        ANDROID_VERSION(76, "android_version"),
        USERAGENT(77, "useragent"),
        MANUFACTURERS(78, "manufacturers"),
        CONTACTS(79, "contacts"),
        ALBUM(80, "album"),
        APP_VERSION(82, "app_version"),
        SDK_VERSION(83, "sdk_version"),
        UPTIME(84, "uptime"),
        BAIDU_CUID(85, "pass_cuid"),
        NA_TIME(87, "na_time"),
        GID_TOKEN(88, "gid_token"),
        DID_TOKEN(89, "did_token"),
        NDID(90, "cuid"),
        LID(92, "lid"),
        ;

        private int index;
        private String name;

        private ItemType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public short getIndex() {
            return (short) this.index;
        }

        public String getName() {
            return this.name;
        }
    }


    public static class ItemRecord {
        public static final int INT_SIZE = 4;
        public static final int SHORT_SIZE = 2;
        public static final int BYTE_SIZE = 1;
        public static final int BOOL_SIZE = 1;
        public long timeStamp;
        public int status;
        public int signal;
        public int netType;
        public int count;
        public String label;
        public int mcc;
        public int mnc;
        public String operator;
        public int lac;
        public int cellId;
        public String address;
    }


    private static String getGidToken(Context context) {
        return GIDStorage.getInstance(context).getGid();
    }

    private static String getDidToken(Context context) {
        return GIDStorage.getInstance(context).getDid();
    }

    private static String getBaiduCuid(Context context) {
        return DeviceInfoUtil.getCuid(context);
    }

    private static String getLid(Context context) {
        // Any failure yields "", which itemStr2Bytes drops, so the LID item is simply absent.
        try {
            return LidProvider.getLid(context);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns {ssid, bssid}. Either slot stays null when it is unavailable or when the BSSID is
     * all zeros. collectItems calls this once per slot, so the two values come from separate
     * reads.
     */
    private static String[] getWifiInfo(Context context) {
        String[] res = new String[2];
        try {
            WifiInfo wifiInfo = ((WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                String essid = wifiInfo.getSSID();
                if (!"00:00:00:00:00:00".equals(bssid)) {
                    if (!TextUtils.isEmpty(essid)) {
                        // Strips the double quotes that surround the SSID.
                        res[0] = essid.replace("\"", "");
                    }
                    if (!TextUtils.isEmpty(bssid)) {
                        res[1] = bssid;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return res;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static Map<String, String> getBondedBluetoothDevices() {
        Map<String, String> bondedBta = new HashMap<String, String>();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            Iterator<BluetoothDevice> iterator = devices.iterator();
            while (iterator != null && iterator.hasNext()) {
                final BluetoothDevice device = iterator.next();
                final String name = device.getName();
                // Empty names become DEFAULT_BTA_NAME so that collectItems can tell them apart and
                // omit the name item.
                bondedBta.put(device.getAddress(), TextUtils.isEmpty(name) ? DEFAULT_BTA_NAME : name);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return bondedBta;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static long[] getGsmCellInfo(Context context) {
        try {
            long[] cellInfo = null;
            if (!DeviceInfoUtil.checkPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    context)) {
            } else {
                cellInfo = new long[2];
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager.getPhoneType() ==
                        TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation loc =
                            (CdmaCellLocation) mTelephonyManager.getCellLocation();
                    if (loc != null) {
                        cellInfo[0] = loc.getBaseStationId(); // 基站标识
                        cellInfo[1] = loc.getNetworkId(); // 网络标识
                    }
                } else {
                    GsmCellLocation loc = (GsmCellLocation) mTelephonyManager
                            .getCellLocation();
                    if (loc != null) {
                        cellInfo[0] = loc.getCid(); // 基站标识
                        cellInfo[1] = loc.getLac(); // 网络标识
                    }
                }
            }
            return cellInfo;
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    private static String getTpl2() {
        return BaiduGIDManager.getInstance().getConfig().getTpl();
    }

    private static byte[] getAppIdBytes() {
        // The configured app id must parse as a short, or NumberFormatException escapes through
        // collectItems and buildDeviceInfo. The value is then narrowed to the single byte that is
        // sent.
        return new byte[] { GidUtils.shortToByte(Short.parseShort(
                BaiduGIDManager.getInstance().getConfig().getAppId())) };
    }

    private static byte[] getOsTypeBytes() {
        return new byte[] { OS_TYPE_ANDROID };
    }

    /**
     * Never returns null. Any Throwable or null result becomes "", which is then omitted from the
     * payload.
     */
    private static String getImei(Context context) {
        String imei = "";
        try {
            imei = com.baidu.android.common.util.PhoneInfo.getImei(context);
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
        return imei == null ? "" : imei;
    }

    /**
     * From API 23 the address is read from the wlan0 interface and formatted as lowercase
     * colon-separated hex, e.g. bytes 0A 1B 2C 3D 4E 5F become "0a:1b:2c:3d:4e:5f". Returns "" if
     * wlan0 has no hardware address and null if there is no wlan0. Either result drops the item.
     */
    private static String getMacAddress2(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder macAddr = new StringBuilder();
                    for (byte b : macBytes) {
                        macAddr.append(String.format("%02X:", b));
                    }
                    if (macAddr.length() > 0) {
                        // Removes the trailing ':' left by the per-byte format.
                        macAddr.deleteCharAt(macAddr.length() - 1);
                    }
                    return macAddr.toString().toLowerCase();
                }
                return null;
            } else {
                WifiManager wm =
                        (WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wm.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;

    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static String getBluetoothAddress(Context context) {
        String bta = null;
        if (Build.VERSION.SDK_INT < 23) {
            try {
                bta = BluetoothAdapter.getDefaultAdapter().getAddress();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (TextUtils.isEmpty(bta)) {
            try {
                bta = Settings.Secure.getString(context.getContentResolver(),
                        "bluetooth_address");
                if (TextUtils.isEmpty(bta)) {
                    bta = null;
                }
            } catch (Exception e2) {
                LogUtil.logException(e2);
            }
        }
        return bta;
    }

    /**
     * Lists ICCIDs of active subscriptions from API 22. The SIM serial is read only when that list
     * ends up empty and READ_PHONE_STATE is granted. Entries may be null; itemStr2Bytes drops
     * them, so one ICCID item is emitted per non-empty id.
     */
    private static List<String> getIccIds(Context context) {
        List<String> iccIds = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    iccIds.add(subscriptionInfo.getIccId());
                }
            }
        } catch (Exception e) {
        }
        try {
            if (iccIds.size() == 0 &&
                    DeviceInfoUtil.checkPermission(Manifest.permission.READ_PHONE_STATE,
                            context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    iccIds.add(tm.getSimSerialNumber());
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return iccIds;
    }

    private static String getSeid() {
        return null;
    }

    /**
     * Tokens from index 2 of the first /proc/cpuinfo line form the model. The third token of the
     * second line is kept as the frequency and is used only for logging.
     */
    private static String getCpuType2() {
        BufferedReader localReader = null;
        FileReader fileReader = null;
        String[] cpuInfo = {"", ""}; // 1-cpu型号 //2-cpu频率
        String str1 = "/proc/cpuinfo";
        String str2 = "";
        String[] cpuInfoArray = null;

        try {
            fileReader = new FileReader(str1);
            localReader = new BufferedReader(fileReader, 8192);
            str2 = localReader.readLine();
            if (!TextUtils.isEmpty(str2)) {
                cpuInfoArray = str2.split("\\s+");
                LogUtil.verbose(TAG, "getCpuType()", "str2", str2);
                for (int i = 2; i < cpuInfoArray.length; i++) {
                    cpuInfo[0] = cpuInfo[0] + cpuInfoArray[i] + " ";
                }

                str2 = localReader.readLine();
                LogUtil.verbose(TAG, "getCpuType()", "str2", str2);
                cpuInfoArray = str2.split("\\s+");
                if (cpuInfoArray.length >= 3) {
                    cpuInfo[1] += cpuInfoArray[2];
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (localReader != null) {
                    localReader.close();
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        String androidABI = Build.CPU_ABI;
        String androidABI2 = Build.CPU_ABI;
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                // If this field cannot be read, "none" makes every ABI2 comparison below fail,
                // leaving the decision to the primary ABI and /proc/cpuinfo.
                Field field_CPU_ABI2 = Build.class.getDeclaredField("CPU_ABI2");
                androidABI2 = (String) field_CPU_ABI2.get(null);
            } catch (Exception e) {
                LogUtil.warn(TAG, "getCpuType() abi2", e.toString());
                androidABI2 = "none";
            }
        } else {
            androidABI2 = "none";
        }

        LogUtil.info(TAG, "getCpuType()", cpuInfo[0], cpuInfo[1], androidABI, androidABI2);

        // Checked in this order: an armeabi ABI, an armeabi-v7a ABI, "armv7" in the cpuinfo model,
        // then "arm", then "mips", and otherwise "x86". "armv7" must be tested before "arm"
        // because "arm" is a substring of it.
        return androidABI.equals("armeabi")
                || androidABI2.equals("armeabi")
                ? "armeabi"
                : (androidABI.equals("armeabi-v7a") || androidABI2
                .equals("armeabi-v7a")) ? "armeabi-v7a"
                : cpuInfo[0].toLowerCase().contains("armv7") ? "armeabi-v7a"
                : (cpuInfo[0].toLowerCase().contains("arm") ? "armeabi"
                        : (cpuInfo[0].toLowerCase().contains("mips") ? "mips"
                                : "x86"));
    }

    /**
     * Total RAM in bytes as 8 bytes, or null on failure, in which case the item is omitted.
     */
    private static byte[] getMemSize2(Context context) {
        try {
            long memorySize = 0;
            // 系统内存信息文件
            if (Build.VERSION.SDK_INT >= 16) { // API 16
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                memorySize = mi.totalMem;
            } else {
                // Keeps every digit on the first line and treats the result as kB. For example,
                // "MemTotal: 2048000 kB" gives 2048000 * 1024 = 2097152000 bytes.
                File file = new File("/proc/meminfo");
                FileInputStream fis = new FileInputStream(file);
                try {
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader br = new BufferedReader(isr);
                    String meminfo = br.readLine();
                    StringBuffer sb = new StringBuffer();
                    for (char c : meminfo.toCharArray()) {
                        if (c >= '0' && c <= '9') {
                            sb.append(c);
                        }
                    }
                    memorySize = Long.parseLong(sb.toString()) * 1024;
                } finally {
                    fis.close();
                }
            }
            LogUtil.debug(TAG, "getMemSize()", ItemType.MEM_SIZE.getIndex(), memorySize);
            return GidUtils.longToBytes8(memorySize);
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    private static byte[] getInternalMemorySize2() {
        try {
            File dataRoot = Environment.getDataDirectory();
            StatFs sf1 = new StatFs(dataRoot.getPath());
            // Both values are assigned to longs before multiplying, so large volumes do not
            // overflow int. For example, 4096 * 1000000 gives 4096000000 bytes.
            long blockSize = sf1.getBlockSize();
            long blockCount = sf1.getBlockCount();
            long intSize = 0;

            intSize = blockSize * blockCount; // 字节

            LogUtil.debug(TAG, "getInternalMemorySize()", ItemType.INT_STO.getIndex(), intSize);
            return GidUtils.longToBytes8(intSize);
        } catch (Throwable e) {
            LogUtil.logException(e);
            return null;
        }
    }

    private static byte[] getExternalMemorySize2() {
        try {
            // Returns null when external storage is not mounted, which drops the EXT_STO item.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return null;
            }
            File dataRoot = Environment.getExternalStorageDirectory();
            StatFs sf1 = new StatFs(dataRoot.getPath());
            long blockSize = sf1.getBlockSize();
            long blockCount = sf1.getBlockCount();
            long intSize = 0;

            intSize = blockSize * blockCount; // 字节

            LogUtil.debug(TAG, "getExternalMemorySize()", ItemType.EXT_STO.getIndex(), intSize);
            return GidUtils.longToBytes8(intSize);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

    /**
     * Returns {longitude, latitude, altitude}, or null when there is no fine location permission,
     * no usable fix, or an error. A GPS fix is preferred over a network fix.
     */
    public static double[] getGpsInfo(Context context) {
        // lon, lat, alt
        double[] gps = null;
        try {
            gps = new double[3];
            LocationManager locManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (!DeviceInfoUtil.checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    context)) {
                LogUtil.debug(TAG, "getGPSInfo", "no permission");
                return null;
            }

            List<String> providers = locManager.getProviders(true);
            if (null == providers) {
                LogUtil.debug(TAG, "getGPSInfo", "providers == null");
                return null;
            }

            String enabledProvider = null;
            Location location = null;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                enabledProvider = LocationManager.GPS_PROVIDER;
                location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                enabledProvider = LocationManager.NETWORK_PROVIDER;
            }

            LogUtil.debug(TAG, "getGPSInfo", "enabledProvider", enabledProvider);
            // A cached fix is accepted only if its age is within the configured hours. For
            // example, 24 hours gives 86400000 ms. The product is computed in int, so it holds
            // only for values up to 596 hours.
            int gpsValidHours = GIDStorage.getInstance(context).loadOption().getLocTimeInterval();
            if (location != null
                    && System.currentTimeMillis() - location.getTime() <=
                    gpsValidHours * 60 * 60 * 1000) {
                gps[0] = location.getLongitude();
                gps[1] = location.getLatitude();
                gps[2] = location.getAltitude();
                LogUtil.info(TAG, "getGPSInfo", "lon", gps[0], "lat", gps[1], "alt", gps[2], "time", location.getTime());
            } else if (enabledProvider != null) {
                LocationListener mockListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        LogUtil.info(TAG, "getGPSInfo", "onLocationChanged");
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        LogUtil.info(TAG, "getGPSInfo", "onStatusChanged");
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        LogUtil.info(TAG, "getGPSInfo", "onProviderEnabled");
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        LogUtil.info(TAG, "getGPSInfo", "onProviderDisabled");
                    }
                };
                LogUtil.info(TAG, "getGPSInfo", "request gps");
                locManager.requestLocationUpdates(enabledProvider, 0, 0, mockListener);
                location = locManager.getLastKnownLocation(enabledProvider);
                locManager.removeUpdates(mockListener);
                if (location != null
                        && System.currentTimeMillis() - location.getTime() <=
                        gpsValidHours * 60 * 60 * 1000) {
                    gps[0] = location.getLongitude();
                    gps[1] = location.getLatitude();
                    gps[2] = location.getAltitude();
                    LogUtil.info(TAG, "getGPSInfo", "lon", gps[0], "lat", gps[1], "alt", gps[2], "time", location.getTime());
                } else {
                    gps = null;
                }
            } else {
                gps = null;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            gps = null;
        }
        return gps;
    }

    /**
     * Returns the token after "version " in /proc/version. For example, "Linux version
     * 4.14.117-perf (...)" gives "4.14.117-perf". Returns "" on failure.
     */
    private static String getKernelVersion() {
        InputStream fis = null;
        BufferedReader br = null;
        String kervel = "";
        try {
            fis = new FileInputStream("/proc/version");
            br = new BufferedReader(new InputStreamReader(fis), 8192);
            String line = "";
            String content = "";
            while ((line = br.readLine()) != null) {
                content += line;
            }
            if (content != "") {
                String tail = content.substring(content.indexOf("version ")
                        + "version ".length());
                kervel = tail.substring(0, tail.indexOf(" "));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            try {
                br.close();
                fis.close();
            } catch (Exception e2) {
                LogUtil.logException(e2);
            }
        }
        return kervel;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static String getAndroidId(Context context) {
        String androidId = "";
        try { // androidID
            // Any exception gives "", which drops the item.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
        return androidId;
    }

    private static String getAndroidVersion() {
        return !TextUtils.isEmpty(Build.VERSION.RELEASE) ? Build.VERSION.RELEASE : "";
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getUserAgent(final Context context) {
        final String ua = GIDStorage.getInstance(context).getUserAgent();
        if (TextUtils.isEmpty(ua)) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                fetchUserAgent(context);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserAgent(context);
                    }
                });
            }
        }
        return ua;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static void fetchUserAgent(Context context) {
        String userAgent = "";
        Throwable throwable = null;
        try {
            userAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                    WebSettings.getDefaultUserAgent(context) : "";

            WebView webview;
            webview = TextUtils.isEmpty(userAgent) ? new WebView(context) : null;
            userAgent = TextUtils.isEmpty(userAgent) ? webview.getSettings().getUserAgentString() : userAgent;
        } catch (Throwable e) {
            LogUtil.logException(e);
            throwable = e;
        }
        try {
            userAgent = TextUtils.isEmpty(userAgent) ? System.getProperty("http.agent") : userAgent;
            if (!TextUtils.isEmpty(userAgent)) {
                GIDStorage.getInstance(context).setUserAgent(userAgent);
            }
        } catch (Throwable e) {
            LogUtil.logException(e);
            throwable = e;
        }
        if (throwable != null) {
            final Throwable t = throwable;
            TaskExecutor.getInstance().execute(new TaskRunnable(new Runnable() {
                @Override
                public void run() {
                    GidUtils.reportError(Log.getStackTraceString(t));
                }
            }));
        }
    }

    private static String getManufacturer() {
        return !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER : "";
    }

    private static String getContacts() {
        return "";
    }

    private static String getAlbum() {
        return "";
    }

    private static String getAppVersion(Context context) {
        return DeviceInfoUtil.getAppVersion(context);
    }

    private static String getSdkVersion() {
        // This fixed string is sent as the SDK_VERSION item.
        return "1.0.8";
    }

    /**
     * Despite the name, this is the boot time in epoch ms, i.e. now minus elapsed time since boot.
     * For example, 1700000000000 - 3600000 = 1699996400000.
     */
    private static byte[] getUptime() {
        final long now = System.currentTimeMillis();
        final long upTime = now - SystemClock.elapsedRealtime();
        LogUtil.debug(TAG, "getTimeBoot()", ItemType.UPTIME.getIndex(), upTime);
        return GidUtils.longToBytes8(upTime);
    }


    /**
     * Reads the clock again, so NA_TIME can differ by a few ms from the curTime in the header.
     */
    private static byte[] getCurTime2() {
        final long curTime = System.currentTimeMillis();
        LogUtil.debug(TAG, "getCurTime()", ItemType.NA_TIME.getIndex(), curTime);
        return GidUtils.longToBytes8(curTime);
    }


    /**
     * Concatenates the encoded items in the order they are added here, which is the order the
     * receiver sees. Skipped indexes come from the stored options. Items that are emitted together
     * (bonded address and name, CID and LAC, longitude, latitude and altitude) are skipped as a
     * group when any one of their indexes is listed. Returns null if encryption fails.
     */
    private static byte[] collectItems(Context context, Event event, int privateKeyId, String privateKey, long curTime, String iv) {
        LogUtil.debug(TAG, "encryptData()", "eventID", event.getName());
        final List<byte[]> byteArray = new ArrayList<byte[]>();
        final List<Short> skipItems = GIDStorage.getInstance(context).loadOption().getForbidReportIds();
        // Net related information
        if (!skipItems.contains(ItemType.SSID.getIndex())) {
            LogUtil.debug(TAG, "itemStr2Bytes", ItemType.SSID.getIndex(), ItemType.SSID.getName());
            byteArray.add(itemStr2Bytes(ItemType.SSID.getIndex(), getWifiInfo(context)[0]));
        }
        if (!skipItems.contains(ItemType.BSSID.getIndex())) {
            LogUtil.debug(TAG, "itemStr2Bytes", ItemType.BSSID.getIndex(), ItemType.BSSID.getName());
            byteArray.add(itemStr2Bytes(ItemType.BSSID.getIndex(), getWifiInfo(context)[1]));
        }
        if (!skipItems.contains(ItemType.BONDED_BTA.getIndex()) && !skipItems.contains(ItemType.BONDED_BTA_NAME.getIndex())) {
            Map<String, String> bondedBtas = getBondedBluetoothDevices();
            for (Map.Entry<String, String> bondedBta : bondedBtas.entrySet()) {
                String name = bondedBta.getValue();
                LogUtil.debug(TAG, "itemStr2Bytes", ItemType.BONDED_BTA.getIndex(), ItemType.BONDED_BTA.getName());
                byteArray.add(itemStr2Bytes(ItemType.BONDED_BTA.getIndex(), bondedBta.getKey()));
                // Placeholder names are omitted, so a bonded address may appear without a
                // following name item.
                if (!name.equals(DEFAULT_BTA_NAME)) {
                    LogUtil.debug(TAG, "itemStr2Bytes", ItemType.BONDED_BTA_NAME.getIndex(), ItemType.BONDED_BTA_NAME.getName());
                    byteArray.add(itemStr2Bytes(ItemType.BONDED_BTA_NAME.getIndex(), name));
                }
            }
        }
        if (!skipItems.contains(ItemType.GSM_CID.getIndex()) && !skipItems.contains(ItemType.GSM_LAC.getIndex())) {
            long[] gsmCellInfo = getGsmCellInfo(context);
            if (gsmCellInfo != null) {
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GSM_CID.getIndex(), ItemType.GSM_CID.getName(), gsmCellInfo[0]);
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GSM_LAC.getIndex(), ItemType.GSM_LAC.getName(), gsmCellInfo[1]);
                byteArray.add(itemByte2Bytes(ItemType.GSM_CID.getIndex(), GidUtils.longToBytes8(gsmCellInfo[0])));
                byteArray.add(itemByte2Bytes(ItemType.GSM_LAC.getIndex(), GidUtils.longToBytes8(gsmCellInfo[1])));
            }
        }
        if (!skipItems.contains(ItemType.GPS_LON.getIndex()) && !skipItems.contains(ItemType.GPS_LAT.getIndex()) &&
                !skipItems.contains(ItemType.GPS_ALT.getIndex())) {
            double[] gpsInfo = getGpsInfo(context);
            if (gpsInfo != null) {
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GPS_LON.getIndex(),
                        ItemType.GPS_LON.getName(), Double.doubleToLongBits(gpsInfo[0]));
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GPS_LAT.getIndex(),
                        ItemType.GPS_LAT.getName(), Double.doubleToLongBits(gpsInfo[1]));
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GPS_ALT.getIndex(),
                        ItemType.GPS_ALT.getName(), Double.doubleToLongBits(gpsInfo[2]));
                byte[] lon = GidUtils.longToBytes8(Double.doubleToLongBits(gpsInfo[0]));
                byte[] lat = GidUtils.longToBytes8(Double.doubleToLongBits(gpsInfo[1]));
                byte[] alt = GidUtils.longToBytes8(Double.doubleToLongBits(gpsInfo[2]));
                byteArray.add(itemByte2Bytes(ItemType.GPS_LON.getIndex(), lon));
                byteArray.add(itemByte2Bytes(ItemType.GPS_LAT.getIndex(), lat));
                byteArray.add(itemByte2Bytes(ItemType.GPS_ALT.getIndex(), alt));
            }
        }

        if (!skipItems.contains(ItemType.TPL.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.APPID.getIndex(),
                    ItemType.APPID.getName());
            byteArray.add(itemStr2Bytes(ItemType.TPL.getIndex(), getTpl2()));
        }
        if (!skipItems.contains(ItemType.APPID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.APPID.getIndex(),
                    ItemType.APPID.getName(), BaiduGIDManager.getInstance().getConfig().getAppId());
            byteArray.add(itemByte2Bytes(ItemType.APPID.getIndex(), getAppIdBytes()));
        }

        if (!skipItems.contains(ItemType.EVENT.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.EVENT.getIndex(),
                    ItemType.EVENT.getName());
            byteArray.add(itemStr2Bytes(ItemType.EVENT.getIndex(), event.getName()));
        }

        if (!skipItems.contains(ItemType.OS_TYPE.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.OS_TYPE.getIndex(),
                    ItemType.OS_TYPE.getName(), OS_TYPE_ANDROID);
            byteArray.add(itemByte2Bytes(ItemType.OS_TYPE.getIndex(), getOsTypeBytes()));
        }
        if (!skipItems.contains(ItemType.BDUSS.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.BDUSS.getIndex(),
                    ItemType.BDUSS.getName());
            byteArray.add(itemStr2Bytes(ItemType.BDUSS.getIndex(), GIDStorage.getInstance(context).getBduss()));
        }

        if (!skipItems.contains(ItemType.MODEL.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.MODEL.getIndex(),
                    ItemType.MODEL.getName());
            byteArray.add(itemStr2Bytes(ItemType.MODEL.getIndex(), GidUtils.getDeviceModel()));
        }
        if (!skipItems.contains(ItemType.IEMI.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.IEMI.getIndex(),
                    ItemType.IEMI.getName());
            byteArray.add(itemStr2Bytes(ItemType.IEMI.getIndex(), getImei(context)));
        }
        if (!skipItems.contains(ItemType.MAC.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.MAC.getIndex(),
                    ItemType.MAC.getName());
            byteArray.add(itemStr2Bytes(ItemType.MAC.getIndex(), getMacAddress2(context)));
        }
        if (!skipItems.contains(ItemType.LOCAL_BTA.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.LOCAL_BTA.getIndex(),
                    ItemType.LOCAL_BTA.getName());
            byteArray.add(itemStr2Bytes(ItemType.LOCAL_BTA.getIndex(), getBluetoothAddress(context)));
        }
        if (!skipItems.contains(ItemType.ICCID.getIndex())) {
            List<String> iccIds = getIccIds(context);
            for (String iccId : iccIds) {
                LogUtil.debug(TAG, "itemByte2Bytes", ItemType.ICCID.getIndex(),
                        ItemType.ICCID.getName());
                byteArray.add(itemStr2Bytes(ItemType.ICCID.getIndex(), iccId));
            }
        }
        if (!skipItems.contains(ItemType.SEID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.SEID.getIndex(),
                    ItemType.SEID.getName());
            byteArray.add(itemStr2Bytes(ItemType.SEID.getIndex(), getSeid()));
        }

        if (!skipItems.contains(ItemType.CPU_TYPE.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.CPU_TYPE.getIndex(),
                    ItemType.CPU_TYPE.getName());
            byteArray.add(itemStr2Bytes(ItemType.CPU_TYPE.getIndex(), getCpuType2()));
        }
        if (!skipItems.contains(ItemType.MEM_SIZE.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.MEM_SIZE.getIndex(),
                    ItemType.MEM_SIZE.getName());
            byteArray.add(itemByte2Bytes(ItemType.MEM_SIZE.getIndex(), getMemSize2(context)));
        }
        if (!skipItems.contains(ItemType.INT_STO.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.INT_STO.getIndex(),
                    ItemType.INT_STO.getName());
            byteArray.add(itemByte2Bytes(ItemType.INT_STO.getIndex(), getInternalMemorySize2()));
        }
        if (!skipItems.contains(ItemType.EXT_STO.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.EXT_STO.getIndex(),
                    ItemType.EXT_STO.getName());
            byteArray.add(itemByte2Bytes(ItemType.EXT_STO.getIndex(), getExternalMemorySize2()));
        }

        if (!skipItems.contains(ItemType.KERNAL.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.KERNAL.getIndex(),
                    ItemType.KERNAL.getName());
            byteArray.add(itemStr2Bytes(ItemType.KERNAL.getIndex(), getKernelVersion()));
        }
        if (!skipItems.contains(ItemType.ANDROID_ID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.ANDROID_ID.getIndex(),
                    ItemType.ANDROID_ID.getName());
            byteArray.add(itemStr2Bytes(ItemType.ANDROID_ID.getIndex(), getAndroidId(context)));
        }
        if (!skipItems.contains(ItemType.ANDROID_VERSION.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.ANDROID_VERSION.getIndex(),
                    ItemType.ANDROID_VERSION.getName());
            byteArray.add(itemStr2Bytes(ItemType.ANDROID_VERSION.getIndex(), getAndroidVersion()));
        }

        if (!skipItems.contains(ItemType.USERAGENT.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.USERAGENT.getIndex(),
                    ItemType.USERAGENT.getName());
            byteArray.add(itemStr2Bytes(ItemType.USERAGENT.getIndex(), getUserAgent(context)));
        }
        if (!skipItems.contains(ItemType.MANUFACTURERS.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.MANUFACTURERS.getIndex(),
                    ItemType.MANUFACTURERS.getName());
            byteArray.add(itemStr2Bytes(ItemType.MANUFACTURERS.getIndex(), getManufacturer()));
        }
        if (!skipItems.contains(ItemType.CONTACTS.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.CONTACTS.getIndex(),
                    ItemType.CONTACTS.getName());
            byteArray.add(itemStr2Bytes(ItemType.CONTACTS.getIndex(), getContacts()));
        }
        if (!skipItems.contains(ItemType.ALBUM.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.ALBUM.getIndex(),
                    ItemType.ALBUM.getName());
            byteArray.add(itemStr2Bytes(ItemType.ALBUM.getIndex(), getAlbum()));
        }
        if (!skipItems.contains(ItemType.APP_VERSION.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.APP_VERSION.getIndex(),
                    ItemType.APP_VERSION.getName());
            byteArray.add(itemStr2Bytes(ItemType.APP_VERSION.getIndex(), getAppVersion(context)));
        }
        if (!skipItems.contains(ItemType.SDK_VERSION.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.SDK_VERSION.getIndex(),
                    ItemType.SDK_VERSION.getName());
            byteArray.add(itemStr2Bytes(ItemType.SDK_VERSION.getIndex(), getSdkVersion()));
        }
        if (!skipItems.contains(ItemType.UPTIME.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.UPTIME.getIndex(),
                    ItemType.UPTIME.getName());
            byteArray.add(itemByte2Bytes(ItemType.UPTIME.getIndex(), getUptime()));
        }
        if (!skipItems.contains(ItemType.BAIDU_CUID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.BAIDU_CUID.getIndex(),
                    ItemType.BAIDU_CUID.getName());
            byteArray.add(itemStr2Bytes(ItemType.BAIDU_CUID.getIndex(), getBaiduCuid(context)));
        }

        if (!skipItems.contains(ItemType.NA_TIME.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.NA_TIME.getIndex(),
                    ItemType.NA_TIME.getName());

            byte[] curTimeBytes = getCurTime2();
            byteArray.add(itemByte2Bytes(ItemType.NA_TIME.getIndex(), curTimeBytes));
        }

        if (!skipItems.contains(ItemType.GID_TOKEN.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.GID_TOKEN.getIndex(),
                    ItemType.GID_TOKEN.getName());
            byteArray.add(itemStr2Bytes(ItemType.GID_TOKEN.getIndex(), getGidToken(context)));
        }

        if (!skipItems.contains(ItemType.DID_TOKEN.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.DID_TOKEN.getIndex(),
                    ItemType.DID_TOKEN.getName());
            byteArray.add(itemStr2Bytes(ItemType.DID_TOKEN.getIndex(), getDidToken(context)));
        }

        if (!skipItems.contains(ItemType.NDID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.NDID.getIndex(),
                    ItemType.NDID.getName());
            byteArray.add(itemStr2Bytes(ItemType.NDID.getIndex(), NdidManager.getInstance().getNDID()));
        }

        if (!skipItems.contains(ItemType.LID.getIndex())) {
            LogUtil.debug(TAG, "itemByte2Bytes", ItemType.LID.getIndex(),
                    ItemType.LID.getName());
            byteArray.add(itemStr2Bytes(ItemType.LID.getIndex(), getLid(context)));
        }

        LogUtil.info(TAG, "itemlist size", byteArray.size());
        // Encoders return null for empty values. Those entries are counted as zero bytes and
        // skipped in the copy below, so missing items leave no gap.
        int listSize = 0;
        for (byte[] bytes : byteArray) {
            if (bytes != null) {
                listSize += bytes.length;
            }
        }
        byte[] itemByteArray = new byte[listSize];
        int startI = 0;
        for (byte[] ret : byteArray) {
            if (ret != null) {
                for (int i = 0; i < ret.length; i++) {
                    itemByteArray[startI] = ret[i];
                    startI += 1;
                }
            }
        }


        byte[] encryptedBytes;
        try {
            encryptedBytes = encryptWithKey(itemByteArray, privateKeyId, privateKey, curTime, iv);
        } catch (Exception e) {
            LogUtil.logException(e);
            encryptedBytes = null;
        }
        return encryptedBytes;
    }


    /**
     * Encodes one item as tag byte, length byte, then the string bytes in the default charset. For
     * example, tag 57 with "Pixel" becomes 57, 5, then the 5 bytes, 7 in total. Returns null for
     * null or "". The length passes through shortToByte, so the encoded string has to stay within
     * what one byte can express for a reader to find the next item.
     */
    private static byte[] itemStr2Bytes(short index, String data) {
        LogUtil.debug(TAG, "itemStr2Bytes", index, data);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        final byte keyBytes = GidUtils.shortToByte(index);
        final byte lenBytes = GidUtils.shortToByte(
                (short) data.getBytes().length);
        byte[] Ret = new byte[data.getBytes().length + 2];

        Ret[0] = keyBytes;
        Ret[1] = lenBytes;

        byte[] strBytes = data.getBytes();
        System.arraycopy(strBytes, 0, Ret, 2, strBytes.length);
        return Ret;
    }


    /**
     * Encodes one item as tag byte followed by the raw bytes, with no length. The reader must know
     * each tag's width: 8 bytes for the longs and doubles here, 1 byte for APPID and OS_TYPE. For
     * example, an 8-byte latitude becomes 9 bytes. Returns null for null or empty data.
     */
    private static byte[] itemByte2Bytes(short index, byte[] data) {
        LogUtil.debug(TAG, "itemByte2Bytes", index, data);
        if (data == null || data.length == 0) {
            return null;
        }

        final byte keyBytes = GidUtils.shortToByte(index);
        byte[] Ret = new byte[data.length + 1];

        Ret[0] = keyBytes;
        System.arraycopy(data, 0, Ret, 1, data.length);
        return Ret;
    }


    /**
     * Reads the 4 bytes at start, so start + 4 must not exceed srcBytes.length, or arraycopy
     * throws.
     */
    public static long bytesToLong(byte[] srcBytes, int start) {
        byte[] bytes = new byte[4];
        System.arraycopy(srcBytes, start, bytes, 0, bytes.length);
        return GidUtils.bytesToLong4(bytes);
    }

    /**
     * Reads the 2 bytes at start; start + 2 must be within srcBytes.
     */
    public static int bytesToInt(byte[] srcBytes, int start) {
        byte[] bytes = new byte[2];
        System.arraycopy(srcBytes, start, bytes, 0, bytes.length);
        return GidUtils.bytesToInt2(bytes);
    }

    /**
     * Reads the single byte at start.
     */
    public static int bytesToByte(byte[] srcBytes, int start) {
        byte[] bytes = new byte[1];
        System.arraycopy(srcBytes, start, bytes, 0, bytes.length);
        return GidUtils.bytesToByte(bytes);
    }

    /**
     * Decodes len bytes from start with the platform default charset, which is the charset
     * itemStr2Bytes encodes with.
     */
    public static String bytesToString(byte[] srcBytes, int start, int len) {
        byte[] bytes = new byte[len];
        System.arraycopy(srcBytes, start, bytes, 0, bytes.length);
        return new String(bytes);
    }

}
