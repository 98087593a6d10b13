/*
 * A greenDAO session that creates DAOs on demand instead of registering them all up front.
 * obtainDao first asks the base session for a registered DAO. If that lookup throws, it has
 * DaoMaster register a config, applies this session's scope, builds the DAO by reflection and
 * registers it, so later calls reuse that instance.
 */
package uniform.db;

import java.lang.reflect.Constructor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession
{
    private final IdentityScopeType scopeType;

    private final DaoMaster daoMaster;

    public DaoSession(Database db, IdentityScopeType scopeType, DaoMaster daoMaster)
    {
        super(db);

        this.scopeType = scopeType;

        this.daoMaster = daoMaster;
    }

    /**
     * Synchronized so two threads asking for the same unregistered class cannot both build and
     * register a DAO. The class must declare a (DaoConfig, DaoSession) constructor. If it does
     * not, or any step throws, the trace is printed and null is returned, so callers must check
     * the result.
     */
    public synchronized AbstractDao<?, ?> obtainDao(Class<? extends AbstractDao<?, ?>> clazz)
    {
        AbstractDao dao;
        try
        {
            dao = super.getDao(clazz);
        }
        catch (Exception e)
        {
            try
            {
                DaoConfig config = daoMaster.registerConfig(clazz);
                config.initIdentityScope(scopeType);
                Constructor constructor = clazz.getDeclaredConstructor(DaoConfig.class, DaoSession.class);
                dao = (AbstractDao) constructor.newInstance(config, this);
                registerDao(clazz, dao);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                dao = null;
            }
        }

        return dao;
    }
}
