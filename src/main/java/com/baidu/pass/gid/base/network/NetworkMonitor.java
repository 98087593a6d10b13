/*
 * Classifies the device's active network by type and tells registered listeners about changes. A
 * listener added through registerListener is kept in a static list. notifyNetworkChange reads the
 * type once and calls each listener with it, using a snapshot of the list taken under the class
 * lock.
 */
package com.baidu.pass.gid.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Network type of the device and the listeners told when it changes. Types: -1 none, 1 wifi,
 * 2 2G, 3 3G, 4 4G or newer mobile.
 */
public class NetworkMonitor {

    public interface NetworkChangeListener {
        void onNetworkChange(int networkType);
    }

    /**
     * Guarded by the NetworkMonitor.class lock, which both the synchronized static
     * registerListener and notifyNetworkChange take.
     */
    private static final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();

    public static synchronized void registerListener(NetworkChangeListener listener) {
        // Null listeners and listeners already present are ignored, so one listener is called at
        // most once per notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Tells every registered listener the current type.
     */
    public static void notifyNetworkChange(Context context) {
        // Read once before the loop, so every listener gets the same value.
        int type = getNetworkType(context);
        NetworkChangeListener[] copy;
        synchronized (NetworkMonitor.class) {
            // Listeners run on a snapshot outside the lock, so one of them may register another
            // listener without disturbing this loop.
            copy = listeners.toArray(new NetworkChangeListener[0]);
        }
        for (NetworkChangeListener listener : copy) {
            listener.onNetworkChange(type);
        }
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives -1.
            if (info == null || !info.isConnected()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // The subtype is consulted only for networks that are not Wi-Fi.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 3;
                // Any subtype not listed above gives 4, including LTE and NETWORK_TYPE_UNKNOWN. A
                // non-Wi-Fi network that reports no mobile subtype therefore also counts as 4.
                default:
                    return 4;
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the connectivity service, is logged
            // and gives -1.
            LogUtil.logException(e);
            return -1;
        }
    }
}
