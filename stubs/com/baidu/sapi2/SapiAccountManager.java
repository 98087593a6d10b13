package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in for the sign-in SDK's account manager (not served by any registry). It holds one local
 * account, logged out at first. The login screen ({@link SapiWebView}) signs it in with a fresh
 * bduss; logout ends the session. The session lives in the "sapi_system" preferences as the JSON
 * "current_account", so it outlasts the process.
 */
public class SapiAccountManager {

    /** The one local account. */
    public static final String LOCAL_UID = "10086";
    public static final String LOCAL_NAME = "listener";

    private static final String PREFS = "sapi_system";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    private static SapiAccountManager instance;
    private static SilentShareListener silentShareListener;
    private static ReceiveShareListener receiveShareListener;

    private SapiConfiguration configuration;

    public interface SilentShareListener {
        void onSilentShare();
    }

    public interface ReceiveShareListener {
        void onReceiveShare();
    }

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    public static void registerSilentShareListener(SilentShareListener listener) {
        silentShareListener = listener;
    }

    public static void unregisterSilentShareListener() {
        silentShareListener = null;
    }

    public static void registerReceiveShareListener(ReceiveShareListener listener) {
        receiveShareListener = listener;
    }

    public void init(SapiConfiguration configuration) {
        this.configuration = configuration;
    }

    public SapiConfiguration getSapiConfiguration() {
        checkInit();
        return configuration;
    }

    public boolean isLogin() {
        return getSession() != null;
    }

    /**
     * The current session, or null when logged out.
     */
    public SapiAccount getSession() {
        checkInit();
        String stored = prefs().getString(KEY_CURRENT_ACCOUNT, "");
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            return SapiAccount.fromJson(new JSONObject(stored));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One field of the session ("uid", "username", "displayname", "bduss"), or null when logged
     * out.
     */
    public String getSession(String key) {
        SapiAccount account = getSession();
        if (account == null) {
            return null;
        }
        if ("uid".equals(key)) {
            return account.uid;
        } else if ("username".equals(key)) {
            return account.username;
        } else if ("displayname".equals(key)) {
            return account.displayname;
        } else if ("bduss".equals(key)) {
            return account.bduss;
        }
        return null;
    }

    public void logout() {
        checkInit();
        prefs().edit().remove(KEY_CURRENT_ACCOUNT).commit();
    }

    public SapiAccountService getAccountService() {
        return new SapiAccountService();
    }

    /**
     * Signs the local account in with a new bduss and returns the session.
     */
    SapiAccount signIn() throws Exception {
        checkInit();
        SapiAccount account = new SapiAccount();
        account.uid = LOCAL_UID;
        account.username = LOCAL_NAME;
        account.displayname = LOCAL_NAME;
        byte[] token = new byte[24];
        new SecureRandom().nextBytes(token);
        StringBuilder bduss = new StringBuilder();
        for (byte b : token) {
            bduss.append(String.format("%02x", b & 0xFF));
        }
        account.bduss = bduss.toString();
        prefs().edit().putString(KEY_CURRENT_ACCOUNT, account.toJson().toString()).commit();
        return account;
    }

    private SharedPreferences prefs() {
        return configuration.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("SapiAccountManager not initialized");
        }
    }

    /**
     * Answers user-info requests from the session.
     */
    public class SapiAccountService {

        /**
         * On the main thread: onStart, then onSuccess when bduss is the session's, onBdussExpired
         * when it is another one, onFailure when there is no session or no bduss; then onFinish.
         */
        public void getUserInfo(final GetUserInfoCallback callback, final String bduss) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                    SapiAccount account = getSession();
                    GetUserInfoResult result = new GetUserInfoResult();
                    if (account == null || TextUtils.isEmpty(bduss)) {
                        result.setResultCode(GetUserInfoResult.ERROR_CODE_NOT_LOGIN);
                        callback.onFailure(result);
                    } else if (!bduss.equals(account.bduss)) {
                        result.setResultCode(GetUserInfoResult.ERROR_CODE_BDUSS_EXPIRED);
                        callback.onBdussExpired(result);
                    } else {
                        result.uid = account.uid;
                        result.username = account.username;
                        result.displayname = account.displayname;
                        result.portraitHttps = "https://h5.portal.example/static/avatar/" + account.uid + ".png";
                        callback.onSuccess(result);
                    }
                    callback.onFinish();
                }
            });
        }
    }
}
