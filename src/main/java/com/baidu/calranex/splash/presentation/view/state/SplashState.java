/*
 * Lets SplashActivity run normal or middle-screen launch flows through one interface.
 */
package com.baidu.calranex.splash.presentation.view.state;

/**
 * 启动页状态接口，正常启动和中间界面启动可能会有不同的逻辑
 */

public interface SplashState {
    void initData();
    void launchToNext();
    void release();
}
