/*
 * Shows the launch screen, with an optional configured ad image, a channel logo and a skip timer,
 * then hands off to the next screen through a SplashState. initViews reads the ad settings from
 * the config service, wires the click handlers and picks MiddleState or NormalState from the
 * LAUNCH_FLAG extra. onStart then checks runtime permissions and calls load() once they pass;
 * load() runs the state's initData, which normally reaches launchToNextMayWait to start the
 * countdown. The timer end, a skip tap and an ad tap all end in state.launchToNext(). When the
 * activity finishes at once for an external launch, launchedExternally makes onStart and onDestroy
 * skip their work.
 */
package com.baidu.calranex.splash.presentation.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.splash.presentation.view.state.MiddleState;
import com.baidu.calranex.splash.presentation.view.state.NormalState;
import com.baidu.calranex.splash.presentation.view.state.SplashState;
import com.baidu.calranex.splash.presentation.view.util.TimerUtil;
import com.baidu.magirain.method.MagiRain;
import com.baidu.tingshu.R;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.Date;

import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;

import business.interfaces.BusinessInterfaces;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ChannelInfo;
import uniform.custom.utils.DateUtil;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;

/**
 * 启动页界面
 */
@Route(path = "/splash/page")
public class SplashActivity extends BaseActivity {
    /**
     * Also used as the key that both the skip handler and the ad click handler pass to
     * ThrottleUtils.isThrottled with a 500 ms window.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    //**************************************渠道启动页显示开始**************************************

    // 渠道名称
    private static final String[] CHANNEL_NAMES = {"", "", "", ""};
    /**
     * Parallel to CHANNEL_NAMES: setChannelRes uses the index of the matching name to pick the
     * logo here, so both arrays must keep the same length and order.
     */
    private static final int[] CHANNEL_LOGO_RES =
            {
                    R.drawable.splash_as_channel,
                    R.drawable.splash_samsungaiting_channel,
                    R.drawable.splash_huawei_channel,
                    R.drawable.splash_mi_channel
            };

    //**************************************渠道启动页显示结束**************************************

    // 控件
    private ImageView adView;   // 广告
    private TextView timerView;  // 计时器

    /**
     * Set when launchToNextMayWait starts the countdown; load() checks it so a later load() call
     * does not run the state's initData again.
     */
    private boolean waitFinished = false; // 延时等待完成的标识
    /**
     * Intent extra key read in initViews; the value LAUNCH_FROM_MIDDLE selects MiddleState, and
     * any other value or a missing extra selects NormalState.
     */
    public static final String LAUNCH_FLAG = "from_flag";
    public static final String LAUNCH_FROM_MIDDLE = "from_middle";
    /**
     * Stays null until the end of initViews, so every caller checks it before use.
     */
    private SplashState state = null;

    // 广告页变量
    private String imageUrl; // 图片链接
    private String targetUrl; // 点击链接

    private Uri wapUri;
    /**
     * True when the launching intent carried a data URI; mWapData then holds that URI's query
     * string, which NormalState forwards as the wap_data extra.
     */
    public boolean mIsFromWap;
    public String mWapData;

    /**
     * Set by isLauncherStart and handExtAction when this activity finishes right away; onStart
     * then skips the permission check and onDestroy skips timer, dialog and state cleanup.
     */
    private boolean launchedExternally;

    //权限内容
    public static final int PERMISSION_REQUEST_CODE = 1024;
    /**
     * The storage-denied dialog, built lazily on the first denial and reused by later denials.
     */
    private CustomDialog dialog;
    /**
     * Controls whether initPermission shows the explanation dialog; cleared when it is shown and
     * set again by the settings button of the denial dialog.
     */
    public boolean mIsFirstRequest = true;

