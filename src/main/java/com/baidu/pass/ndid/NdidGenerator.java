/*
 * Produces a persistent device identifier. getNDID tries sources in order and keeps the first one
 * that decrypts to a non-empty value: encrypted shared preferences, an internal cache file,
 * another installed app's cache file, a system setting, then an external file. If none does, it
 * builds a new identifier. The chosen value is re-encrypted and written back to each store whose
 * stored copy differs, then parsed as a JSON record and kept in memory so later calls skip all
 * storage. generateNDID derives the identifier from the Android ID, and findOtherAppNDIDs reads
 * other apps' cache files in package-priority order.
 */
package com.baidu.pass.ndid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.SecurityUtil;
import com.baidu.pass.ndid.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NdidGenerator {
    public static String TAG = NdidGenerator.class.getSimpleName();

    private static String INTENT_ACTION = "com.baidu.pass.intent.action.NDID";
    private static String CACHE_FILE_NAME = ".libbaiducuid.so";
    private static String EXTERNAL_CACHE_FILE_NAME = ".BD_SAPI_CACHE/.libbaiducuid.so";

    /**
     * Prepended to the Android ID before the first hash in generateNDID.
     */
    private static String saltPrefix = "K7ARghI5UE8DovYWKdkXjleACbDygPYyLBEbPrnaTK2TPY2BpIBJ5nqM370X3xkA";

    /**
     * Placed between the two digests when generateNDID builds the input for the second checksum.
     */
    private static String saltSuffix = "ckObuiHunB1VOUqzeq7aSLmFykAOsmj3YEupVIggPIV9pKbFgRYM2HrHmbmIXpwP";

    private Context context;


    /**
     * Set at the end of the first storage lookup that completes; once it holds a non-empty cuid,
     * getNDID returns it without touching any store.
     */
    private CachedNdid cachedNdid;

    public NdidGenerator(Context context) {
        this.context = context;

    }

    /**
     * Returns an empty string if any step throws before a result is assigned. This method does no
     * locking itself; NdidManager serializes calls to it.
     */
    public String getNDID() {
        String result = "";
        try {
            // Source of the NDID: 0 cached, 1 shared preferences, 2 internal file, 3 another app,
            // 4 system setting, 5 external file, 6 newly created
            int cuidValueFromWhere = 2;
            if (cachedNdid != null && !TextUtils.isEmpty(cachedNdid.cuid)) {
                saveRecord(cachedNdid, 0, null);
                result = cachedNdid.cuid;
            } else {
                // A non-empty preferences value marks the source as 1 and wins over every later
                // source. The later stores are still read, because their raw values are compared
                // during write-back.
                String spNdid = NdidPreferences.getInstance(context).getNdid();
                LogUtil.d(TAG, "getNDID", "spNDID", spNdid);
                String ndid = SecurityUtil.decrypt(context, spNdid);

                File internalCache = new File(context.getFilesDir(), CACHE_FILE_NAME);
                String internalNdid = DeviceUtil.readFile(context, internalCache);
                LogUtil.d(TAG, "getNDID", "internalNDID", internalNdid);
                // When preferences are empty, the source stays 2 even if the internal file is
                // empty too; later branches overwrite it in that case.
                if (TextUtils.isEmpty(ndid)) {
                    ndid = SecurityUtil.decrypt(context, internalNdid);
                } else {
                    cuidValueFromWhere = 1;
                }

                String dataDir = null;
                // Element 0 is the other app's encrypted value and element 1 its package name,
                // which is what dataDir receives here.
                String[] otherNdids = findOtherAppNDIDs();
                LogUtil.d(TAG, "getNDID", "otherAppNDID", otherNdids != null ? otherNdids[0] : "empty");
                if (TextUtils.isEmpty(ndid) && otherNdids != null && !TextUtils.isEmpty(otherNdids[0])) {
                    ndid = SecurityUtil.decrypt(context, otherNdids[0]);
                    dataDir = otherNdids[1];
                    cuidValueFromWhere = 3;
                }

                // Read even when an identifier is already found, so the write-back step can tell
                // whether the setting needs updating.
                String settingNdid = DeviceUtil.getSystemSetting(context, "baidu_pass_cuid");
                LogUtil.d(TAG, "getNDID", "settingNDID", settingNdid);
                if (TextUtils.isEmpty(ndid)) {
                    cuidValueFromWhere = 4;
                    ndid = SecurityUtil.decrypt(context, settingNdid);
                }

                String externalNdid = DeviceUtil.readExternalFile(context, EXTERNAL_CACHE_FILE_NAME);
                LogUtil.d(TAG, "getNDID", "externalNDID", externalNdid);
                if (TextUtils.isEmpty(ndid)) {
                    cuidValueFromWhere = 5;
                    ndid = SecurityUtil.decrypt(context, externalNdid);
                }
                // Reached only when every store was empty or failed to decrypt; the new value is a
                // JSON record, not a bare identifier.
                if (TextUtils.isEmpty(ndid)) {
                    cuidValueFromWhere = 6;
                    ndid = createRecordJson();
                    LogUtil.d(TAG, "getNDID", "createNDID()", ndid);
                }

                // Each store is rewritten only when its raw value differs from this ciphertext.
                // Empty stores, and stores that lost out to an earlier source, are brought into
                // line. If encryption returns an empty string, nothing is written.
                String encryptNdid = SecurityUtil.encrypt(context, ndid);
                LogUtil.d(TAG, "getNDID", "encryptNDID", encryptNdid);
                if (!TextUtils.isEmpty(encryptNdid) && !encryptNdid.equals(spNdid)) {
                    LogUtil.d(TAG, "getNDID", "writeData2SP", encryptNdid);
                    NdidPreferences.getInstance(context).setNdid(encryptNdid);
                }
                if (!TextUtils.isEmpty(encryptNdid) && !encryptNdid.equals(internalNdid)) {
                    LogUtil.d(TAG, "getNDID", "writeData2Internal", encryptNdid);
                    DeviceUtil.writeInternalFile(context, CACHE_FILE_NAME, encryptNdid);
                }
                if (!TextUtils.isEmpty(encryptNdid) && !encryptNdid.equals(settingNdid)) {
                    LogUtil.d(TAG, "getNDID", "setSystemSettingValue", encryptNdid);
                    DeviceUtil.setSystemSetting(context, "baidu_pass_cuid", encryptNdid);
                }
                if (!TextUtils.isEmpty(encryptNdid) && !encryptNdid.equals(externalNdid)) {
                    LogUtil.d(TAG, "getNDID", "writeData2External", encryptNdid);
                    DeviceUtil.writeExternalFile(context, EXTERNAL_CACHE_FILE_NAME, encryptNdid.getBytes());
                }
                // The value may be a JSON record or a bare identifier string. A bare string such
                // as "abc" makes the JSONObject constructor throw, so the whole string becomes the
                // cuid with createTime 0. Valid JSON with no cuid field gives an empty cuid, which
                // makes this call return an empty string.
                CachedNdid cachedNdid = new CachedNdid();
                try {
                    cachedNdid = CachedNdid.fromJson(new JSONObject(ndid));
                } catch (Exception e) {
                    cachedNdid.cuid = ndid;
                    cachedNdid.createTime = 0;
                    LogUtil.e(e);
                }
                saveRecord(cachedNdid, cuidValueFromWhere, dataDir);
                this.cachedNdid = cachedNdid;
                result = cachedNdid.cuid;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    /**
     * Wraps a freshly generated identifier with the current time, in the same JSON shape that
     * CachedNdid.fromJson reads back.
     */
    public String createRecordJson() {
        CachedNdid cachedNdid = new CachedNdid();
        cachedNdid.cuid = generateNDID();
        cachedNdid.createTime = System.currentTimeMillis();
        return cachedNdid.toJson();
    }

    /**
     * The result is two hex digits derived from the version, followed by a custom-alphabet Base64
     * of one type byte, eight interleaved checksum bytes and the digest of the Android ID. Returns
     * null if any step throws.
     */
    public String generateNDID() {
        LogUtil.d(TAG, "createNDID", "startTime", System.currentTimeMillis());
        short ver = 1;
        short ndidType = 103;
        short uuidType = 0x81;

        String source;
        byte[] encaryAndroidid;
        byte[] checksum;
        byte[] perff;
        byte[] checksumperd;
        try {
            String androidId = DeviceUtil.getAndroidId(context);
            // With no Android ID, a random UUID stands in: its 36-character string minus the four
            // dashes leaves 32 hex characters. ndidType changes from 103 to 101, so the first
            // encoded byte shows which source was used.
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
                androidId = androidId.replace("-", "");
                ndidType = 101;
            }
            encaryAndroidid = DeviceUtil.digest(androidId.getBytes());
            LogUtil.d(TAG, "androidID", "source", androidId, "ndidType", ndidType, "hex", SecurityUtil.toHex(encaryAndroidid));
            // First checksum: digest of the hash of the prefix salt joined to the Android ID.
            byte[] perfix = DeviceUtil.hash((saltPrefix + androidId).getBytes());
            checksumperd = DeviceUtil.digest(perfix);

            // The second hash input is checksumperd, then the suffix salt's bytes, then the
            // Android ID digest, laid end to end; the three arraycopy offsets follow that order.
            byte[] salt = new byte[checksumperd.length + saltSuffix.getBytes().length + encaryAndroidid.length];
            System.arraycopy(checksumperd, 0, salt, 0, checksumperd.length);
            System.arraycopy(saltSuffix.getBytes(), 0, salt, checksumperd.length, saltSuffix.getBytes().length);
            System.arraycopy(encaryAndroidid, 0, salt, checksumperd.length + saltSuffix.getBytes().length,
                    encaryAndroidid.length);
            byte[] result = DeviceUtil.hash(salt);
            checksum = DeviceUtil.digest(result);

            // Interleave the first four bytes of both checksums
            perff = new byte[8];
            // Both digests must be at least four bytes long. For k = 1, checksumperd[1] goes to
            // index 2 and checksum[1] to index 3.
            for (int k = 0; k < 4; k++) {
                perff[k * 2] = checksumperd[k];
                perff[k * 2 + 1] = checksum[k];
            }

            // The single type byte is ndidType XOR uuidType, reduced to one byte by
            // DeviceUtil.toByte.
            byte ver_type_uptype = DeviceUtil.toByte((short) (DeviceUtil.toByte(ndidType) ^ DeviceUtil.toByte(uuidType)));
            byte[] newNdid = new byte[perff.length + 1 + encaryAndroidid.length];

            byte[] verBytes = {ver_type_uptype};
            System.arraycopy(verBytes, 0, newNdid, 0, verBytes.length);
            System.arraycopy(perff, 0, newNdid, verBytes.length, perff.length);
            System.arraycopy(encaryAndroidid, 0, newNdid, verBytes.length + perff.length, encaryAndroidid.length);

            LogUtil.d(TAG, "createNDID", "endTime", System.currentTimeMillis());
            source = String.format("%02x", DeviceUtil.toByte(ver) ^ 0xFA);
            // The alphabet string passed here replaces the standard Base64 one, so the text cannot
            // be read with a standard Base64 decoder.
            String base64 = DeviceUtil.base64Encode(newNdid, "0Ko1vOTEYZ5SMLGDk842-jsNVC7QRcyrpaIunJHmfldPb6ezU_W3hxFqiAX9wBtg", true);
            source += base64;
            return source;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    /**
     * Looks for a cache file named like this app's own, under the same files-directory name inside
     * each candidate app's data directory. It tries broadcast receivers of INTENT_ACTION first,
     * then whitelisted non-system apps, each list in priority order. The first non-empty file
     * wins. Any exception, such as a missing whitelist or an unreadable directory, is logged and
     * yields null.
     */
    private String[] findOtherAppNDIDs() {
        try {
            List<ResolveInfo> resolveInfos = queryReceivers();
            if (resolveInfos == null && resolveInfos.size() == 0) {
                return null;
            }
            LogUtil.d(TAG, "getOtherAppNDID", "resolveInfoList", resolveInfos.size());
            List<String> recievePackageName = new ArrayList<String>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                // This app's own package is skipped, since its file was already read as the
                // internal cache.
                if (resolveInfo == null || resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                    continue;
                } else {
                    recievePackageName.add(resolveInfo.activityInfo.packageName);
                    File dataDir = context.getFilesDir();
                    LogUtil.d(TAG, "collectRegReceivers", "filesDir", dataDir.getName(), "packageName",
                            resolveInfo.activityInfo.packageName);

                    File cache = new File(new File(resolveInfo.activityInfo.applicationInfo.dataDir, dataDir.getName()),
                            CACHE_FILE_NAME);
                    String ndid = DeviceUtil.readFile(context, cache);
                    if (!TextUtils.isEmpty(ndid)) {
                        return new String[]{ndid, resolveInfo.activityInfo.packageName};
                    }
                }
            }
            // Packages already tried as receivers are skipped here, so no app's file is read
            // twice.
            List<ApplicationInfo> regServiceList = queryServices();
            LogUtil.d(TAG, "getOtherAppNDID", "regServiceList", regServiceList.size());
            for (ApplicationInfo applicationInfo : regServiceList) {
                LogUtil.d(TAG, "packageName" + applicationInfo.packageName);
                if (recievePackageName.contains(applicationInfo.packageName)) {
                    continue;
                } else {
                    File dataDir = context.getFilesDir();
                    LogUtil.d(TAG, "getOtherAppNDID", "filesDir", dataDir.getName(), "packageName",
                            applicationInfo.packageName);
                    File cache = new File(new File(applicationInfo.dataDir, dataDir.getName()), CACHE_FILE_NAME);
                    String ndid = DeviceUtil.readFile(context, cache);
                    if (!TextUtils.isEmpty(ndid)) {
                        return new String[]{ndid, applicationInfo.packageName};
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }

    private void saveRecord(CachedNdid cachedNdid, int from, String whichDataDir) {
    }

    /**
     * Gives each receiver a priority from getPackagePriorities, or Integer.MAX_VALUE if no pattern
     * matches, then sorts in ascending order. Lower numbers come first and unmatched packages come
     * last. Entries with equal priority keep the HashMap's unspecified iteration order.
     */
    private List<ResolveInfo> queryReceivers() {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> lists = new ArrayList<ResolveInfo>();
        Map<ResolveInfo, Integer> resolveInfoLists = new HashMap<ResolveInfo, Integer>();
        List<ResolveInfo> resolveInfos =
                packageManager
                        .queryBroadcastReceivers(new Intent(INTENT_ACTION), 0);
        Map<String, Integer> packagePrioritys = getPackagePriorities();

        for (ResolveInfo resolveInfo : resolveInfos) {
            int priority = Integer.MAX_VALUE;
            // Keys are regular expressions that String.matches must match against the whole
            // package name. Unescaped dots match any character, and "a.b(.*)" matches "a.b.c". If
            // several keys match, the one iterated last wins.
            for (String packageName : packagePrioritys.keySet()) {
                priority = resolveInfo.activityInfo.packageName.matches(packageName) ? packagePrioritys.get
                        (packageName) : priority;
            }
            resolveInfoLists.put(resolveInfo, priority);
        }
        List<Map.Entry<ResolveInfo, Integer>> infoIds = new ArrayList<Map.Entry<ResolveInfo, Integer>>(resolveInfoLists
                .entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<ResolveInfo, Integer>>() {
            public int compare(Map.Entry<ResolveInfo, Integer> o1, Map.Entry<ResolveInfo, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });
        for (Map.Entry<ResolveInfo, Integer> infoID : infoIds) {
            lists.add(infoID.getKey());
        }
        return lists;
    }

    /**
     * Same priority ordering as queryReceivers. Candidates are installed applications, minus
     * system apps and any package missing from DeviceUtil's whitelist.
     */
    private List<ApplicationInfo> queryServices() {
        List<ApplicationInfo> applicationInfoLists = new ArrayList<ApplicationInfo>();
        Map<ApplicationInfo, Integer> resolveInfoLists = new HashMap<ApplicationInfo, Integer>();
        Map<String, Integer> packagePrioritys = getPackagePriorities();
        List<String> accessWhiteList = DeviceUtil.getWhitelistPackages(context);
        List<ApplicationInfo> packageInfos = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : packageInfos) {
            if (app == null || ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
                continue;
            if (!accessWhiteList.contains(app.packageName))
                continue;
            int priority = Integer.MAX_VALUE;
            for (String packageName : packagePrioritys.keySet()) {
                priority = app.packageName.matches(packageName) ? packagePrioritys.get(packageName) : priority;
            }
            resolveInfoLists.put(app, priority);
        }
        List<Map.Entry<ApplicationInfo, Integer>> infoIds = new ArrayList<Map.Entry<ApplicationInfo, Integer>>(resolveInfoLists
                .entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<ApplicationInfo, Integer>>() {
            public int compare(Map.Entry<ApplicationInfo, Integer> o1, Map.Entry<ApplicationInfo, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });
        for (Map.Entry<ApplicationInfo, Integer> infoID : infoIds) {
            applicationInfoLists.add(infoID.getKey());
        }
        return applicationInfoLists;
    }

    /**
     * Builds a new map on each call. A lower value means the package is checked earlier, and each
     * key is a regular expression.
     */
    private Map<String, Integer> getPackagePriorities() {
        Map<String, Integer> prioritys = new HashMap<String, Integer>();
        prioritys.put("com.baidu.wallet", 1);
        prioritys.put("com.nuomi", 2);
        prioritys.put("com.baidu.lbs.waimai", 3);
        prioritys.put("com.baidu.searchbox(.*)", 4);
        prioritys.put("com.baidu.BaiduMap(.*)", 5);
        prioritys.put("com.baidu.tieba(.*)", 6);
        prioritys.put("com.baidu.netdisk(.*)", 7);
        prioritys.put("com.baidu.appsearch", 8);
        return prioritys;
    }

    /**
     * The record kept, encrypted, in every store, as JSON with "cuid" and "create_time" fields.
     */
    static class CachedNdid {
        public String cuid;
        public long createTime;

        /**
         * A missing cuid becomes an empty string and a missing create_time becomes 0, so partial
         * records never throw.
         */
        public static CachedNdid fromJson(JSONObject obj) {
            CachedNdid cachedNdid = new CachedNdid();
            cachedNdid.cuid = obj.optString("cuid");
            cachedNdid.createTime = obj.optLong("create_time", 0);
            return cachedNdid;
        }

        /**
         * On a JSONException the error is logged and whatever fields were already added are still
         * returned.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cuid", cuid);
                jsonObject.put("create_time", createTime);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            return jsonObject.toString();
        }
    }
}
