/*
 * Keeps one greenDAO master and session per database file name, created lazily from a registered
 * SQLiteOpenHelper class and reused by later lookups. getInstance returns the single instance
 * built by a lazily loaded holder class. get is synchronized, so two threads asking for the same
 * name open the file once. BaseDao's constructor reaches its database through get.
 */
package service.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.magirain.method.MagiRain;

import service.db.helper.DatabaseHelper;
import uniform.db.DaoMaster;
import uniform.db.DaoSession;

import java.util.HashMap;
import java.util.Map;

public class DBManager {
    /**
     * Cache of opened databases by file name; an entry is added only after the helper, writable
     * database and session were all created, and entries are never removed.
     */
    private final Map<String, DB> databases = new HashMap<>();
    /**
     * Maps each supported file name to the SQLiteOpenHelper subclass that opens it; get creates
     * the class by reflection, so it needs a public no-argument constructor.
     */
    private static Map<String, Class> helperClasses;

    static {
        // Hot-fix hook: a patch may replace this body
        if (MagiRain.interceptMethod(null, new Object[0], "service/db/DBManager", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            helperClasses = new HashMap<String, Class>() {
                {
                    put("calranex_1.db", DatabaseHelper.class);
                }
            };
        }
    }

    /**
     * Initialization-on-demand holder: instance is created when getInstance first touches Holder,
     * and class loading makes that creation happen once.
     */
    private static class Holder {
        private static DBManager instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0], "service/db/DBManager$Holder", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                instance = new DBManager();
            }
        }
    }

    public static DBManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/db/DBManager", "getInstance",
                "Lservice/db/DBManager;", "")) {
            return (DBManager) MagiRain.doReturnElseIfBody();
        }
        return Holder.instance;
    }

    public synchronized DB get(String dbName) {
        if (MagiRain.interceptMethod(this, new Object[]{dbName}, "service/db/DBManager", "get",
                "Lservice/db/DBManager$DB;", "Ljava/lang/String;")) {
            return (DB) MagiRain.doReturnElseIfBody();
        }

        DB db = databases.get(dbName);

        if (db != null) {
            return db;
        }

        // A name with no registered helper gives null here; newInstance then throws, the catch
        // prints it, and get returns null without caching anything, so the next call tries again.
        Class helperClass = helperClasses.get(dbName);

        try {
            SQLiteOpenHelper helper = (SQLiteOpenHelper) helperClass.newInstance();
            SQLiteDatabase nativeDatabase = helper.getWritableDatabase();
            // The master is built on the version stored in the file after getWritableDatabase has
            // run any onCreate or onUpgrade.
            DaoMaster master = new DaoMaster(nativeDatabase, nativeDatabase.getVersion());
            DaoSession session = master.createSession();

            db = new DB();
            db.master = master;
            db.session = session;

            databases.put(dbName, db);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }

    private DBManager() {

    }

    /**
     * Non-static inner class, so each DB belongs to the manager that made it; it holds a master
     * and session that share one SQLiteDatabase.
     */
    public class DB {
        public DaoMaster master;
        public DaoSession session;
    }
}
