/*
 * Persists the SDK's state in the private SharedPreferences file bdg_system: saved server options
 * as JSON, the private-key map and active key id, encrypted gid and did tokens, the last report
 * time, the gray bucket and other small values. One process-wide instance, built from the first
 * context passed in, is shared by the manager and the reporter. It also reads, without writing,
 * the sapi_system preferences to recover a bduss value. That value is decrypted from stored
 * account info using a key derived from the package name and the package signature.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.codec.Base64;
import com.baidu.pass.gid.base.utils.GidUtils;
import com.baidu.pass.ndid.base.utils.AesCipher;
import com.baidu.pass.ndid.base.utils.DataCipher;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GIDStorage {

    private Context context;
    /**
     * Keeps the first context passed to getInstance for the life of the process; later calls
     * ignore their argument.
     */
    private static GIDStorage instance;
    private SharedPreferences gidPrefs;
    private SharedPreferences passportPrefs;

    private final static String KEY_OPTION = "option";
    private final static String KEY_LAST_REPORT_TIME = "last_report_time";
    private final static String KEY_NETWORK_TYPE = "network_type";
    private final static String KEY_GID_TOKEN = "gid_token";
    private final static String KEY_DID_TOKEN = "did_token";
    private final static String KEY_USER_AGENT = "user_agent";
    private final static String KEY_REP_GRAY = "rep_gray";
    private final static String KEY_PRIVATE_KEY_MAP = "private_key_map";
    private final static String KEY_PRIVATE_KEY_ID = "private_key_id";
    private final static String KEY_UPDATE_CONFIG_DATE = "update_config_date";

    private static final String KEY_EN_CURRENT_ACCOUNT = "en_current_account";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    /**
     * Cached across calls once derived. If derivation fails it stays empty, so the next
     * getAccountKey call retries.
     */
    private static String cachedKey;

    private GIDStorage(Context context) {
        this.context = context;
        gidPrefs = context.getSharedPreferences("bdg_system", Context.MODE_PRIVATE);
        passportPrefs = context.getSharedPreferences("sapi_system", Context.MODE_PRIVATE);
    }

    public static GIDStorage getInstance(Context context) {
        synchronized (GIDStorage.class) {
            if (instance == null) {
                instance = new GIDStorage(context);
            }
        }
        return instance;
    }

    private void writeString(String key, String value) {
        // apply() is only available above FROYO; older versions fall back to the blocking
        // commit(). The other write helpers below follow the same rule.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            gidPrefs.edit().putString(key, value).apply();
        } else {
            gidPrefs.edit().putString(key, value).commit();
        }
    }

    private void writeInt(String key, int value) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            gidPrefs.edit().putInt(key, value).apply();
        } else {
            gidPrefs.edit().putInt(key, value).commit();
        }
    }

    private void writeLong(String key, long value) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            gidPrefs.edit().putLong(key, value).apply();
        } else {
            gidPrefs.edit().putLong(key, value).commit();
        }
    }

    private void writeBoolean(String key, boolean value) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            gidPrefs.edit().putBoolean(key, value).apply();
        } else {
            gidPrefs.edit().putBoolean(key, value).commit();
        }
    }

    private String readString(String key) {
        // A missing key reads as "", which callers treat as not set.
        return gidPrefs.getString(key, "");
    }

    private boolean readBoolean(String key, boolean defaultValue) {
        return gidPrefs.getBoolean(key, defaultValue);
    }

    private int readInt(String key, int defaultValue) {
        return gidPrefs.getInt(key, defaultValue);

    }

    private long readLong(String key, long defaultValue) {
        return gidPrefs.getLong(key, defaultValue);
    }

    public void saveOption(ServerConfig serverConfig) {
        // Replaces the whole saved option set, with no merge with earlier values.
        writeString(KEY_OPTION, serverConfig.toJson());
    }

    public ServerConfig loadOption() {
        String content = readString(KEY_OPTION);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                return ServerConfig.fromJson(object);
            } catch (JSONException e) {
                LogUtil.logError(e);
            }
        }
        // Missing or unparsable JSON yields constructor defaults (repGray 0, getGidRepInterval
        // 30), not the fromJson fallbacks.
        return new ServerConfig();
    }

    /**
     * Writes the map as a JSON object keyed by the decimal ids, so {1: "k1"} becomes {"1":"k1"}; a
     * null map leaves storage untouched.
     */
    public void savePrivateKeys(Map<Integer, String> rsaKeys) {
        if (rsaKeys == null)
            return;
        JSONObject temp = new JSONObject();
        for (Map.Entry<Integer, String> entry : rsaKeys.entrySet()) {
            try {
                temp.put("" + entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtil.logError(e);
            }
        }
        writeString(KEY_PRIVATE_KEY_MAP, temp.toString());
    }

    public Map<Integer, String> loadPrivateKeys() {
        Map<Integer, String> keys = new HashMap<Integer, String>();
        try {
            String keyJosnText = readString(KEY_PRIVATE_KEY_MAP);
            if (!TextUtils.isEmpty(keyJosnText)) {
                JSONObject temp = new JSONObject(keyJosnText);
                Iterator<String> iterator = temp.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = temp.optString(key);
                    // Entries with an empty key or value are dropped, and keys are parsed back to
                    // integers.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                        continue;
                    keys.put(Integer.parseInt(key), value);
                }
            }
        } catch (JSONException ex) {
            LogUtil.logError(ex);
        }
        // Always returns a map, empty when nothing is saved, which fetchConfig extends and saves
        // back.
        return keys;
    }

    public void setPrivateKeyId(int id) {
        writeInt(KEY_PRIVATE_KEY_ID, id);
    }

    public int getPrivateKeyId() {
        // Defaults to 1, matching ServerConfig's default keyId.
        return readInt(KEY_PRIVATE_KEY_ID, 1);
    }

    public void setGid(String gid) {
        // Only the DataCipher output reaches the preferences file.
        String toStore = DataCipher.encryptData(context, gid);
        writeString(KEY_GID_TOKEN, toStore);
    }

    public String getGid() {
        String raw = DataCipher.decryptData(context, readString(KEY_GID_TOKEN));
        // Normalised to "" so getGID and the cookie helpers can simply test for emptiness.
        return TextUtils.isEmpty(raw) ? "" : raw;
    }

    public void setDid(String did) {
        String toStore = DataCipher.encryptData(context, did);
        writeString(KEY_DID_TOKEN, toStore);
    }

    public String getDid() {
        String raw = DataCipher.decryptData(context, readString(KEY_DID_TOKEN));
        // Unlike getGid, the decrypted value is returned as is, without normalising.
        return raw;
    }

    public void setLastReportTime(long time) {
        writeLong(KEY_LAST_REPORT_TIME, time);
    }

    public long getLastReportTime() {
        // 0 when no report has been recorded, which makes getGID's elapsed time equal to the
        // current epoch milliseconds.
        return readLong(KEY_LAST_REPORT_TIME, 0);
    }

    public void setNetworkType(int type) {
        writeInt(KEY_NETWORK_TYPE, type);
    }

    public int getNetworkType() {
        // -1 means no network type has been saved.
        return readInt(KEY_NETWORK_TYPE, -1);
    }

    public void setUserAgent(String agent) {
        writeString(KEY_USER_AGENT, agent);
    }

    public String getUserAgent() {
        return readString(KEY_USER_AGENT);
    }

    public void setRepGray(int repGray) {
        writeInt(KEY_REP_GRAY, repGray);
    }

    public int getRepGray() {
        // GRAY_MAX is the marker that checkMeetGray2 replaces with a randomly drawn bucket.
        return readInt(KEY_REP_GRAY, ServerConfig.GRAY_MAX);
    }

    public void setUpdateConfigDate(int date) {
        writeInt(KEY_UPDATE_CONFIG_DATE, date);
    }

    public int getUpdateConfigDate() {
        // Holds the day-of-month number written by fetchConfig; 0 means no config has been
        // fetched.
        return readInt(KEY_UPDATE_CONFIG_DATE, 0);
    }

    /**
     * Prefers the encrypted account entry and falls back to plaintext current_account only when
     * the encrypted entry is empty. Returns "" when neither yields JSON with a bduss field.
     */
    public synchronized String getBduss() {
        String encAccountInfo = passportPrefs.getString(KEY_EN_CURRENT_ACCOUNT, "");
        String accountInfo = "";
        if (!TextUtils.isEmpty(encAccountInfo)) {
            accountInfo = decryptAccountInfo(encAccountInfo, getAccountKey());
        } else if (!TextUtils.isEmpty(passportPrefs.getString(KEY_CURRENT_ACCOUNT, ""))) {
            accountInfo = passportPrefs.getString(KEY_CURRENT_ACCOUNT, "");
        }

        String bduss = "";
        if (!TextUtils.isEmpty(accountInfo)) {
            try {
                JSONObject jo = new JSONObject(accountInfo);
                bduss = jo.optString("bduss");
            } catch (JSONException e) {
            }
        }
        return bduss;
    }

    private String getAccountKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            try {
                // The key is the hex of the UTF-8 bytes of the package name concatenated with the
                // signature, truncated to its first 16 characters.
                cachedKey = GidUtils.bytesToHex((context.getPackageName() + GidUtils.getPackageSignature(context, context.getPackageName())).getBytes("UTF-8")).substring(0, 16);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logError(e);
            }
        }
        return cachedKey;
    }

    /**
     * 解密account信息
     *
     * @param encAccountInfo  encAccountInfo
     * @param decryptionKeyIV decryptionKeyIV
     * @return account信息
     */
    public static String decryptAccountInfo(String encAccountInfo, String decryptionKeyIV) {
        if (TextUtils.isEmpty(encAccountInfo))
            return null;
        String accountInfo = "";
        try {
            byte[] base64Data = Base64.decode(encAccountInfo.getBytes());
            // The AES key string is the reverse of the IV string, so an IV of "0123456789abcdef"
            // gives the key "fedcba9876543210".
            String accountInfoKey = new StringBuffer(decryptionKeyIV).reverse().toString();
            byte[] accountInfoByte = new AesCipher("AES/CBC/NoPadding").decrypt(base64Data, accountInfoKey, decryptionKeyIV.getBytes());
            // The decrypted bytes are themselves Base64 and are decoded again. trim() then strips
            // characters at or below U+0020, such as trailing NULs left without padding removal.
            byte[] basedeAccountInfoBase = Base64.decode(accountInfoByte);
            accountInfo = new String(basedeAccountInfoBase, "UTF-8").trim();
        } catch (Throwable t) {
            // Any failure is logged and yields "", while empty input returns null from the check
            // above.
            LogUtil.debug("SAPI", t.toString());
        }
        return accountInfo;
    }

}
