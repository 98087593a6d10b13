/*
 * Holds one process-wide connectivity watcher: init stores the context and creates a
 * ConnectReceiver that calls back into this engine, start2 and stop2 register and unregister it
 * for connectivity broadcasts, and submitted work runs in order on one background thread.
 * Listeners go to NetworkMonitor's registry, not to this object. init has to run before start2 or
 * stop2.
 */
package com.baidu.pass.gid.service;

import android.content.Context;
import android.content.IntentFilter;

import com.baidu.pass.gid.base.network.NetworkMonitor;
import com.baidu.pass.gid.base.utils.NetworkUtils;
import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络引擎
 */
public class NetworkEngine implements ConnectReceiver.ConnectListener {

    private static final String TAG = "NetworkEngineService";

    private Context context;
    private ConnectReceiver connectReceiver;
    private ExecutorService executor;

    /**
     * The holder class defers creating the instance, and its executor thread, until getInstance is
     * first called; class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static NetworkEngine INSTANCE = new NetworkEngine();
    }

    public static NetworkEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NetworkEngine() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void init(Context context) {
        this.context = context;
        this.connectReceiver = new ConnectReceiver(this);
    }
    public void start2() {
        LogUtil.info(TAG, "start()");
        IntentFilter filterConnection = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectReceiver, filterConnection);
    }

    public void stop2() {
        LogUtil.info(TAG, "stop()");
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so stop2 has to follow start2.
        context.unregisterReceiver(connectReceiver);
        NetworkUtils.getActiveNetworkInfo2(context);
    }

    public void setNetworkChangeListener(NetworkMonitor.NetworkChangeListener
                                                 networkChangeListener) {
        NetworkMonitor.registerListener(networkChangeListener);
    }


    /**
     * Work from ConnectReceiver runs on the single-thread executor, one task at a time in
     * submission order.
     */
    @Override
    public void submit(Runnable runnable) {
        executor.submit(runnable);
    }
}
