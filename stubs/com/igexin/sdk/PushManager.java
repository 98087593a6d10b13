package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui push SDK's entry (not served by any registry). It keeps its state in the
 * "getui_sdk" preferences: the app's intent service, the user service that hosts the SDK, whether
 * push is on and the tags. Starting the user service registers the device (see
 * {@link GTServiceManager}).
 */
public class PushManager {

    static final String PREFS = "getui_sdk";
    static final String KEY_INTENT_SERVICE = "intent_service";
    static final String KEY_USER_SERVICE = "user_service";
    static final String KEY_PUSH_ON = "push_on";
    static final String KEY_CLIENT_ID = "client_id";
    static final String KEY_TAGS = "tags";

    /** setTag's command action, as reported to onReceiveCommandResult. */
    public static final int ACTION_SET_TAG = 10009;

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentService) {
        prefs(context).edit().putString(KEY_INTENT_SERVICE, intentService.getName()).commit();
    }

    public <T extends Service> void initialize(Context context, Class<T> userService) {
        prefs(context).edit().putString(KEY_USER_SERVICE, userService.getName()).putBoolean(KEY_PUSH_ON, true).commit();
        context.startService(new Intent(context, userService));
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).commit();
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).commit();
        String userService = prefs(context).getString(KEY_USER_SERVICE, null);
        if (userService != null) {
            context.startService(new Intent().setClassName(context, userService));
        }
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, false);
    }

    /**
     * The client id registration gave, or null before it.
     */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    /**
     * Keeps the tags' names (comma-joined) and reports the command's result, "0" for done, to the
     * intent service. Answers 0 when accepted, 20001 without a registered client.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        String clientId = getClientid(context);
        if (clientId == null) {
            return 20001;
        }
        List<String> names = new ArrayList<String>();
        for (Tag tag : tags) {
            names.add(tag.getName());
        }
        prefs(context).edit().putString(KEY_TAGS, android.text.TextUtils.join(",", names)).commit();
        Intent intent = GTServiceManager.eventIntent(context, GTIntentService.EVENT_COMMAND);
        if (intent != null) {
            intent.putExtra("action", ACTION_SET_TAG).putExtra("code", "0");
            context.startService(intent);
        }
        return 0;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
