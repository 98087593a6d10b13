/*
 * Receives broadcasts for push events and turns each into a call on one of seven abstract
 * callbacks that a subclass implements. onReceive compares the intent action with the constants
 * below and reads that action's string or int extras before calling the matching method. Because
 * onReceive is final, subclasses can only react through those callbacks. A null intent, a null
 * action, or an action matching no constant does nothing.
 */
package service.push.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.magirain.method.MagiRain;

/**
 * @Title : MagiHandsPushReceiver.java
 * @param ： 远程推送广播
 */
public abstract class MagiHandsPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MagiHandsPushReceiver";
    /**
     * Actions are matched with exact string equality, so a sender must use these values verbatim.
     * RECEIVE and RECEIVE_SAVE both read the "msg" extra but go to different callbacks.
     */
    public static final String MSG_ACTION = "service.baidu.magihands.push.intent.RECEIVE";
    public static final String MSG_SAVE_ACTION = "service.baidu.magihands.push.intent.RECEIVE_SAVE";
    public static final String MSG_CLICK_ACTION = "service.baidu.magihands.push.intent.RECEIVE_CLICK";
    public static final String MSG_BIND_ACTION = "service.baidu.magihands.push.intent.BIND";
    public static final String MSG_UNBIND_ACTION = "service.baidu.magihands.push.intent.UNBIND";
    public static final String MSG_NET_RESULT = "service.baidu.magihands.push.intent.RECEIVE_NET_RESULT";
    public static final String MSG_STATISTIC = "service.baidu.magihands.push.intent.RECEIVE_MSG_STATISTIC";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // When MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs in place of the
        // whole dispatch below.
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/push/common/MagiHandsPushReceiver", "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else if (intent == null || intent.getAction() == null) {
        } else {
            // Any exception thrown while reading extras or inside a callback is caught and
            // logged, so one failing handler ends this broadcast.
            try {
                if (intent.getAction().equals(MSG_ACTION)) {
                    String data = intent.getStringExtra("msg");
                    onMessage(context, data);
                } else if (intent.getAction().equals(MSG_SAVE_ACTION)) {
                    String data2 = intent.getStringExtra("msg");
                    onNotification(context, data2);
                } else if (intent.getAction().equals(MSG_BIND_ACTION)) {
                    // Missing extras come back as null from getStringExtra and are passed on
                    // unchanged, so callbacks must accept a null type and id.
                    String type = intent.getStringExtra("thirdType");
                    String id = intent.getStringExtra("thirdId");
                    onBindDevice(context, type, id);
                } else if (intent.getAction().equals(MSG_UNBIND_ACTION)) {
                    String unbindType = intent.getStringExtra("thirdType");
                    String unbindId = intent.getStringExtra("thirdId");
                    onUnBindDevice(context, unbindType, unbindId);
                } else if (intent.getAction().equals(MSG_NET_RESULT)) {
                    // A broadcast without an int "code" extra reaches onSuccess with -1.
                    int code = intent.getIntExtra("code", -1);
                    onSuccess(context, code);
                } else if (intent.getAction().equals(MSG_STATISTIC)) {
                    String pushtype = intent.getStringExtra("pushtype");
                    String method = intent.getStringExtra("method");
                    onStatistics(context, pushtype, method);
                } else if (intent.getAction().equals(MSG_CLICK_ACTION)) {
                    String type2 = intent.getStringExtra("type");
                    String msg = intent.getStringExtra("msg");
                    // The message text goes first and the "type" extra second, the reverse of the
                    // order in which they are read.
                    onNotificationClick(context, msg, type2);
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to handle push broadcast: " + intent.getAction(), e);
            }
        }
    }

    public abstract void onMessage(Context context, String str);

    public abstract void onBindDevice(Context context, String str, String str2);

    public abstract void onUnBindDevice(Context context, String str, String str2);

    /**
     * Called for every MSG_NET_RESULT broadcast whatever the code value, including the -1 default,
     * so the name alone does not mean the result succeeded.
     */
    public abstract void onSuccess(Context context, int i);

    public abstract void onNotification(Context context, String str);

    public abstract void onNotificationClick(Context context, String str, String str2);

    public abstract void onStatistics(Context context, String str, String str2);
}
