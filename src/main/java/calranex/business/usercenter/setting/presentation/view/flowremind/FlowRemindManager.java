/*
 * Shows a playback dialog through FlowDialogUtil2 when the network changes, as a lazily created
 * singleton. init registers a NetworkReceiver for connectivity changes and subscribes to
 * dispatcher events 3 and 4; destory undoes both, so they are called in pairs on the same context.
 * For state 2, onNetWorkChange pauses a playing player and shows the dialog when isAllowFlowRemind
 * agrees: flow_remind on, a usable non-Wi-Fi network and stored dialog state 0. While the last
 * event seen is type 3, show requests are deferred and replayed a second after a type 4 event.
 */
package calranex.business.usercenter.setting.presentation.view.flowremind;

import calranex.business.usercenter.setting.presentation.view.receiver.NetworkReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IFlowRemind;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.FlowDialogUtil2;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;
import uniform.interfaces.AppRuntime;

/**
 * <p>流量播放提醒管理类</p>
 */
public class FlowRemindManager implements EventHandler {

    /**
     * Created once in init, reused if init runs again, and unregistered in destory.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Type of the last dispatcher event, 3 or 4; -1 before any arrives, which does not defer
     * showing.
     */
    private int recordState = -1;

    /**
     * Only this flag survives a deferred request; its context and listener are dropped.
     */
    private boolean pendingShow = false;

    @Override
    public void onEvent(Event event) {
        // When MagiRain.interceptMethod reports an intercepted call, MagiRain runs instead and the
        // body is skipped; the same check opens each method.
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        switch (event.getType()) {
            case 3:
                recordState = 3;
                break;

            case 4:
                recordState = 4;
                // The replay runs after 1000 ms with no context or listener, so it falls back to
                // the current activity and default playback handling.
                if (pendingShow) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager$1",
                                    "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            showFlowRemind(null);
                        }
                    }, 1000);
                    pendingShow = false;
                }
                break;
        }
    }

    /**
     * The JVM initialises this holder on the first getInstance call, creating the instance lazily
     * without locking.
     */
    private static class SingletonLoader {
        private static FlowRemindManager instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0],
                    "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager$SingletonLoader",
                    "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                instance = new FlowRemindManager();
            }
        }
    }

    public static FlowRemindManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "getInstance",
                "Laiting/business/usercenter/setting/presentation/view/utils/FlowRemindManager;", "")) {
            return (FlowRemindManager) MagiRain.doReturnElseIfBody();
        }
        return SingletonLoader.instance;
    }

    public void init(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "init", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
        // A stored 1 is reset to 0, so that choice lasts only until the next init; a stored 3 is
        // kept.
        int state = PreferenceStore.getInstance().getInt("flow_remind_dialog_state", 0);
        if (state == 1) {
            PreferenceStore.getInstance().putInt("flow_remind_dialog_state", 0);
        }
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(3, this);

    }

    public void showFlowRemind(Activity context) {
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "showFlowRemind", "V",
                "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        showFlowRemind(context, null);
    }

    /**
     * 显示流量提醒
     */
    public void showFlowRemind(Context context, IFlowRemind.FlowRemindListener flowRemindListener) {
        if (MagiRain.interceptMethod(this, new Object[]{context, flowRemindListener},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "showFlowRemind", "V",
                "Landroid/content/Context;Lbusiness/interfaces/IFlowRemind$FlowRemindListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Returns without showing while type 3 was the last event; onEvent replays the request
        // later.
        if (recordState == 3) {
            pendingShow = true;
            Logger2.log("showFlowRemind ..: need record state.. wait for foreground");
            return;
        }
        // A null context falls back to the current activity; if there is none, nothing is shown
        // and the listener is never called.
        if (context == null) {
            context = AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity();
        }
        if (context == null) {
            return;
        }

        final IFlowRemind.FlowRemindListener listener = flowRemindListener;
        FlowDialogUtil2.showFlowDialog(context,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager$2",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    /*点击总是*/
                    PreferenceStore.getInstance().putInt("flow_remind_dialog_state", 3);
                    // With flow_remind off, isAllowFlowRemind returns false from then on.
                    PreferenceStore.getInstance().putBoolean("flow_remind", false);
                    // Without a listener, playback resumes only if the player is not already
                    // playing, so the playOrPause toggle cannot pause it.
                    if (listener != null) {
                        listener.onConfirm();
                    } else {
                        /*如果用户没有操作过正在播放的音乐,则返回后继续播放*/
                        if (!BusinessInterfaces.getInstance().getPlayer().isPlaying()) {
                            BusinessInterfaces.getInstance().getPlayer().playOrPause();
                        }
                    }
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MagiRain.interceptMethod(this, new Object[]{view},
                            "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager$3",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    /*关闭,点击一次生效,后面就不再弹出*/
                    PreferenceStore.getInstance().putInt("flow_remind_dialog_state", 1);
                    if (listener != null) {
                        listener.onConfirm();
                    } else {
                        if (!BusinessInterfaces.getInstance().getPlayer().isPlaying()) {
                            BusinessInterfaces.getInstance().getPlayer().playOrPause();
                        }
                    }
                }
            },
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager$4",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // Without a listener, cancelling leaves the player as it was.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        );
    }

    /**
     * 页面是否允许弹出
     */
    public boolean isAllowFlowRemind() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "isAllowFlowRemind",
                "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Both reads default to allowing the reminder when nothing is stored.
        boolean isRemind = PreferenceStore.getInstance().getBoolean("flow_remind", true);
        int dialogState = PreferenceStore.getInstance().getInt("flow_remind_dialog_state", 0);
        //1.总按钮是否开启 2.网络是否为非wifi 3.标记是否点击
        Activity activity = AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity();
        // With no current activity the network cannot be checked, and the method returns false.
        if (activity != null) {
            boolean canUseNetwork = NetworkUtils.isNetworkAvailable(activity);
            if (!canUseNetwork) {
                Logger2.log("onReceive ..: 网络不可用");
                return false;
            }
            boolean wifiState = !NetworkUtils.isWifi(activity);
            // Only state 0 allows the dialog; states 1 and 3 both block it.
            return isRemind && wifiState && (dialogState == 0);
        }
        return false;
    }

    /**
     * 网络变化监听
     */
    public void onNetWorkChange(int state, Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{state, activity},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "onNetWorkChange", "V",
                "ILandroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only state 2 is handled; other values do nothing.
        switch (state) {
            case 2:
                /*如果开启提醒,弹出提醒*/
                if (isAllowFlowRemind()) {
                    //检测view hsv 模块是否在播放
                    if (BusinessInterfaces.getInstance().getPlayer().isPlaying()) {
                        // Pauses, then shows the dialog; if nothing was playing, no dialog
                        // appears.
                        BusinessInterfaces.getInstance().getPlayer().playOrPause();
                        /*显示弹窗*/
                        showFlowRemind(activity);
                    }

                }

                break;
        }
    }

    public void destory(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/usercenter/setting/presentation/view/utils/FlowRemindManager", "destory", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Must follow a matching init on the same context, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
    }
}
