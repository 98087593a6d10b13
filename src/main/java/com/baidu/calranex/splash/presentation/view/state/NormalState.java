/*
 * Drives the normal app-start flow for SplashActivity. initData stops when the activity handles an
 * external player launch; otherwise it starts background setup and the countdown. launchToNext
 * opens either the user-agreement page or the root page, passing along the wap data and any push
 * extra, and then finishes the splash. release clears the activity reference so later calls to
 * launchToNext do nothing.
 */
package com.baidu.calranex.splash.presentation.view.state;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;
import com.baidu.tingshu.R;

import business.interfaces.BusinessInterfaces;

import service.interfaces.ServiceTransfer;
import service.voice.tts.TTSManager;

import uniform.custom.utils.PreferenceStore;

/**
 * 正常启动的状态
 */

public class NormalState implements SplashState {
    private SplashActivity activity;

    public NormalState(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void initData() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/NormalState",
                "initData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        // A false result means the activity has already moved to the player page and is finishing,
        // so no setup or countdown starts.
        if (activity.handExtAction()){

            // Below Android M the user center is set up here; on M and above SplashActivity does
            // it once storage permission is granted.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                BusinessInterfaces.getInstance().getUserCenter().init();
            }
            //读取最新更新的语音包
            ServiceTransfer.getInstance().getConfig().downloadZip(activity.getApplicationContext());
            //初始化语音所需的基础包
            TTSManager.getInstance().initialTts(activity.getApplicationContext());

            activity.launchToNextMayWait();
        }
    }

    /**
     * Synchronized because the timer end, the skip tap and the ad tap can each call this; the null
     * check makes calls after release do nothing.
     */
    @Override
    public synchronized void launchToNext() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/NormalState",
                "launchToNext", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (activity != null){
            // The flag defaults to true, so an install with no stored value goes to the
            // user-agreement page.
            if (PreferenceStore.getInstance().getBoolean("first_entry_app", true)) {//标识第一次进入
                ARouter.getInstance().build("/useragreement/page")
                        .withString("wap_data", activity.mWapData)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(activity);
            } else {
                Postcard postcard = ARouter.getInstance().build("/root/page");
                String mPushExtra = activity.getIntent().getStringExtra("push_extra");
                if (!TextUtils.isEmpty(mPushExtra)) {
                    postcard.withString("push_extra", mPushExtra);
                }
                postcard.withBoolean("is_from_splash", true).withString("wap_data", activity.mWapData)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(activity);
            }
            // Finishes the splash after either navigation so it is not left in the back stack.
            activity.finish();

        }
    }

    @Override
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/NormalState",
                "release", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (activity != null){
            activity = null;
        }
    }
}
