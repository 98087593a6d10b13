/*
 * Sets up the application object: in every process it records itself in ApplicationHolder and
 * initializes sharing, but only in the main process does it register named service implementations
 * and then run passport, routing, web bridge, user info, media, crash reporting, MagiRain, channel
 * and wallet setup in a fixed order. Later steps depend on earlier ones, because calls such as
 * ServiceTransfer.getInstance().getCrab() or getPassport() read services bound by name in the
 * first steps. It also counts started activities through the lifecycle callbacks to send
 * foreground and background events, clears the image cache under memory pressure, and stops the
 * runtime's finalizer watchdog thread by reflection.
 */
package com.baidu.calranex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.baidu.calranex.base.activitystack.ScreenManager;
import com.baidu.calranex.base.web.JsBridgeRegistry;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import business.interfaces.BusinessInterfaces;
import service.imageload.GlideManager;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.MediaHelper;
import service.passport.utils.PassportHelper;
import service.passport.utils.PassportManager;
import service.paywizard.WalletCallback;
import service.paywizard.payment.walletsdk.WalletListenerImp;
import service.share.ShareWrapper;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ChannelInfo;
import uniform.custom.utils.SystemInfo;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.interfaces.AppRuntime;

/**
 * app入口
 */
public class CalranexApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped; a change from or to zero marks the app
     * entering the foreground or the background.
     */
    private int activityCount = 0;
    /**
     * elapsedRealtime at the moment the last activity stopped, reset to 0 when the app returns;
     * used to measure how long it stayed in the background.
     */
    private long lastStopTime = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
        //globals
        ApplicationHolder.getInstance().application = this;
        // ApplicationHolder must be set before this, since initChannel and initStatistics read the
        // application back from it.
        initMainProcess();

        // Runs in every process, unlike the setup above, which returns early outside the main
        // process.
        ShareWrapper.getInstance().init(this);
    }

    // 仅在主进程中初始化
    private void initMainProcess() {
        // The main process is the one whose name equals the package name, so any secondary process
        // of the same app skips all of this setup.
        if (!getPackageName().equals(SystemInfo.getProcessName(this))) {
            return;
        }
        // Registering the lifecycle callbacks here means foreground and background events are only
        // produced in the main process.
        registerActivityLifecycleCallbacks(this);
        // The name registrations come before every init step, because the getters used later in
        // this class read the passport, mtj, crab and ufo services bound here.
        registerUniformComponents();
        registerServices();
        registerBusinessServices();
        initPassport();
        initArouter();
        initWeb();
        initUserInfo();
        initMediaService();
        initStatistics();
        initMagiRain();
        initChannel();
        initWallet();
        // Runs last, and every failure inside it is caught there, so startup continues even on a
        // runtime lacking the watchdog class.
        stopDaemon();

    }

    private void initMagiRain() {
        RainManager.getInstance()
                .init(this, "https://forms.example/xpage/form/getform?id=calranex_android_magirain");

    }

    private void initChannel() {
        // Reads the distribution channel through the application stored in ApplicationHolder and
        // hands it to the service bound under "mtj".
        String channel = ChannelInfo.getInstance(ApplicationHolder.getInstance().application).getChannel();
        ServiceTransfer.getInstance().getMtj().setAppChannel(getApplicationContext(), channel);
    }

    private void initStatistics() {
        // Configures the service bound under "crab": key and version strings, native crash
        // capture, release mode, the channel as app id, screenshot collection and the device cuid
        // from mtj as user name.
        ServiceTransfer.getInstance().getCrab().init(this, "YOUR_CRAB_APP_KEY",
            "1.6.5", "1650");
        ServiceTransfer.getInstance().getCrab().openNativeCrashHandler(this);
        ServiceTransfer.getInstance().getCrab().setDebugMode(this, false);
        String channel = ChannelInfo.getInstance(ApplicationHolder.getInstance().application).getChannel();
        ServiceTransfer.getInstance().getCrab().setAppId(this, channel);
        ServiceTransfer.getInstance().getCrab().setCollectScreenshot(this, true);
        ServiceTransfer.getInstance().getCrab().setUserName(this,
                ServiceTransfer.getInstance().getMtj().getCuid(this));
        // The uid is read from the passport service; initPassport has already run at this point in
        // initMainProcess.
        ServiceTransfer.getInstance().getCrab().setUid(this,
            ServiceTransfer.getInstance().getPassport().getUid());
    }

    /**
     * Binds the lifecycle hook keys to implementation class names given as strings, so this class
     * needs no compile-time reference to those classes.
     */
    private void registerUniformComponents() {
        //--register activity / fragment life cycle
        final String CLS_ACTIVITY_LIFE_CYCLE_IMPL =
            "com.baidu.calranex.base.componentimpl.ActivityLifeCycleImpl";
        final String CLS_FRAGMENT_LIFE_CYCLE_IMPL =
            "com.baidu.calranex.base.componentimpl.FragmentLifeCycleImpl";
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.register("activityLifeCycle", CLS_ACTIVITY_LIFE_CYCLE_IMPL);
        runtime.register("fragmentLifeCycle", CLS_FRAGMENT_LIFE_CYCLE_IMPL);
    }

    /**
     * Maps each service key to the fully qualified name of its implementation class in
     * ServiceTransfer; the getters called later in this class read services bound here.
     */
    private void registerServices() {
        String implName = "";

        ServiceTransfer transfer = ServiceTransfer.getInstance();

        //base
        implName = "com.baidu.calranex.base.serviceimpl.BaseApiImpl";
        transfer.setImpl("baseApi", implName);

        //business
        implName = "calranex.business.mediaplay.serviceimpl.BroadcastImpl";
        transfer.setImpl("broadcast", implName);

        //passport service
        implName = "com.baidu.calranex.base.serviceimpl.PassportImpl";
        transfer.setImpl("passport", implName);
        //ufo service
        implName = "service.ufo.UfoImpl";
        transfer.setImpl("ufo", implName);
        //配置被引用的service
        implName = "service.mtj.MtjImpl";
        transfer.setImpl("mtj", implName);

        implName = "service.config.ConfigImpl";
        transfer.setImpl("config", implName);

        implName = "service.ctj.CtjImpl";
        transfer.setImpl("ctj", implName);

        implName = "service.crab.CrabImpl";
        transfer.setImpl("crab", implName);

        //存入开播设置
        implName = "com.baidu.calranex.base.serviceimpl.QuickPlayImpl";
        transfer.setImpl("quickPlay", implName);

        //router
        implName = "com.baidu.calranex.base.serviceimpl.RouterImpl";
        transfer.setImpl("router", implName);

        //pay
        implName = "service.paywizard.PayImpl";
        transfer.setImpl("pay", implName);

        implName = "com.baidu.calranex.base.serviceimpl.MediaPlayerImpl";
        transfer.setImpl("mediaplayer", implName);
    }

    /**
     * 业务模块，接口实现注册
     */
    private void registerBusinessServices() {

        //business
        BusinessInterfaces businessInterfaces = BusinessInterfaces.getInstance();
        // Same name-to-class pattern as registerServices, but in the BusinessInterfaces registry
        // for the business-module interfaces.
        String implName = "com.baidu.calranex.base.businessimpl.PlayerImpl";
        businessInterfaces.registerService("player", implName);

        //--register flow remind
        implName = "com.baidu.calranex.base.businessimpl.FlowRemindImpl";
        businessInterfaces.registerService("flowRemind", implName);

        //userCenter
        implName = "com.baidu.calranex.base.businessimpl.UserCenterImpl";
        businessInterfaces.registerService("userCenter", implName);

        //payment
        implName = "com.baidu.calranex.base.businessimpl.PaymentImpl";
        businessInterfaces.registerService("payment", implName);

        //updateManager
        implName = "com.baidu.calranex.base.businessimpl.UpdateManagerImpl";
        businessInterfaces.registerService("updateManager", implName);

        //pushManager
        implName = "com.baidu.calranex.base.businessimpl.PushManagerImpl";
        businessInterfaces.registerService("pushManager", implName);

        //doingsManager
        implName = "com.baidu.calranex.base.businessimpl.DoingsManagerImpl";
        businessInterfaces.registerService("doingsManager", implName);
    }

    private void initPassport() {
        // Runs before initStatistics and initUserInfo, which both query the passport service for
        // login state or uid.
        PassportHelper.getInstance().init(true, this);
    }

    private void initArouter() {
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    private void initWeb() {
        JsBridgeRegistry.registerHandlers();
    }

    private void initUserInfo() {
        // The ufo service is initialized before its fields are set; user id and name are copied
        // from PassportManager only when the passport service reports a login, while the mtj cuid
        // is set in every case.
        ServiceTransfer.getInstance().getUfo().init(this);
        //---init user id, user name
        if (ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getUfo()
                    .setUserId(PassportManager.getInstance().getUid());
            ServiceTransfer.getInstance().getUfo()
                    .setUserName(PassportManager.getInstance().getName());
        }
        ServiceTransfer.getInstance().getUfo()
                .setBaiduCuid(ServiceTransfer.getInstance().getMtj().getCuid(this));

    }

    private void initMediaService() {
        Bundle args = new Bundle();
        // Media options travel in a Bundle; only the source type key is set, with the value 4.
        int sourceType = 4;
        args.putInt("sourceType", sourceType);
        MediaHelper.init(args);
    }

    private void initWallet() {

        // Kept in a field so the same listener object stays registered with PassportManager and is
        // also handed to gotoLoginPage when the wallet asks for a login.
        loginListener = new IPassport.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // loginBackListener stays null until the wallet first calls requestLogin; since
                // this listener is registered with PassportManager, each later successful login it
                // receives reports onSuccess(0, "") to the last stored wallet listener.
                if (loginBackListener != null) {
                    loginBackListener.onSuccess(0, "");
                }
            }

            @Override
            public void onLoginFailure() {

            }
        };

        PassportManager.getInstance().addLoginListener(loginListener);

        // The wallet SDK's debug mode is off; the WalletCallback below is how the SDK asks the app
        // for a login.
        BaiduWallet.getInstance().setDebugOn(CalranexApp.this, false);
        WalletListenerImp mWalletListener = new WalletListenerImp(new WalletCallback() {
            @Override
            public void requestLogin(ILoginBackListener loginBackListener) {
                CalranexApp.this.loginBackListener = loginBackListener;
                // The login page is opened only when ScreenManager has a live top activity; with
                // none, the wallet listener is still stored but no page is shown.
                Activity activity = ScreenManager.getInstance().currentActivity();
                if (activity != null) {
                    PassportManager.getInstance().gotoLoginPage(loginListener);
                }
            }
        });
        BaiduWallet.getInstance().initWallet(mWalletListener, this, "YOUR_WALLET_TPL");
    }

    /**
     * Wallet login callback saved by requestLogin and completed from loginListener on login
     * success.
     */
    private ILoginBackListener loginBackListener;
    private IPassport.LoginListener loginListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any initialization code loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of zero before this start means the app was in the background; the time since
        // lastStopTime is sent as event code 4.
        if (activityCount == 0) {
            //app回到前台
            long retentionDuration = SystemClock.elapsedRealtime() - lastStopTime;
            lastStopTime = 0;
            Event event = new Event(4, retentionDuration);
            EventDispatcher.getInstance().sendEvent(event);
        }
        // Incremented after the check, so the check sees the count without this activity.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented first; with two activities started, stopping one leaves 1 and sends nothing,
        // stopping the second leaves 0 and sends event code 3 with no payload.
        activityCount--;
        if (activityCount == 0) {
            //app到了后台
            lastStopTime = SystemClock.elapsedRealtime();
            Event event = new Event(3, null);
            EventDispatcher.getInstance().sendEvent(event);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only moderate pressure or higher clears the cache through GlideManager; lower trim
        // levels are passed to the superclass and otherwise ignored.
        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            GlideManager.start().clear();
        }
    }

    /**
     * 禁用系统修复指定class的定时回收
     */
    public void stopDaemon() {

        try {
            // Looks up the runtime's finalizer watchdog, which ends the process when a single
            // finalize() call runs too long, by the binary name of its nested class in
            // java.lang.Daemons.
            Class<?> classType = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            // stop is declared on the superclass shared by the runtime daemon threads, so it is
            // looked up there and made accessible.
            Method method=classType.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            // INSTANCE is the watchdog's static singleton, read with a null receiver.
            Field field=classType.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            Object obj=field.get(null);
            method.invoke(obj);

        } catch (Throwable t) {
            // Any Throwable, such as a missing class or member on a given runtime, is only
            // printed, so startup continues.
            t.printStackTrace();
        }


    }

}
