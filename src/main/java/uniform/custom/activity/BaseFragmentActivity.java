/*
 * Template FragmentActivity with the same flow as BaseActivity. onCreate binds an optional
 * SlideLayout, sets content from getLayout, colours the status bar, runs initViews with the launch
 * Intent, and then reports to AppRuntime's activity lifecycle. The later lifecycle callbacks
 * forward to that object, and onActivityResult calls super first. isActive spans resume to finish
 * or destroy, and getResources pins the font scale to its default.
 */
package uniform.custom.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import uniform.custom.utils.NavBarUtils;
import uniform.custom.widget.SlideLayout;
import uniform.interfaces.AppRuntime;

/**
 * activity包含的功能模块有：
 * 1、是否允许侧滑返回
 * 2、页面生命周期回调
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * True from onResume until finish or onDestroy. onPause does not change it.
     */
    protected boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SlideLayout is bound, before any content view, only when a subclass overrides isSlide to
        // return true.
        if (isSlide()) {
            new SlideLayout(this).bind();
        }
        // An Integer is treated as a layout id and a View is set as is. Any other value, including
        // null, leaves no content view, but initViews still runs.
        Object layout = getLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        setWindowParams();
        // initViews follows content and window setup so views can be found. The lifecycle report
        // comes after the subclass setup.
        initViews(getIntent());
        AppRuntime.getInstance().getActivityLifecycle().onCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppRuntime.getInstance().getActivityLifecycle().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        AppRuntime.getInstance().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppRuntime.getInstance().getActivityLifecycle().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first, so fragments hosted here get their
        // onActivityResult before the lifecycle is notified.
        super.onActivityResult(requestCode, resultCode, data);
        AppRuntime.getInstance().getActivityLifecycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // isActive is cleared and the lifecycle notified before the framework's own onDestroy.
        isActive = false;
        AppRuntime.getInstance().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        isActive = false;
        super.finish();
    }

    /**
     * Must return an Integer layout id or a View.
     */
    protected abstract Object getLayout();

    /**
     * isStateBarTransparent defaults to true, so NavBarUtils applies getStatusBarColor unless a
     * subclass turns it off.
     */
    protected void setWindowParams() {
        if (isStateBarTransparent()) {
            NavBarUtils.setStatusBarColor(this, getStatusBarColor());
        }
    }

    /**
     * No-op hook called once from onCreate with getIntent().
     */
    protected void initViews(Intent intent) {

    }

    protected int getStatusBarColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isSlide() {
        return false;
    }

    protected boolean isStateBarTransparent() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale calls getResources to reset it before the superclass applies
        // the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        // Example: a font scale of 0.85 fails the equality check, so the resources are updated
        // with a default Configuration, giving fontScale 1. Subsequent calls find 1 and return the
        // resources untouched.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }

        return res;
    }
}
