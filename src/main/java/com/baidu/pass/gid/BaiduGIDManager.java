/*
 * Entry point for obtaining and reporting the gid. setConfig accepts one config, validates it and
 * starts GidService. It then posts start-up work: clearing the gid on the main thread, fetching
 * server settings and signalling process start on TaskExecutor, and a process-name update about
 * three seconds later. Every other public method requires that config. getGID returns the value
 * stored in GIDStorage and may queue a background GIDReporter report, and the cookie helpers wrap
 * that value with a 30-year expiry. Reports run asynchronously, so a gid they store only shows up
 * on a later call.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.pass.gid.base.utils.GidUtils;
import com.baidu.pass.gid.service.GidService;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.NdidManager;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.pass.ndid.base.utils.CookieUtil;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.Task;
import com.baidu.pass.ndid.base.utils.TaskExecutor;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 百度生态SDK -- gid 管理器
 */
public final class BaiduGIDManager {

    public static String TAG = BaiduGIDManager.class.getSimpleName();

    /**
     * Gid版本号
     */
    public static final String VERSION_NAME = "1.0.8";

    /**
     * 将gid放入cookie的默认域名
     */
    public static final String KEY_GID_COOKIE_DEFAULT_DOMAIN = ".baidu.com";

    /**
     * 将gid放入cookie的默认名称
     */
    public static final String KEY_GID_COOKIE_DEFAULT_NAME = "GID";

    /**
     * 将gid放入cookie的可以选择名称的值
     */
    public static final String KEY_GID_COOKIE_NAME_BDPP_GID = "BDPP_GID";

    /**
     * Created lazily by getInstance and carries no state of its own, since the config is held in
     * the static field below.
     */
    private static BaiduGIDManager instance;
    /**
     * Set once by initConfig. While it is null, getConfig, getGID, check and the cookie helpers
     * throw IllegalStateException through checkInitialized.
     */
    private static BaiduGIDConfig config;

    private BaiduGIDManager() {

    }

    public static synchronized BaiduGIDManager getInstance() {
        if (null == instance) {
            instance = new BaiduGIDManager();
        }
        return instance;
    }

