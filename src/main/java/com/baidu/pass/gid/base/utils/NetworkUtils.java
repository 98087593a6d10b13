package com.baidu.pass.gid.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.pass.ndid.base.utils.LogUtil;

public class NetworkUtils {

    /**
     * Check the network connection status
     *
     * @param context context
     * @return true if network is connect
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when an active network exists and is connected. A null context or
        // any exception gives false.
        boolean isNetwork = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();

                isNetwork = netWorkInfo != null && netWorkInfo.isConnected();
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }

        return isNetwork;
    }


    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Returns null when there is no active network or the lookup throws. A null context also
        // lands in the catch, since NullPointerException is an Exception.
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil.warn("getActiveNetworkInfo", " getActiveNetworkInfo NullPointerException--- \n"
                    + e.getMessage());
        }
        return networkInfo;
    }
}
