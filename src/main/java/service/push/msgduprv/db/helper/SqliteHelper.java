/*
 * Creates the msgdr table that DataHelper reads and writes, and rebuilds it empty whenever the
 * database version rises.
 */
package service.push.msgduprv.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.magirain.method.MagiRain;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * The name is hard-coded again in onUpgrade's DROP statement, so both must change together.
     */
    public static final String TB_NAME = "msgdr";

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!MagiRain.interceptMethod(this, new Object[]{db}, "service/push/msgduprv/db/helper/SqliteHelper", "onCreate", "V", "Landroid/database/sqlite/SQLiteDatabase;")) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TB_NAME).append("(");
            // An integer primary key is SQLite's rowid alias, so the id returned by insert in
            // DataHelper is this column.
            sql.append("_id integer primary key,");
            sql.append("msgId varchar,");
            sql.append("title varchar,");
            sql.append("content varchar,");
            // Holds expiry as epoch milliseconds, written by DataHelper.saveMsgInfo.
            sql.append("expireTime integer");
            sql.append(")");
            db.execSQL(sql.toString());
            return;
        }
        MagiRain.doElseIfBody();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int newVersion) {
        if (MagiRain.interceptMethod(this, new Object[]{db, Integer.valueOf(version), Integer.valueOf(newVersion)}, "service/push/msgduprv/db/helper/SqliteHelper", "onUpgrade", "V", "Landroid/database/sqlite/SQLiteDatabase;II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Upgrading keeps no data: every stored message is dropped, and onCreate then builds a
        // fresh table.
        db.execSQL("DROP TABLE IF EXISTS msgdr");
        onCreate(db);
    }
}