    /**
     * 该配置方法不可重复调用
     */
    public static synchronized void setConfig(final BaiduGIDConfig config) {
        // Only the first successful call takes effect; later calls return silently without
        // applying their config, even if it differs.
        if (BaiduGIDManager.config == null) {
            //初始化config
            BaiduGIDManager.initConfig(config);
            // 开启gid服务
            GidService.getInstance(config.getApplication());
            // 开启gid服务延迟工作线程
            scheduleDelayedTask(config.getApplication());
            // 初始化配置
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper before the background fetch is queued, so the stored
                    // gid is cleared before this start-up's config request is sent.
                    GidUtils.clearGid(config.getApplication());
                    //拉取后台配置
                    TaskExecutor.getInstance().execute(new Task(new Runnable() {
                        public void run() {
                            //从服务器获取的配置
                            new GIDReporter(config).fetchConfig();
                            // fetchConfig only starts the request and handles its response later
                            // in a callback, so this start event can run against the options saved
                            // by an earlier launch.
                            GidService.getInstance(config.getApplication()).notifyEvent(GIDEvent.BUSINESS_APP_PROCESS_START, new Object[0]);
                        }
                    }));
                }
            });
        }
    }

    private static void initConfig(BaiduGIDConfig config) {
        if (null == config || TextUtils.isEmpty(config.getAppId())
                || TextUtils.isEmpty(config.getTpl()) || null == config.getApplication()) {
            throw new IllegalArgumentException("tpl, appId, application can not be null, please use BaiduGIDConfig(Application application, String tpl, String appId)to initialize them.");
        }
        BaiduGIDManager.config = config;
        NdidManager.getInstance().getConfig(); // initialize the NDID SDK's configuration
        // GIDReporter builds its URLs from getEnvironment() without a null check, so this default
        // guarantees a host.
        if (null == BaiduGIDManager.config.getEnvironment()) {
            BaiduGIDManager.config.setRuntimeEnvironment(BaiduPassDomain.DOMAIN_ONLINE);
        }
        LogUtil.setDebug(config.isDebug());
    }

    /**
     * 检查配置是否已初始化（为null），未初始化则抛异常
     */
    private void checkInitialized() {
        if (null == config) {
            throw new IllegalStateException(getClass().getSimpleName() + " have not been initialized");
        }
    }

    public BaiduGIDConfig getConfig() {
        checkInitialized();
        return config;
    }

    /**
     * 获取gid，距上次上报超过间隔时在后台线程上报
     */
    public String getGID() {
        checkInitialized();
        TaskExecutor.getInstance().execute(new Task(new Runnable() {
            @Override
            public void run() {
                // The interval is stored in minutes. With the default 30, a report is sent only
                // when more than 1,800,000 ms have passed since the time handleReportResponse last
                // recorded. With no record the stored time is 0, so the first call reports.
                if ((System.currentTimeMillis() - GIDStorage.getInstance(config.getApplication()).getLastReportTime()) > GIDStorage.getInstance(config.getApplication()).loadOption().getGetGidRepInterval() * 60 * 1000) {
                    GIDReporter reporter = new GIDReporter(config);
                    reporter.reportEvent(GIDEvent.BUSINESS_GET_GID);
                }
            }
        }));
        // Returns at once with whatever is stored, or "" when nothing is, because the report
        // queued above cannot change this return value.
        return GIDStorage.getInstance(config.getApplication()).getGid();
    }

    /**
     * 发生某个事件、需要gid采集的时候调用此方法
     */
    public void check(final Event event) {
        checkInitialized();
        // Unlike getGID, this always queues a report and ignores the interval, although
        // GIDReporter.reportEvent may still drop it.
        if (null == event) {
            throw new IllegalArgumentException(Event.class.getSimpleName() + " can't be null");
        }
        TaskExecutor.getInstance().execute(new Task(new Runnable() {
            @Override
            public void run() {
                GIDReporter reporter = new GIDReporter(config);
                reporter.reportEvent(event);
            }
        }));
    }

    /**
     * 获取GID cookie
     *
     * @return cookie
     */
    public String getGIDCookie() {
        return getGIDCookie(KEY_GID_COOKIE_DEFAULT_NAME, KEY_GID_COOKIE_DEFAULT_DOMAIN);
    }

    /**
     * 获取 GID cookie,指定名称
     *
     * @param cookieName 可传值{@link #KEY_GID_COOKIE_NAME_BDPP_GID}
     * @param domain     cookie域名
     * @return cookie
     */
    public String getGIDCookie(String cookieName, String domain) {
        String gid = getGID();
        String cookie;
        // An empty gid yields "" rather than a cookie string.
        if (TextUtils.isEmpty(gid))
            cookie = "";
        else {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            // Inside this branch gid is non-empty, so the ternary always adds 30 years and the
            // cookie expires 30 years from now.
            now.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            cookie = CookieUtil.buildCookie(cookieName, gid, domain, now.getTime());
        }
        return cookie;
    }

    /**
     * Apache
     * 获取 GID basic cookie
     *
     * @return cookie
     */
    public BasicClientCookie getBasicGIDCookie() {
        // Same as getGIDCookie() but returns null for an empty gid and always uses the default
        // name and domain constants.
        String gid = getGID();
        BasicClientCookie cookie;
        if (TextUtils.isEmpty(gid))
            cookie = null;
        else {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            now.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            cookie = CookieUtil.buildBasicCookie(KEY_GID_COOKIE_DEFAULT_NAME, gid, KEY_GID_COOKIE_DEFAULT_DOMAIN, now.getTime());
        }
        return cookie;

    }

    /**
     * Apache
     * 获得 GID basic cookie，指定名称
     *
     * @param cookieName cookie名字
     * @param domain cookie域名
     * @return cookie
     */
    public BasicClientCookie getBasicGIDCookie(String cookieName, String domain) {
        // Parameterised form of getBasicGIDCookie(); it also returns null when no gid is stored.
        String gid = getGID();
        BasicClientCookie cookie;
        if (TextUtils.isEmpty(gid))
            cookie = null;
        else {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            now.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            cookie = CookieUtil.buildBasicCookie(cookieName, gid, domain, now.getTime());
        }
        return cookie;
    }

    /**
     * 开启服务后，延迟一段时间启动服务线程
     */
    private static void scheduleDelayedTask(final Context context) {
        // The 3000 ms delay runs on the main looper, and the work is then handed to TaskExecutor
        // so the process-name update itself runs off the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(new Task(new Runnable() {
                    public void run() {
                        GidUtils.updateProcessName(context);
                    }
                }));
            }
        }, 3000);
    }

}
