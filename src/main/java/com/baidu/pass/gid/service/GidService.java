/*
 * Runs the GID event pipeline for the process: one instance listens for app, account, network,
 * screen-on and timer events and turns each into a report through GIDReporter. Its constructor
 * wires the sources: it binds every event to one shared observer, starts NetworkEngine's
 * connectivity receiver, registers TimingReceiver for the periodic action and screen-on, schedules
 * the first alarm and stores the current network type as a baseline. The observer moves work onto
 * TaskScheduler; system, timer and process-start events may first fetch config and must pass
 * shouldReport, while account and get-gid events report directly.
 */
package com.baidu.pass.gid.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GIDReporter;
import com.baidu.pass.gid.GIDStorage;
import com.baidu.pass.gid.base.network.NetworkMonitor;
import com.baidu.pass.gid.base.utils.GidUtils;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.TaskRunnable;
import com.baidu.pass.ndid.base.utils.TaskScheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * gid服务
 *
 */
public class GidService extends Observable {

    public static final String TAG2 = GidService.class.getSimpleName();

    private static GidService instance;

    /**
     * Creation is guarded by the class lock, so receivers and alarm are set up once per process;
     * the context of the first call is kept and later ones are ignored.
     */
    public static GidService getInstance(Context context) {
        synchronized (GidService.class) {
            if (instance == null) {
                instance = new GidService(context);
            }
        }
        return instance;
    }

    private Context context;

    private GidService(Context context) {
        this.context = context;
        registerEvents();

        // 网络状态改变处理
        NetworkEngine.getInstance().init(context);
        // init must come before start2, since start2 registers the receiver init creates, on the
        // context init stores.
        NetworkEngine.getInstance().start2();
        NetworkEngine.getInstance().setNetworkChangeListener(networkChangeListener);

        // 定时广播注册
        IntentFilter filterConnection = new IntentFilter();
        filterConnection.addAction(TimingReceiver.ACTION_HOURS_FREQUENCY);
        // 增加接受screen action
        filterConnection.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new TimingReceiver(), filterConnection);
        // The first alarm fires after the stored frequency in hours; TimingReceiver schedules each
        // next one when it fires.
        addAlarm2(context, TimingReceiver.ACTION_HOURS_FREQUENCY,
                Calendar.HOUR, GIDStorage.getInstance(context).loadOption().getTimeFreq());

