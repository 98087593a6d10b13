/*
 * Creates sessions over one SQLite database and records DAO configurations as they are needed. The
 * constructor wraps the Android database in greenDAO's StandardDatabase. Both newSession overloads
 * build a DaoSession that keeps a back-reference to this master. DaoSession calls registerConfig
 * the first time it needs a DAO class that has not been registered yet. The no-argument session
 * uses IdentityScopeType.None, so entities are not cached across queries.
 */
package uniform.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoMaster extends AbstractDaoMaster
{
    @Override
    public AbstractDaoSession newSession()
    {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type)
    {
        return createSessionWithScope(type);
    }

    public DaoMaster(SQLiteDatabase db, int version)
    {
        super(new StandardDatabase(db), version);
    }

    /**
     * Builds a new DaoConfig for daoClass from the shared database and stores it in daoConfigMap,
     * replacing any earlier entry for that class. The same object is returned, so whatever the
     * caller sets on it is what the map holds.
     */
    public DaoConfig registerConfig(Class<? extends AbstractDao<?, ?>> daoClass)
    {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        daoConfigMap.put(daoClass, daoConfig);
        return daoConfig;
    }

    public DaoSession createSession()
    {
        return new DaoSession(db, IdentityScopeType.None, this);
    }

    public DaoSession createSessionWithScope(IdentityScopeType scope)
    {
        return new DaoSession(db, scope, this);
    }
}
