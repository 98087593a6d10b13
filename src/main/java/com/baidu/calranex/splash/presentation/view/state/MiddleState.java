/*
 * Drives the splash flow when the activity is opened with the middle-screen launch flag. initData
 * goes straight to the activity's countdown, launchToNext only finishes the activity without
 * opening another page, and release drops the activity reference so later calls do nothing.
 */
package com.baidu.calranex.splash.presentation.view.state;

import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;

/**
 * 中间界面状态
 */

public class MiddleState implements SplashState {
    private SplashActivity activity;

    public MiddleState(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void initData() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/MiddleState",
                "initData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }

        if (activity != null){
            activity.launchToNextMayWait();
        }
    }

    @Override
    public void launchToNext() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/MiddleState",
                "launchToNext", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (activity != null){
            // Closes the splash and returns to whatever screen lies beneath it in the stack.
            activity.finish();
        }
    }

    @Override
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/state/MiddleState",
                "release", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (activity != null){
            activity = null;
        }
    }
}