    private boolean isLauncherStart() {
        // When interceptMethod returns true, the body is skipped and the value from
        // doReturnElseIfBody is used instead; each method in this class opens with such a guard.
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "isLauncherStart", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Only when another activity already roots this task and the intent is the launcher's
        // MAIN/LAUNCHER intent does the splash mark itself external and finish; it returns true
        // only in that case.
        if ((!isTaskRoot())) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    launchedExternally = true;
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "getLayout", "Ljava/lang/Object;",
                "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.splash_activity;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (isLauncherStart()) return;//非任务根且从桌面启动时直接结束

        //******************************渠道启动页显示开始********************************

        setChannelRes();

        //******************************渠道启动页显示结束********************************

        //外接启动入口退出
        if (launchedExternally) {
            return;
        }

        adView = (ImageView) findViewById(R.id.iv_advertisement);
        timerView = (TextView) findViewById(R.id.tv_timer);
        // Hidden until load() runs after the permission check passes.
        timerView.setVisibility(View.GONE);

        // 1.获取数据
        imageUrl = ServiceTransfer.getInstance().getConfig().getString(SplashActivity.this, "calranexSplashConfig", "targetImageUrl");
        targetUrl = ServiceTransfer.getInstance().getConfig().getString(SplashActivity.this, "calranexSplashConfig", "targetUrl");

        // All ad settings come from the calranexSplashConfig group of the config service; the
        // version bounds below are inclusive.
        boolean isWorkNow = ServiceTransfer.getInstance().getConfig().getBoolean(SplashActivity.this, "calranexSplashConfig", "isWorkNow");
        int codeMin = ServiceTransfer.getInstance().getConfig().getInt(SplashActivity.this, "calranexSplashConfig", "versioncode_min");
        int codeMax = ServiceTransfer.getInstance().getConfig().getInt(SplashActivity.this, "calranexSplashConfig", "versioncode_max");
        int versionCode = DeviceUtil.getVersionCode(SplashActivity.this);

        String startTime = ServiceTransfer.getInstance().getConfig().getString(SplashActivity.this, "calranexSplashConfig", "start_time");
        String expireTime = ServiceTransfer.getInstance().getConfig().getString(SplashActivity.this, "calranexSplashConfig", "expire_time");
        // Window rule: with both times set, now must lie in [start, expire]; with only one set,
        // only that bound is checked; with neither set, the ad may always show. Example: start set
        // to yesterday and expire empty gives isTime true.
        boolean isTime = false; //判断时间是否合法
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(expireTime)) {
            Date start = DateUtil.parseDate(startTime, DateUtil.DatePattern.pattern1);
            Date expire = DateUtil.parseDate(expireTime, DateUtil.DatePattern.pattern1);

            // 2.1判断显示时间
            if (System.currentTimeMillis() >= start.getTime() && System.currentTimeMillis() <= expire.getTime()) {
                isTime = true;
            } else {
                isTime = false;
            }

        } else if(!TextUtils.isEmpty(startTime)){
            Date start = DateUtil.parseDate(startTime, DateUtil.DatePattern.pattern1);
            if (System.currentTimeMillis() >= start.getTime()){
                isTime = true;
            } else {
                isTime = false;
            }

        } else if (!TextUtils.isEmpty(expireTime)){
            Date expire = DateUtil.parseDate(expireTime, DateUtil.DatePattern.pattern1);
            if (System.currentTimeMillis() <= expire.getTime()){
                isTime = true;
            } else {
                isTime = false;
            }

        } else {
            isTime = true;

        }

