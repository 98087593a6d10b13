/*
 * Listens for two Getui broadcast actions that carry a taskid and a messageid. For each such
 * broadcast it schedules a delayed task on HandlerTaskExecutor that opens the local "pushsdk.db",
 * reads the matching message row, decodes its info blob with MessageCodec into JSON and searches
 * the action_chains array with isNotification. For the execute action, a notification entry with a
 * non-empty msgextra blob is passed as a string to MagiHandsManager.saveMessage. Each task closes
 * its cursor and database in a finally block, and any failure only prints a stack trace.
 */
package service.push.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;
import com.igexin.sdk.MessageCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import service.push.MagiHandsManager;
import service.push.push.getui.thread.HandlerTaskExecutor;

public class GetuiPushReceiver extends BroadcastReceiver {

    public GetuiPushReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent},
                "service/push/push/getui/GetuiPushReceiver", "onReceive", "V",
                "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        }
        else if (intent != null && intent.getAction() != null) {
            // Intents with a null action or an action other than these two are ignored.
            if (intent.getAction().equals("com.igexin.sdk.action.execute")) {
                final String taskid = intent.getStringExtra("taskid");
                final String messageid = intent.getStringExtra("messageid");
                // Both ids are needed for the lookup; if either is empty, nothing is scheduled.
                if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
                    // wait for the SDK to store the message before reading it back
                    HandlerTaskExecutor.scheduleTask(2000, new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "service/push/push/getui/GetuiPushReceiver$1", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            }
                            else {
                                // These are declared outside the try so the finally block can
                                // close whichever one was opened, even after an exception.
                                SQLiteDatabase db = null;
                                Cursor cursor = null;
                                try {
                                    // openDatabase returns null on failure, and the null check
                                    // then skips the query.
                                    db = openDatabase(context, "pushsdk.db", Context.MODE_PRIVATE);
                                    if (db != null) {
                                        // The ids are bound as query arguments, and only the first
                                        // matching row is read.
                                        cursor = db.rawQuery("select * from message where messageid=? and taskid=?", new String[]{messageid, taskid});
                                        if (cursor != null && cursor.moveToFirst()) {
                                            // getColumnIndexOrThrow throws if a column is missing,
                                            // and the Throwable catch below handles it.
                                            byte[] info = cursor.getBlob(cursor.getColumnIndexOrThrow("info"));
                                            byte[] msgExtra = cursor.getBlob(cursor.getColumnIndexOrThrow("msgextra"));
                                            // The info blob must be decoded by MessageCodec before
                                            // it can be parsed. getJSONArray throws if
                                            // action_chains is absent, which also ends in the
                                            // catch.
                                            String infos = new String(MessageCodec.decode(info));

                                            JSONObject obj = new JSONObject(infos);
                                            if (obj != null) {
                                                JSONArray action_chains = obj.getJSONArray("action_chains");

                                                JSONObject notification = isNotification(action_chains);
                                                if (notification != null) {
                                                    String msgStr = null;
                                                    // A null or empty msgextra blob means nothing is
                                                    // saved, even when a notification entry exists.
                                                    if (msgExtra != null && msgExtra.length > 0) {
                                                        msgStr = new String(msgExtra);
                                                        MagiHandsManager.getInstance().saveMessage(context, msgStr);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                finally {
                                    // The cursor is closed before the database it reads from.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    if (db != null) {
                                        db.close();
                                    }
                                }
                            }
                        }
                    });
                }
            }
            else if (intent.getAction().equals("com.igexin.sdk.action.doaction")) {
                final String taskid = intent.getStringExtra("taskid");
                final String messageid = intent.getStringExtra("messageid");
                // The doaction branch needs the same two ids and performs the same delayed lookup
                // of the row.
                if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
                    HandlerTaskExecutor.scheduleTask(2000, new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "service/push/push/getui/GetuiPushReceiver$2", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            }
                            else {
                                SQLiteDatabase db = null;
                                Cursor cursor = null;
                                try {
                                    db = openDatabase(context, "pushsdk.db", Context.MODE_PRIVATE);
                                    if (db != null) {
                                        cursor = db.rawQuery("select * from message where messageid=? and taskid=?", new String[]{messageid, taskid});
                                        if (cursor != null && cursor.moveToFirst()) {
                                            byte[] info = cursor.getBlob(cursor.getColumnIndexOrThrow("info"));
                                            byte[] msgExtra = cursor.getBlob(cursor.getColumnIndexOrThrow("msgextra"));
                                            String infos = new String(MessageCodec.decode(info));
                                            String msgstr = null;
                                            if (msgExtra != null && msgExtra.length > 0) {
                                                msgstr = new String(msgExtra);
                                            }
                                            JSONObject obj = new JSONObject(infos);
                                            if (obj != null) {
                                                JSONArray action_chains = obj.getJSONArray("action_chains");

                                                JSONObject notification = isNotification(action_chains);
                                            }
                                        }
                                    }
                                }
                                catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                    if (db != null) {
                                        db.close();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null for an empty name or when opening fails, because the exception is swallowed.
     * openOrCreateDatabase creates the file if it does not exist, and a query against that new
     * empty database then fails and is caught by the caller.
     */
    private SQLiteDatabase openDatabase(Context context, String dbName, int flags) {
        if (MagiRain.interceptMethod(this, new Object[]{context, dbName,
                        Integer.valueOf(flags)}, "service/push/push/getui/GetuiPushReceiver",
                "openDatabase", "Landroid/database/sqlite/SQLiteDatabase;",
                "Landroid/content/Context;Ljava/lang/String;I")) {
            return (SQLiteDatabase) MagiRain.doReturnElseIfBody();
        }
        SQLiteDatabase db = null;
        if (!TextUtils.isEmpty(dbName)) {
            try {
                db = context.getApplicationContext().openOrCreateDatabase(dbName, flags,
                        null);
            }
            catch (Throwable throwable) {
            }
        }
        return db;
    }

    /**
     * Returns the first element whose "type" is exactly "notification", skipping non-object
     * elements and elements with an empty type. A null or empty array, or no match, gives null;
     * for [{"type":"x"},{"type":"notification"}] the second element is returned.
     */
    private JSONObject isNotification(JSONArray actionItems) {
        if (MagiRain.interceptMethod(this, new Object[]{
                        actionItems}, "service/push/push/getui/GetuiPushReceiver",
                "isNotification", "Lorg/json/JSONObject;",
                "Lorg/json/JSONArray;")) {
            return (JSONObject) MagiRain.doReturnElseIfBody();
        }
        if (actionItems != null && actionItems.length() > 0) {
            for (int i = 0; i < actionItems.length(); i++) {
                JSONObject json = actionItems.optJSONObject(i);
                if (json != null) {
                    String type = json.optString("type");
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("notification")) {
                            return json;
                        }
                    }
                }
            }
        }
        return null;
    }
}
