package com.baidu.pass.gid.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the names of this app's processes that started the gid service, shared between the
 * processes: one PROCESS_NAME row each.
 */
public class BaiduGIDContentProvider extends ContentProvider {

    private static final String TABLE = "gid_process";

    /**
     * Set in onCreate, which the platform calls before any query or write, so the other methods
     * use it without a null check.
     */
    private SQLiteOpenHelper helper;

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".gid.provider/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // Version 1 of "bdg_gid.db"; onUpgrade is empty, so raising the version would leave the
        // existing table as it is.
        helper = new SQLiteOpenHelper(getContext(), "bdg_gid.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, row ids are not reused after a delete.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PROCESS_NAME TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row could not be added, so the returned Uri
        // then ends in "/-1".
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
