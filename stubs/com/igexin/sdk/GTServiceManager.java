package com.igexin.sdk;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.security.SecureRandom;

/**
 * Stand-in for the Getui push service (not served by any registry), hosted in the app's own
 * service. Created with push on, it registers the device: a client id, made once and kept, goes to
 * the app's intent service. There is no push server here; a test's own call to
 * {@link #receiveTransmit} or {@link #receiveNotification} delivers a message the way the service
 * does: a pass-through message straight to the intent service; a notification stored in the SDK's
 * pushsdk.db, announced with the "com.igexin.sdk.action.execute" broadcast and reported arrived.
 */
public class GTServiceManager {

    private static final String DB_NAME = "pushsdk.db";

    private static GTServiceManager instance;

    public static synchronized GTServiceManager getInstance() {
        if (instance == null) {
            instance = new GTServiceManager();
        }
        return instance;
    }

    public void onCreate(Service service) {
        if (!PushManager.getInstance().isPushTurnedOn(service)) {
            return;
        }
        String clientId = PushManager.getInstance().getClientid(service);
        if (clientId == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            clientId = builder.toString();
            PushManager.prefs(service).edit().putString(PushManager.KEY_CLIENT_ID, clientId).commit();
        }
        Intent intent = eventIntent(service, GTIntentService.EVENT_CLIENT_ID);
        if (intent != null) {
            service.startService(intent);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * A pass-through message for this device. False when push is off or the device is not
     * registered, as nothing is delivered then.
     */
    public boolean receiveTransmit(Context context, String taskId, String messageId, byte[] payload) {
        Intent intent = deliverable(context, GTIntentService.EVENT_TRANSMIT, taskId, messageId);
        if (intent == null) {
            return false;
        }
        context.startService(intent.putExtra("payload", payload));
        return true;
    }

    /**
     * A notification for this device: info is the SDK's JSON record of it (its action_chains),
     * msgExtra the app's own data. False when push is off or the device is not registered.
     */
    public boolean receiveNotification(Context context, String taskId, String messageId, String info, byte[] msgExtra,
                                       String title, String content) throws Exception {
        Intent intent = deliverable(context, GTIntentService.EVENT_NOTIFICATION_ARRIVED, taskId, messageId);
        if (intent == null) {
            return false;
        }
        SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, messageid TEXT,"
                    + " taskid TEXT, info BLOB, msgextra BLOB)");
            ContentValues values = new ContentValues();
            values.put("messageid", messageId);
            values.put("taskid", taskId);
            values.put("info", MessageCodec.encode(info.getBytes("UTF-8")));
            values.put("msgextra", msgExtra);
            db.insert("message", null, values);
        } finally {
            db.close();
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action.execute").setPackage(context.getPackageName())
                .putExtra("taskid", taskId).putExtra("messageid", messageId));
        context.startService(intent.putExtra("title", title).putExtra("content", content));
        return true;
    }

    private Intent deliverable(Context context, String event, String taskId, String messageId) {
        String clientId = PushManager.getInstance().getClientid(context);
        if (!PushManager.getInstance().isPushTurnedOn(context) || clientId == null) {
            return null;
        }
        Intent intent = eventIntent(context, event);
        return intent == null ? null : intent.putExtra("taskid", taskId).putExtra("messageid", messageId);
    }

    static Intent eventIntent(Context context, String event) {
        String intentService = PushManager.prefs(context).getString(PushManager.KEY_INTENT_SERVICE, null);
        if (intentService == null) {
            return null;
        }
        return new Intent().setClassName(context, intentService)
                .putExtra(GTIntentService.EXTRA_EVENT, event)
                .putExtra("appid", context.getPackageName())
                .putExtra("clientid", PushManager.getInstance().getClientid(context));
    }
}
