/*
 * Reads the event name and the shared ids from each start intent's extras and calls one matching
 * callback; an unknown or missing event calls none. The client-id event reports this process's pid
 * first.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in (Getui push SDK, not served by any registry): the app's service the SDK starts with
 * each event; every start command is turned into one callback, in order, and the service stops
 * once it has handled them.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_EVENT = "gt_event";
    static final String EVENT_CLIENT_ID = "client_id";
    static final String EVENT_TRANSMIT = "transmit";
    static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String EVENT_NOTIFICATION_CLICKED = "notification_clicked";
    static final String EVENT_ONLINE_STATE = "online_state";
    static final String EVENT_COMMAND = "command";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        String appid = intent.getStringExtra("appid");
        String taskid = intent.getStringExtra("taskid");
        String messageid = intent.getStringExtra("messageid");
        String clientid = intent.getStringExtra("clientid");
        String pkg = getPackageName();
        if (EVENT_CLIENT_ID.equals(event)) {
            onReceiveServicePid(this, android.os.Process.myPid());
            onReceiveClientId(this, clientid);
        } else if (EVENT_TRANSMIT.equals(event)) {
            onReceiveMessageData(this, new GTTransmitMessage(appid, taskid, messageid, pkg, clientid,
                    intent.getByteArrayExtra("payload")));
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event) || EVENT_NOTIFICATION_CLICKED.equals(event)) {
            GTNotificationMessage message = new GTNotificationMessage(appid, taskid, messageid, pkg, clientid,
                    intent.getStringExtra("title"), intent.getStringExtra("content"));
            if (EVENT_NOTIFICATION_ARRIVED.equals(event)) {
                onNotificationMessageArrived(this, message);
            } else {
                onNotificationMessageClicked(this, message);
            }
        } else if (EVENT_ONLINE_STATE.equals(event)) {
            onReceiveOnlineState(this, intent.getBooleanExtra("online", false));
        } else if (EVENT_COMMAND.equals(event)) {
            onReceiveCommandResult(this, new GTCmdMessage(appid, pkg, clientid, intent.getIntExtra("action", 0),
                    intent.getStringExtra("code")));
        }
    }
}
