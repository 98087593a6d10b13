package com.baidu.pass.gid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.pass.gid.base.network.NetworkMonitor;

/**
 * Hears connectivity changes and hands the listener the work of telling the network listeners,
 * so it runs off the main thread.
 */
public class ConnectReceiver extends BroadcastReceiver {

    public interface ConnectListener {
        void submit(Runnable runnable);
    }

    private final ConnectListener listener;

    public ConnectReceiver(ConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        listener.submit(new Runnable() {
            @Override
            public void run() {
                NetworkMonitor.notifyNetworkChange(context);
            }
        });
    }
}
