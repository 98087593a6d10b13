/*
 * Keeps a small SQLite record of received push messages so repeats can be detected until they
 * expire. The constructor opens a writable database through SqliteHelper. The haveMsgInfo
 * overloads look for an unexpired row by msgId or by title plus content, saveMsgInfo adds a row,
 * and delMsgInfo and delMsgInfoByTime remove rows by id or by expiry. All methods share the one db
 * handle, several reopen it from dbHelper when it is null, and close releases both.
 */
package service.push.msgduprv.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import service.push.msgduprv.model.MsgModel;

import uniform.custom.utils.Logger2;

public class DataHelper {
    /**
     * Set in the static block unless MagiRain intercepts class setup. Raising DB_VERSION makes
     * SqliteHelper.onUpgrade drop and recreate the table, losing stored rows.
     */
    private static String DB_NAME;
    private static int DB_VERSION;
    private SQLiteDatabase db;
    private SqliteHelper dbHelper;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            DB_NAME = "pushmsg2.db";
            DB_VERSION = 2;
        }
    }

    public DataHelper(Context ct) {
        this.dbHelper = new SqliteHelper(ct, DB_NAME, null, DB_VERSION);
        // Opened eagerly, so a database that cannot be opened makes the constructor throw rather
        // than a later call.
        this.db = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        if (!MagiRain.interceptMethod(this, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "close", "V", "")) {
            this.db.close();
            this.dbHelper.close();
        } else {
            MagiRain.doElseIfBody();
        }
    }

    public List<MsgModel> getMsgList() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "getMsgList", "Ljava/util/List;", "")) {
            return (List) MagiRain.doReturnElseIfBody();
        }
        List<MsgModel> msgList = new ArrayList<>();
        // Rows come back ordered by _id descending. Because the query selects all columns, the
        // numeric column indexes below rely on the table's creation order: _id, msgId, title,
        // content, expireTime.
        Cursor cursor = this.db.query(SqliteHelper.TB_NAME, null, null, null, null, null, "_id DESC");
        try {
            cursor.moveToFirst();
            // Reading stops at the first row whose msgId is null, so rows after it are left out of
            // the list even when they have a msgId.
            while (!cursor.isAfterLast() && cursor.getString(1) != null) {
                MsgModel msg = new MsgModel();
                msg.setId(cursor.getString(0));
                msg.setMsgid(cursor.getString(1));
                msg.setTitle(cursor.getString(2));
                msg.setContent(cursor.getString(3));
                msg.setExpiretime(cursor.getLong(4));
                msgList.add(msg);
                cursor.moveToNext();
            }
            return msgList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Boolean haveMsgInfo(String title, String content) {
        if (MagiRain.interceptMethod(this, new Object[]{title, content}, "service/push/msgduprv/db/helper/DataHelper", "haveMsgInfo", "Ljava/lang/Boolean;", "Ljava/lang/String;Ljava/lang/String;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        Boolean isExist = false;
        // A null or empty title or content is treated as not seen, without touching the database.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            if (this.dbHelper == null) {
                return false;
            }
            if (this.db == null) {
                this.db = this.dbHelper.getWritableDatabase();
            }
            // Only rows whose expireTime is strictly later than now match. For example, a row
            // expiring at 5000 is found when the clock reads 4999 but not at 5000. The time is
            // bound as a string, and the column's integer affinity makes the comparison numeric.
            cursor = this.db.query(SqliteHelper.TB_NAME, null, "title=? and content=? and expireTime>?", new String[]{title, content, "" + System.currentTimeMillis()}, null, null, null);
            // moveToFirst is true exactly when at least one row matched.
            isExist = Boolean.valueOf(cursor.moveToFirst());
            Logger2.e("HaveMsgInfo", isExist.toString());
            if (cursor != null) {
                cursor.close();
            }
            return isExist;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public Boolean haveMsgInfo(String msgid) {
        if (MagiRain.interceptMethod(this, new Object[]{msgid}, "service/push/msgduprv/db/helper/DataHelper", "haveMsgInfo", "Ljava/lang/Boolean;", "Ljava/lang/String;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        Boolean isExist = false;
        if (!TextUtils.isEmpty(msgid)) {
            Cursor cursor = null;
            try {
                if (this.dbHelper == null) {
                    return false;
                }
                if (this.db == null) {
                    this.db = this.dbHelper.getWritableDatabase();
                }
                // Same expiry rule as the title and content lookup, keyed on msgId instead.
                cursor = this.db.query(SqliteHelper.TB_NAME, null, "msgId=? and expireTime>?", new String[]{msgid, "" + System.currentTimeMillis()}, null, null, null);
                isExist = Boolean.valueOf(cursor.moveToFirst());
                Logger2.e("HaveMsgInfo", isExist.toString());
                cursor.close();
                if (cursor != null) {
                    cursor.close();
                }
                return isExist;
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        } else {
            return isExist;
        }
    }

    public Long saveMsgInfo(MsgModel msg) {
        if (MagiRain.interceptMethod(this, new Object[]{msg}, "service/push/msgduprv/db/helper/DataHelper", "saveMsgInfo", "Ljava/lang/Long;", "Lservice/push/msgduprv/model/MsgModel;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        Long id = null;
        try {
            if (this.dbHelper != null) {
                if (this.db == null) {
                    this.db = this.dbHelper.getWritableDatabase();
                }
                ContentValues values = new ContentValues();
                values.put("msgId", msg.getMsgid());
                values.put("title", msg.getTitle());
                values.put("content", msg.getContent());
                // Stored as epoch milliseconds so the expiry lookups can compare it with
                // System.currentTimeMillis. A null expire time throws here, and the method then
                // returns null.
                values.put("expireTime", Long.valueOf(msg.getExpireTime().getTime()));
                // insert returns the new row id, or -1 if SQLite rejects the row.
                id = this.db.insert(SqliteHelper.TB_NAME, "_id", values);
                Logger2.e("SaveMsgInfo", "" + id);
                return id;
            }
        } catch (Exception e) {
        }
        // null means either no helper or an exception, which differs from the -1 of a failed
        // insert.
        return null;
    }

    public int delMsgInfo(String msgid) {
        if (MagiRain.interceptMethod(this, new Object[]{msgid}, "service/push/msgduprv/db/helper/DataHelper", "delMsgInfo", "I", "Ljava/lang/String;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // Removes every row with this msgId, expired or not, and returns how many were removed.
        // Unlike the other methods, it does not reopen a null db.
        int num = this.db.delete(SqliteHelper.TB_NAME, "msgId=?", new String[]{msgid});
        Logger2.e("DelMsgInfo", "" + num);
        return num;
    }

    public void delMsgInfoByTime(Date date) {
        if (MagiRain.interceptMethod(this, new Object[]{date}, "service/push/msgduprv/db/helper/DataHelper", "delMsgInfoByTime", "V", "Ljava/util/Date;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            if (this.dbHelper != null) {
                if (this.db == null) {
                    this.db = this.dbHelper.getWritableDatabase();
                }
                // Rows expiring strictly before the given date are removed, and a row expiring
                // exactly at that time stays. Failures are swallowed, so callers get no signal.
                this.db.delete(SqliteHelper.TB_NAME, "expireTime<?", new String[]{"" + date.getTime()});
            }
        } catch (Exception e) {
        }
    }
}
