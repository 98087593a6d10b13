/*
 * Forwards each onReceive call, with the receiver, its two arguments and the method's class, name,
 * return and parameter descriptors, to MagiRain.interceptMethod, and calls MagiRain.doElseIfBody
 * only when that call returns true.
 */
package com.baidu.magihands.push.getui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.magirain.method.MagiRain;

/**
 * PushReceiver
 */
public class GetuiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "com/baidu/magihands/push/getui/receiver/GetuiPushReceiver", "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        }
    }
}
