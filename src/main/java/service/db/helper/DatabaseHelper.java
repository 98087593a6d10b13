/*
 * Creates and migrates the SQLite file behind the greenDAO sessions, with five tables: play
 * history, local playlist, album downloads, audio downloads and push messages. DBManager
 * instantiates it by reflection and calls getWritableDatabase, which runs onCreate for a missing
 * file or onUpgrade for a lower stored version. onCreate calls every create method, while
 * onUpgrade runs each version step from the stored version upward, creating tables that came later
 * and adding columns. Each create method builds one CREATE TABLE statement, logs and swallows its
 * own errors, and can be told to keep a table that already exists.
 */
package service.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;

/**
 * Opens calranex_1.db at schema version 6. A new file gets the full current schema from onCreate,
 * and an older file is brought forward by onUpgrade. Raising the version needs a new upgrade step
 * and the same columns added to the create methods.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * No-argument constructor because DBManager makes it with newInstance; it reads the
     * application context from ApplicationHolder at construction and uses the default cursor
     * factory.
     */
    public DatabaseHelper() {
        super(ApplicationHolder.getInstance().application, "calranex_1.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Hot-fix hook: a patch may replace this body
        if (MagiRain.interceptMethod(this, new Object[]{db}, "service/db/helper/SQLiteOpenHelper_1", "onCreate",
                "V", "Landroid/database/sqlite/SQLiteDatabase;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // IF NOT EXISTS keeps a table that is already present instead of making execSQL throw; the
        // create statements already hold every column the upgrade steps add, so a new file needs
        // no upgrade.
        createHistoryTable(db, true);
        createLocalPlayListTable(db, true);
        createDownloadAlbumTable(db, true);
        createDownloadAudioTable(db, true);
        createPushInfoTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (MagiRain.interceptMethod(this, new Object[]{db, oldVersion, newVersion}, "service/db/helper/SQLiteOpenHelper_1",
                "onUpgrade", "V", "Landroid/database/sqlite/SQLiteDatabase;II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // All steps share one try, so a failing statement skips every later step; the exception is
        // only logged, onUpgrade returns normally and SQLiteOpenHelper still stores version 6 in
        // the file.
        try{
            // The checks are not else-if, so the steps accumulate: a file at version 1 runs all
            // five in order. Example: oldVersion 3 runs the steps for 3, 4 and 5 and skips the
            // first two.
            if (oldVersion <= 1) {
                // 版本2 增加字段缓存音频名及已收听时长
                db.execSQL("ALTER TABLE  playlist_local ADD  source_name  TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  has_play_time  INTEGER");
            }
            
            if (oldVersion <= 2) {
                // 版本3 增加字段是否已支付 是否需要支付
                db.execSQL("ALTER TABLE  playlist_local ADD  has_paid INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  sale_price TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  original_price TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  is_need_buy INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  trial INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  token TEXT");
            }
            
            // Both download tables are made with IF NOT EXISTS and their full current columns,
            // including price_type on download_album.
            if (oldVersion <= 3) {
                // 新增表收专辑/声音 下载
                createDownloadAlbumTable(db, true);
                createDownloadAudioTable(db, true);
                
                // SQLite column names ignore case, so DOWNLOAD_STATUS here and trial and token
                // above name the same columns that createLocalPlayListTable spells in another
                // case.
                db.execSQL("ALTER TABLE  playlist_local  ADD  DOWNLOAD_STATUS  INTEGER  ");
                db.execSQL("ALTER TABLE  playlist_local  ADD  HAS_COPYRIGHT  INTEGER  ");
                db.execSQL("ALTER TABLE  playlist_local  ADD  AUDIO_SIZE  INTEGER  ");
            }
            
            if (oldVersion <= 4) {
                // push_info first appears in the step for files at version 4 or older.
                createPushInfoTable(db, true);
            }
            
            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE  playlist_local ADD  price_type INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  audio_has_paid INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  audio_is_need_buy INTEGER");

                // Only files already at version 4 or 5 had download_album before this pass; for
                // oldVersion 3 or lower it was just made by createDownloadAlbumTable with
                // price_type, and adding the column again would throw. Example: oldVersion 4 adds
                // it here, oldVersion 2 does not.
                if (oldVersion >= 4) {
                    db.execSQL("ALTER TABLE  download_album ADD  price_type INTEGER");
                }
            }
        } catch (Exception e) {
            Logger2.log("onUpgrade ..: " + e);
            e.printStackTrace();
        }
    }
    private void createHistoryTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, ifNotExists}, "service/db/helper/SQLiteOpenHelper_1",
                "createHistoryTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS play_history, a no-op
        // when the table exists; without it an existing table makes execSQL throw, which the catch
        // below logs.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        try{
            // Identifiers are double-quoted, which lets keywords such as order and offset serve as
            // column names; the NOT NULL columns have no default, so every insert must supply
            // them.
            db.execSQL("CREATE TABLE " + constraint + "\"play_history\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"audio_id\" TEXT," +
                    "\"audio_name\" TEXT," +
                    "\"audio_duration\" INTEGER NOT NULL ," +
                    "\"audio_timer\" INTEGER NOT NULL ," +
                    "\"audio_statics_play_timer\" INTEGER NOT NULL ," +
                    "\"collection_id\" TEXT," +
                    "\"collection_name\" TEXT," +
                    "\"pn\" INTEGER NOT NULL ," +
                    "\"offset\" INTEGER NOT NULL ," +
                    "\"order\" INTEGER NOT NULL ," +
                    "\"read_time\" INTEGER NOT NULL ," +
                    "\"play_status\" TEXT," +
                    "\"photo_url\" TEXT," +
                    "\"uid\" TEXT," +
                    "\"upload_state\" INTEGER NOT NULL ," +
                    "\"cache_path\" TEXT);");
        } catch (Exception e) {
            Logger2.log("createHistoryTable ..: " + e);
            e.printStackTrace();
        }
    }

    private void createLocalPlayListTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, ifNotExists}, "service/db/helper/SQLiteOpenHelper_1",
                "createLocalPlayListTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // playlist_local takes most of the ALTER TABLE columns in onUpgrade, so a column added
        // here for a new version also needs a matching step there for existing files.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        try{
            db.execSQL("CREATE TABLE " + constraint + "\"playlist_local\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"audio_id\" TEXT," +
                    "\"audio_name\" TEXT," +
                    "\"cover_url\" TEXT," +
                    "\"cold_id\" TEXT," +
                    "\"cold_name\" TEXT," +
                    "\"collection_sub\" INTEGER NOT NULL ," +
                    "\"audio_url\" TEXT," +
                    "\"audio_duration\" INTEGER NOT NULL ," +
                    "\"author_name\" TEXT," +
                    "\"create_time\" INTEGER NOT NULL ," +
                    "\"is_like\" INTEGER NOT NULL ," +
                    "\"type_server\" INTEGER NOT NULL ," +
                    "\"audio_status\" TEXT," +
                    "\"annoucerNames\" TEXT," +

                    "\"pageIndex\" INTEGER NOT NULL ," +
                    "\"currentAudioId\" TEXT," +
                    "\"currentOrder\" INTEGER NOT NULL ," +
                    "\"totalAudioNum\" INTEGER NOT NULL ," +
                    "\"totalPageNum\" INTEGER NOT NULL ," +
                    "\"process\" INTEGER NOT NULL ," +
                    "\"source_name\" TEXT," +
                    "\"has_play_time\" INTEGER NOT NULL ," +
                    "\"has_paid\" INTEGER NOT NULL ," +
                    "\"sale_price\" TEXT," +
                    "\"original_price\" TEXT," +
                    "\"is_need_buy\" INTEGER NOT NULL ," +
                    "\"TRIAL\" INTEGER NOT NULL ," +
                    "\"TOKEN\" TEXT," +
                    "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," +
                    "\"HAS_COPYRIGHT\" INTEGER NOT NULL ," +
                    "\"AUDIO_SIZE\" INTEGER NOT NULL ," +

                    "\"price_type\" INTEGER NOT NULL ," +
                    "\"audio_is_need_buy\" INTEGER NOT NULL ," +
                    "\"audio_has_paid\" INTEGER NOT NULL );");
        } catch (Exception e) {
            Logger2.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }

    private void createDownloadAlbumTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, ifNotExists}, "service/db/helper/SQLiteOpenHelper_1",
                "createDownloadAlbumTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        try{
            // price_type is already part of this statement, which is why onUpgrade adds it by
            // ALTER only to files that had this table before the upgrade pass.
            db.execSQL("CREATE TABLE " + constraint + "\"download_album\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"user_id\" TEXT," +
                    "\"album_id\" TEXT," +
                    "\"album_name\" TEXT," +
                    "\"album_cover_url\" TEXT," +
                    "\"album_need_buy\" INTEGER NOT NULL ," +
                    "\"album_had_buy\" INTEGER NOT NULL ," +
                    "\"create_time\" INTEGER," +
                    "\"update_time\" INTEGER," +
                    "\"state\" INTEGER NOT NULL ," +
                    "\"price_type\" INTEGER NOT NULL );");
        } catch (Exception e) {
            Logger2.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }

    private void createDownloadAudioTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, ifNotExists}, "service/db/helper/SQLiteOpenHelper_1",
                "createDownloadAudioTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        try{
            // Created together with download_album, both for a new file and in the upgrade step
            // for files at version 3 or older; no upgrade step alters it.
            db.execSQL("CREATE TABLE " + constraint + "\"download_audio\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"user_id\" TEXT," +
                    "\"album_id\" TEXT," +
                    "\"audio_id\" TEXT," +
                    "\"audio_title\" TEXT," +
                    "\"audio_cover_url\" TEXT," +
                    "\"audio_duration\" INTEGER NOT NULL ," +
                    "\"audio_trial\" INTEGER NOT NULL ," +
                    "\"audio_size\" INTEGER NOT NULL ," +
                    "\"audio_download_url\" TEXT," +
                    "\"audio_download_key\" TEXT," +
                    "\"encrypt_length\" INTEGER NOT NULL ," +
                    "\"audio_index\" INTEGER NOT NULL ," +
                    "\"audio_update_time\" INTEGER NOT NULL ," +
                    "\"download_length\" INTEGER NOT NULL ," +
                    "\"download_progress\" INTEGER NOT NULL ," +
                    "\"download_path\" TEXT," +
                    "\"state\" INTEGER NOT NULL );");
        } catch (Exception e) {
            Logger2.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Public and static, unlike the other create methods, so it can run on any SQLiteDatabase
     * without a helper instance; the hook call passes null as the receiver for that reason.
     */
    public static void createPushInfoTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(null, new Object[]{db, ifNotExists}, "service/db/helper/SQLiteOpenHelper_1",
                "createPushInfoTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        try{
            // allow_interval_time is the only REAL column across the five tables; every other
            // numeric column is INTEGER.
            db.execSQL("CREATE TABLE " + constraint + "\"push_info\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"user_id\" TEXT," +
                    "\"msg_id\" INTEGER NOT NULL ," +
                    "\"title\" TEXT," +
                    "\"content\" TEXT," +
                    "\"big_content\" TEXT," +
                    "\"expire_time\" INTEGER NOT NULL ," +
                    "\"start_time\" INTEGER NOT NULL ," +
                    "\"allow_interval_time\" REAL NOT NULL ," +
                    "\"route_info\" TEXT," +
                    "\"render_mode\" INTEGER NOT NULL ," +
                    "\"action_type\" INTEGER NOT NULL ," +
                    "\"pic_url\" TEXT," +
                    "\"big_pic_url\" TEXT," +
                    "\"is_local\" INTEGER NOT NULL ," +
                    "\"send_time\" INTEGER NOT NULL ," +
                    "\"lase_send_time\" INTEGER NOT NULL );");
        } catch (Exception e) {
            // Unlike the other create methods, a failure here is only printed and not sent to
            // Logger2.
            e.printStackTrace();
        }
    }

}