        // The ad shows only if enabled, in the time window and in the version range, where codeMin
        // and codeMax both at or below zero means no version limit. Example: min 100, max 120,
        // version 110 passes; min 0, max 0 passes for any version.
        if (!imageUrl.isEmpty()) {

            // 1.是否启用 2.时间是否合法 3.版本是否合法
            if (isWorkNow && isTime && ((versionCode >= codeMin && versionCode <= codeMax) ||
                    (codeMin <= 0 && codeMax <= 0))) {
                // 广告图片展示
                GlideManager.start().show(SplashActivity.this, imageUrl, new BitmapImageViewTarget(adView) {
                    // The click listener is attached only once the bitmap arrives, so taps before
                    // the image loads do nothing.
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (MagiRain.interceptMethod(this, new Object[]{resource},
                                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1",
                                "setResource", "V", "Landroid/graphics/Bitmap;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        super.setResource(resource);
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MagiRain.interceptMethod(this, new Object[]{v},
                                        "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1$1",
                                        "onClick", "V", "Landroid/view/View;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Ignored while throttled or when no target URL is configured;
                                // otherwise the countdown stops so the timer cannot also call
                                // launchToNext.
                                if (!ThrottleUtils.isThrottled(500, TAG) && !targetUrl.isEmpty()) {
                                    TimerUtil.getInstance().stop(); // 停止计时
                                    // The state first starts its next screen, and the ad target is
                                    // routed 500 ms later, so the target opens after that hand-off
                                    // has begun.
                                    if (state != null) {
                                        state.launchToNext();
                                    }

                                    ThreadUtils.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (MagiRain.interceptMethod(this, new Object[0],
                                                    "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1$1$1",
                                                    "run", "V", "")) {
                                                MagiRain.doElseIfBody();
                                                return;
                                            }
                                            ServiceTransfer.getInstance().getRouter().route(SplashActivity.this, targetUrl);
                                        }
                                    }, 500L);
                                }
                            }
                        });
                    }
                });
            }
        }

        // The Intent parameter is the launching intent; its data URI marks an outside launch.
        wapUri = savedInstanceState.getData();//外部交互使用
        if (wapUri == null) {//应用中启动
            mIsFromWap = false;
        } else {//外部启动
            mIsFromWap = true;
            mWapData = wapUri.getQuery();
        }

        // 跳过计时器
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$2", "onClick", "V",
                        "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Skip stops the countdown and moves on at once, subject to the same 500 ms
                // throttle as the ad tap.
                if (!ThrottleUtils.isThrottled(500, TAG)) {
                    TimerUtil.getInstance().stop(); // 停止计时
                    if (state != null) {
                        state.launchToNext();
                    }
                }
            }
        });

        //根据启动来源选择状态
        String fromFlag = savedInstanceState.getStringExtra(LAUNCH_FLAG);
        // Must run before load() or any tap can do anything, since those paths act only on a
        // non-null state.
        getState(fromFlag);

    }

    @Override
    protected void onStart() {
        // Runs on each start, including a return from the system settings page, so permissions are
        // checked again each time.
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onStart", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onStart();

        //已标记外部启动时不再请求权限
        if (launchedExternally) {
            return;
        }

        initPermission();

    }

    /**
     * Collects the listed permissions not yet granted; with none missing it calls load() directly,
     * otherwise it shows an explanation dialog whose confirm button asks the system for them.
     */
    private void initPermission() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "initPermission", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        ArrayList<String> permList = new ArrayList<>();
        String[] manifestPermission = {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};
        for (String per : manifestPermission) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                permList.add(per);
            }
        }
        // Sized to the missing count so toArray fills this array in the click handler.
        String[] perms = new String[permList.size()];
        if (permList.isEmpty()) {
            load();
        } else {  //请求权限方法
            // Once the dialog has been shown, later starts do nothing here until the denial
            // dialog's settings button sets the flag again.
            if (mIsFirstRequest) {
                mIsFirstRequest = false;

                String text = "青禾电台客户端需要获取(存储空间)和(设备信息)权限,以保证资源正常播放和下载以及您的账号安全";
                SpannableString spannableString = new SpannableString(text);
                // Offsets 11–17 and 18–24 colour the two parenthesised permission names in the
                // text above; changing the text means recomputing them.
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#2cbb72")),
                        11, 17,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#2cbb72"))
                        , 18, 24,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The dialog cannot be closed by Back or an outside touch; only the confirm
                // button, which requests the permissions, moves things on, and the answer comes to
                // onRequestPermissionsResult.
                CustomDialog.createExtra(this).setLayoutId(service.db.R.layout.dialog_confirm_permission)
                        .setText(service.db.R.id.tv_confirm_desc, spannableString)
                        .shouldCancelOnBackKeyDown(false)
                        .shouldCancelOnTouchOutside(false).setOnClickListener(service.db.R.id.btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MagiRain.interceptMethod(this, new Object[]{view},
                                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$3", "onClick",
                                "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        ActivityCompat.requestPermissions(SplashActivity.this, permList.toArray(perms), PERMISSION_REQUEST_CODE);
                    }
                }).show();
            }
        }
    }

    /**
     * Shows the timer and starts the state's flow, at most until launchToNextMayWait has set
     * waitFinished.
     */
    public void load() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "load", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        timerView.setVisibility(View.VISIBLE);
        if (!waitFinished) {
            if (state != null) {
                state.initData();
            }
        }
    }

    /**
     * 设置差异化的内容
     */
    private void setChannelRes() {
        // Searches CHANNEL_NAMES for the current channel name and shows the logo at the first
        // matching index; with no match the logo view is left as the layout sets it.
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "setChannelRes", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        ImageView channel_logo_view = (ImageView) findViewById(R.id.iv_channel_logo);
        String channelName = ChannelInfo.getInstance(this).getChannelName();
        int length = CHANNEL_NAMES.length;
        for (int i = 0; i < length; i++) {
            if (CHANNEL_NAMES[i].equals(channelName)) {
                int resId = CHANNEL_LOGO_RES[i];
                channel_logo_view.setVisibility(View.VISIBLE);
                channel_logo_view.setImageResource(resId);
                break;
            }
        }
    }

    /**
     * Marks waiting as done, then runs a countdown on timerView for the configured waitTime; when
     * it ends, the current state's launchToNext runs.
     */
    public void launchToNextMayWait() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "launchToNextMayWait", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger2.log("延时去下级界面");
        waitFinished = true;

        // Passed unchanged to TimerUtil.setTimeLength, so its unit is the one TimerUtil uses.
        int waitTime = ServiceTransfer.getInstance().getConfig().getInt(SplashActivity.this, "calranexSplashConfig", "waitTime");

        //等待广告结束
        TimerUtil.getInstance().setTimeLength(waitTime); // 展示广告要取接口时间
        TimerUtil.getInstance().startTime(timerView, new TimerUtil.OnTimerFinishListener() {
            @Override
            public void onTimerFinish() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$4", "onTimerFinish", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (state != null) {
                    state.launchToNext();
                }
            }
        });

    }


    /**
     * 处理外部流程
     */
    public boolean handExtAction() {
        // Returns false when the extras hold sourceType: it then opens the player page with that
        // sourceType and mode normal, flags the launch as external and finishes. Returns true when
        // the normal splash flow should go on.
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "handExtAction", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("sourceType")) {
            int sourceType = bundle.getInt("sourceType");
            //外部跳转播放器页面
            launchedExternally = true;
            ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", sourceType).navigation(this);
            finish();
            return false;
        }

        return true;

    }


    /**
     * Only the exact value LAUNCH_FROM_MIDDLE selects MiddleState; null or any other string gives
     * NormalState.
     */
    private void getState(String from) {
        if (MagiRain.interceptMethod(this, new Object[]{from},
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "getState", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (LAUNCH_FROM_MIDDLE.equals(from)){
            state = new MiddleState(SplashActivity.this);
        } else {
            state = new NormalState(SplashActivity.this);
        }

    }


    @Override
    protected boolean isStateBarTransparent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "isStateBarTransparent", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return false;
    }

    /**
     * For a normal run it dismisses the denial dialog, releases the shared timer and lets the
     * state drop its activity reference before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (!launchedExternally) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            TimerUtil.getInstance().release();//终止计时
            if (state != null) {
                state.release();
            }
        }
        super.onDestroy();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onBackPressed", "V", "")) {
            MagiRain.doElseIfBody();
        }
    }

    //Android6.0以上版本的权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the WRITE_EXTERNAL_STORAGE entry decides the outcome; other permissions in the
        // result are ignored whether granted or not.
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, permissions, grantResults},
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onRequestPermissionsResult", "V",
                "I[Ljava/lang/String;[I")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isRejected = false;
            // Stays -1 when storage was not among the requested permissions.
            int id = -1;
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    id = i;
                    break;
                }
            }
            // Storage granted: the user center is set up before load(). Example: permissions
            // [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] with results [DENIED, GRANTED] sets id to
            // 1 and calls load().
            if (id != -1) {
                if (grantResults[id] == PackageManager.PERMISSION_GRANTED) {
                    BusinessInterfaces.getInstance().getUserCenter().init();
                    load();
                } else {
                    isRejected = true;

                }
            } else {
                // Storage was not requested, so it was already granted and loading goes on.
                load();
            }


            if (isRejected) {
                // Created once and shown again on later denials.
                if (dialog == null) {
                    dialog = CustomDialog.createBase(this).setContent(getString(R.string.str_splash_require_sd_permission))
                            .setNegativeText(getString(R.string.str_splash_no_setting)).setPositiveText(getString(R.string.str_splash_go_to_setting))
                            .shouldCancelOnBackKeyDown(false).shouldCancelOnTouchOutside(false).setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (MagiRain.interceptMethod(this, new Object[0],
                                            "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$5",
                                            "onPositiveClick", "V", "")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    // Setting the flag again lets the next onStart, after the user
                                    // returns from settings, show the explanation dialog again if
                                    // permissions are still missing.
                                    mIsFirstRequest = true;
                                    SplashActivity.this.getAppDetailSettingIntent();
                                }

                                @Override
                                public void onNegativeClick() {
                                    if (MagiRain.interceptMethod(this, new Object[0],
                                            "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$5",
                                            "onNegativeClick", "V", "")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    // Declining closes the splash without loading.
                                    finish();
                                }
                            });
                }
                dialog.show();
            }

        }
    }

    /**
     * 跳转到系统设置的权限页界面
     */
    private void getAppDetailSettingIntent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "getAppDetailSettingIntent", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Intent localIntent = new Intent();
        // Needed because the intent may be started without a matching task; the package URI opens
        // this app's own details page.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

}
