/*
 * The id is read from the private "bdg_lid" preferences. On the first call it is made from a
 * random UUID with its dashes removed (32 hex characters) and saved.
 */
package com.baidu.pass.gid.utils.lid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The local id: made once per installation and kept in the app's preferences.
 */
public class LidProvider {

    private static final String KEY_LID = "lid";

    /**
     * Synchronized so that two first calls in one process cannot each make and save a different
     * id.
     */
    public static synchronized String getLid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("bdg_lid", Context.MODE_PRIVATE);
        String lid = preferences.getString(KEY_LID, "");
        if (TextUtils.isEmpty(lid)) {
            lid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_LID, lid).apply();
        }
        return lid;
    }
}