        // Saving the current type gives onNetworkChange a previous value, so a broadcast only
        // raises an event when the type really differs.
        final int networkTypeCurrent = NetworkMonitor.getNetworkType(context);
        GIDStorage.getInstance(context).setNetworkType(networkTypeCurrent);

    }

    /**
     * Schedules a one-shot RTC_WAKEUP broadcast of intentAction, amount units of the Calendar
     * field from now; Calendar.HOUR with 6 fires six hours later. Request code 0 and no flags make
     * a repeat call for the same action yield a matching PendingIntent, so AlarmManager replaces
     * the earlier alarm. The PendingIntent is returned even if scheduling fails.
     */
    public static PendingIntent addAlarm2(Context context, String intentAction, int filed, int amount) {
        LogUtil.info(TAG2, "addAlarm()", intentAction, filed, amount);
        PendingIntent pIntent = null;
        Intent intent = new Intent(intentAction);
        pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        /* 循环计划 */
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(filed, amount);
        final Object object;
        try {
            object = context.getSystemService(Context.ALARM_SERVICE);
            final AlarmManager am = (AlarmManager) object;
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        return pIntent;
    }

    private void registerEvents() {
        // 注册所有关注事件
        addListener(GIDEvent.BUSINESS_APP_PROCESS_START, observerListener);// 进程开始
        addListener(GIDEvent.BUSINESS_ACCOUNT_LOGIN, observerListener);// 登录成功
        addListener(GIDEvent.BUSINESS_ACCOUNT_REG, observerListener);// 注册成功
        addListener(GIDEvent.BUSINESS_GET_GID, observerListener);// 获取gid
        addListener(GIDEvent.BUSINESS_LOGOUT, observerListener);// 退出登录
        addListener(GIDEvent.SYSTEM_SCREEN_ON, observerListener);// 屏幕点亮
        // 网络变化
        addListener(GIDEvent.SYSTEM_NETWORK_CHANGE_TO_AVALIABLE, observerListener);
        addListener(GIDEvent.SYSTEM_NETWORK_CHANGE_MOB_TO_WIFI, observerListener);
        addListener(GIDEvent.SYSTEM_NETWORK_CHANGE_WIFI_TO_MOB, observerListener);

        addListener(GIDEvent.TIME_FREQ, observerListener);// 到配置的时间了
    }

    EventObserver observerListener= new EventObserver() {
        @Override
        public void onNotify(final Object provider, final Event event, final Object... args) {
            // Each notification is handled on TaskScheduler, so the thread that raised the event
            // is not held while provider queries and reports run.
            TaskScheduler.getInstance().submit(new TaskRunnable(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug(TAG2, "onNotify()", event.getName());
                    // Only these events pass through handleScreenOn and the shouldReport gate;
                    // login, registration, get-gid and logout always report.
                    if (event == GIDEvent.BUSINESS_APP_PROCESS_START
                            || event == GIDEvent.SYSTEM_NETWORK_CHANGE_MOB_TO_WIFI
                            || event == GIDEvent.SYSTEM_NETWORK_CHANGE_TO_AVALIABLE
                            || event == GIDEvent.SYSTEM_NETWORK_CHANGE_WIFI_TO_MOB
                            || event == GIDEvent.SYSTEM_SCREEN_ON
                            || event == GIDEvent.TIME_FREQ) {

                        handleScreenOn(event);
                        boolean isShouldReport = shouldReport(context);
                        if (!isShouldReport) {
                            return;
                        }
                    }
                    LogUtil.debug(TAG2, "report", event.getName(), "process", GidUtils.getCurrentProcessName(context));
                    GIDReporter reporter = new GIDReporter(BaiduGIDManager.getInstance().getConfig());
                    reporter.reportEvent(event);

                }
            }));
        }
    };

    /**
     * 处理屏幕点亮
     */
    private void handleScreenOn(Event event) {
        // getDate returns the day of month, 1 to 31, so config is fetched when today's day differs
        // from the stored one; stored 3 and today the 4th triggers a fetch.
        if (event == GIDEvent.SYSTEM_SCREEN_ON) {
            // 如果当前日期跟上次更新cfg日期不一致表示，today当前没有更新
            Date currentDate = new Date(System.currentTimeMillis());
            if (currentDate.getDate() != GIDStorage.getInstance(context).getUpdateConfigDate()) {
                GIDReporter reporter = new GIDReporter(BaiduGIDManager.getInstance().getConfig());
                reporter.fetchConfig();
            }
        }
    }

    /**
     * 当前进程是否上报
     * 1.进程只有一个，上报
     * 2.根据initPro个数和当前个数判定是否上报
     *
     * @param context 上下文
     * @return 是否需要上报
     */
    private boolean shouldReport(Context context) {

        // Picks one process to report when several app processes run. With at most one running
        // process it reports. Otherwise it counts stored names that are running; at most one means
        // report. With two or more, only the first running stored name in the set's iteration
        // order reports, and only if it is this process. Example: app and app:push both running
        // and stored, iteration meets app first: app reports, app:push does not.
        boolean shouldReport = false;

        List<String> runningProcessList = GidUtils.getRunningProcessNames(context);
        if (runningProcessList.size() <= 1) {
            // 当前未启动新进程
            shouldReport = true;
            LogUtil.debug(TAG2, "runningProcessList.size() <= 1");
        } else {
            Set<String> initProcessSet = GidUtils.getInitProcessSet(context);
            LogUtil.debug(TAG2, "initProcessSet size", initProcessSet.size());

            int initInRunningNum = 0;
            for (String p : initProcessSet) {
                if (runningProcessList.contains(p)) {
                    initInRunningNum++;
                }
            }
            if (initInRunningNum <= 1) {
                shouldReport = true;
                LogUtil.debug(TAG2, "initInRunningNum <= 1");
            } else {
                String curProcess = GidUtils.getCurrentProcessName(context);
                Iterator<String> iteratorProcess = initProcessSet.iterator();
                while (iteratorProcess.hasNext()) {
                    String initProName = iteratorProcess.next();
                    if (!runningProcessList.contains(initProName)) {
                        continue;
                    }
                    if (curProcess.equals(initProName)) {
                        shouldReport = true;
                        LogUtil.debug(TAG2, "curProcess.equals(initProName)");
                    }
                    break;
                }
            }
        }

        return shouldReport;
    }

    /**
     * 网络状态监听
     */
    private NetworkMonitor.NetworkChangeListener networkChangeListener = new NetworkMonitor.NetworkChangeListener() {
        @Override
        public void onNetworkChange(int networkType) {
            // 当前网络状态 不改变不上报
            int lastType = GIDStorage.getInstance(context).getNetworkType();
            GIDStorage.getInstance(context).setNetworkType(networkType);
            LogUtil.debug(TAG2, "lastNetWorkType", lastType, "networkType", networkType);
            if (lastType != networkType) {
                // Type 1 raises MOB_TO_WIFI and types 2 to 4 raise WIFI_TO_MOB, either becoming
                // TO_AVALIABLE when the previous type was -1; any other new type raises nothing.
                // Example: last 1, new 3 gives WIFI_TO_MOB; last -1, new 1 gives TO_AVALIABLE.
                switch (networkType) {
                    case 4:
                    case 3:
                    case 2: {
                        Event event = GIDEvent.SYSTEM_NETWORK_CHANGE_WIFI_TO_MOB;
                        if (lastType == -1) {
                            event = GIDEvent.SYSTEM_NETWORK_CHANGE_TO_AVALIABLE;
                        }
                        // Raised through this Observable, so it reaches observerListener like any
                        // other event.
                        notifyObservers(null, event, (Object[]) null);
                        break;
                    }
                    case 1: {
                        Event event = GIDEvent.SYSTEM_NETWORK_CHANGE_MOB_TO_WIFI;
                        if (lastType == -1) {
                            event = GIDEvent.SYSTEM_NETWORK_CHANGE_TO_AVALIABLE;
                        }
                        notifyObservers(null, event, (Object[]) null);
                        break;
                    }
                }
            }
        }
    };

}
