/*
 * Keeps one string under "ndid" in the private "pass_ndid" preferences, through one lazily created
 * instance per process.
 */
package com.baidu.pass.ndid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared-preferences store of the sealed NDID record.
 */
public class NdidPreferences {

    private static final String KEY_NDID = "ndid";

    private static NdidPreferences instance;

    private final SharedPreferences preferences;

    private NdidPreferences(Context context) {
        preferences = context.getSharedPreferences("pass_ndid", Context.MODE_PRIVATE);
    }

    public static synchronized NdidPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an Activity alive.
            instance = new NdidPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getNdid() {
        // "" until something has been stored.
        return preferences.getString(KEY_NDID, "");
    }

    public void setNdid(String ndid) {
        // apply writes to disk in the background; a later getNdid in this process already sees the
        // new value.
        preferences.edit().putString(KEY_NDID, ndid).apply();
    }
}
