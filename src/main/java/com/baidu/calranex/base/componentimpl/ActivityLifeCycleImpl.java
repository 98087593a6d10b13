/*
 * Tracks the activity stack and the latest activity, and may send the user back to the splash
 * screen. onCreate pushes each activity onto ScreenManager and onDestroy pops it. onCreate and
 * onRestart point a weak reference at the activity and register this handler for event 4;
 * destroying that same activity clears the reference and unregisters the handler. onEvent reads
 * getCurrentActivity to decide whether to open SplashActivity, while onResume and onPause start
 * and stop CuidProvider and the Crab service.
 */
package com.baidu.calranex.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import com.baidu.calranex.base.activitystack.ScreenManager;
import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.interfaces.ServiceTransfer;
import service.mtj.CuidProvider;

import uniform.custom.utils.Logger2;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;
import uniform.interfaces.IActivityLifeCycle;

/**
 * Function : IActivityLifeCycle impl class .
 */
public class ActivityLifeCycleImpl implements EventHandler, IActivityLifeCycle {

    /**
     * Weak, so this handler does not keep a finished activity from being collected. It holds only
     * the last activity created or restarted, not the whole stack.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void onCreate(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onCreate", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            Logger2.log("onCreate ..: ");
            ScreenManager.getInstance().pushActivity(activity);
            activityWeakReference = new WeakReference<Activity>(activity);
            EventDispatcher.getInstance().registEvent(4, this);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onRestart", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            Logger2.log("onRestart ..: ");
            // No push here, because onCreate already added this activity to ScreenManager; a
            // restart only makes it current again.
            activityWeakReference = new WeakReference<Activity>(activity);
            EventDispatcher.getInstance().registEvent(4, this);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onResume", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            Logger2.log("onResume ..: ");
            CuidProvider.start(activity);
            ServiceTransfer.getInstance().getCrab().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onPause", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            Logger2.log("onPause ..: ");
            CuidProvider.stop(activity);
            ServiceTransfer.getInstance().getCrab().onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onDestroy", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            ScreenManager.getInstance().popActivity(activity);
            // Only the current activity unhooks the handler, so destroying an older activity
            // leaves both the reference and the registration in place.
            if (activity == getCurrentActivity()) {
                activityWeakReference = null;
                EventDispatcher.getInstance().unregistEvent(4, this);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, requestCode, resultCode, data},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onActivityResult", "V",
                "Landroid/app/Activity;IILandroid/content/Intent;")) {
            // Without interception this method does nothing, and the request and result codes are
            // ignored.
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public Activity getCurrentActivity(){
        // Returns null when nothing was recorded, after onDestroy cleared the reference, or once
        // the activity has been garbage-collected.
        return MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "getCurrentActivity",
                "Landroid/app/Activity;", "") ? (Activity) MagiRain.doReturnElseIfBody()
                : activityWeakReference != null ? activityWeakReference.get() : null;
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "com/baidu/calranex/base/componentimpl/ActivityLifeCycleImpl", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else {
            // Recorded for every event, before the checks below, so it is logged even when no
            // redirect follows.
            ServiceTransfer.getInstance().getCtj().addAct("main_start_appstart_view");
            Activity activity = getCurrentActivity();
            if(activity != null && activity instanceof SplashActivity){
                return;
            }

            if(activity != null){
                // The payload must be a Long. Because of integer division, the bar is 86,401,000:
                // a value of 90,000,000 gives 90,000, which is above 86,400, and opens the splash
                // screen, while 86,400,999 gives 86,400 and does nothing.
                if(event.getData() != null && event.getData() instanceof Long
                        && (Long) event.getData()/1000 > 24*60*60){
                    Intent it=new Intent(activity, SplashActivity.class);
                    it.putExtra("from_flag", "from_middle");
                    activity.startActivity(it);
                    // Passing 0 for both animations shows the splash screen without a transition
                    // animation.
                    activity.overridePendingTransition(0 ,0);
                }
            }
        }
    }
}
