/*
 * Turns two broadcasts into GidService events: the periodic action schedules its next alarm and
 * then raises TIME_FREQ, and screen-on raises SYSTEM_SCREEN_ON. GidService registers this receiver
 * at runtime, which is how screen-on broadcasts can reach it.
 */
package com.baidu.pass.gid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.pass.gid.GIDStorage;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.Calendar;

/**
 * 定时触发器
 */
public class TimingReceiver extends BroadcastReceiver {

    public static final String TAG = "GidTimingReceiver";

    public static final String ACTION_HOURS_FREQUENCY = "com.baidu.pass.gid.ACTION_HOURS_FREQUENCY";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.info(TAG, "TimingReceiver.onReceive()");
        final String action = intent.getAction();
        if (action == null) {
            LogUtil.info(TAG, "TimingReceiver.onReceive() action null");
        } else {
            if ((ACTION_HOURS_FREQUENCY).equals(action)) {
                // Each alarm is one-shot, so rescheduling here keeps the cycle going; the period
                // is read again from stored options, so a changed frequency applies from the next
                // alarm.
                GidService.addAlarm2(context, ACTION_HOURS_FREQUENCY,
                        Calendar.HOUR, GIDStorage.getInstance(context).loadOption().getTimeFreq());
                GidService.getInstance(context).notifyEvent(GIDEvent.TIME_FREQ);
            } else if ((Intent.ACTION_SCREEN_ON).equals(action)) {

                GidService.getInstance(context).notifyEvent(GIDEvent.SYSTEM_SCREEN_ON);
            }

        }
    }
}
