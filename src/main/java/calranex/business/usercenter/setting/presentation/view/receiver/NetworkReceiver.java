/*
 * Turns connectivity broadcasts into type-5 events on the EventDispatcher, with value 0 for no
 * network, 1 for Wi-Fi and 2 for any other connection. It remembers the last connected type so an
 * unchanged connection is not reported twice. On each reported change it also passes the new type
 * to FlowRemindManager.
 */
package calranex.business.usercenter.setting.presentation.view.receiver;

import calranex.business.usercenter.setting.presentation.view.flowremind.FlowRemindManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * -1 means unknown or disconnected, and it forces the next connected broadcast to be reported.
     */
    private int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent},
                "calranex/business/usercenter/setting/presentation/view/receiver/NetworkReceiver", "onReceive", "V",
                "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            // Reset so that reconnecting to the same type as before is reported again. The
            // no-network event is sent on every such broadcast, even a repeated one.
            lastNetworkType = -1;
            Logger2.logDebugFromCaller("onReceive ..: 网络不可用");
            EventDispatcher.getInstance().sendEvent(new Event(5, 0));
        } else {
            int networkType = 1;
            if (!NetworkUtils.isWifi(context)) {
                networkType = 2;
            }
            // Example: Wi-Fi (1) followed by mobile (2) sends both events. A second Wi-Fi
            // broadcast while lastNetworkType is already 1 sends nothing.
            if (lastNetworkType == -1 || (networkType != lastNetworkType)) {
                Logger2.logDebugFromCaller("onReceive ..: " + networkType);
                EventDispatcher.getInstance().sendEvent(new Event(5, networkType));
                lastNetworkType = networkType;
                // Only connected changes reach FlowRemindManager; losing the network does not call
                // it.
                FlowRemindManager.getInstance().onNetWorkChange(networkType, null);
            }
        }
    }
}
