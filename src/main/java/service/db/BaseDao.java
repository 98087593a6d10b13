/*
 * Base for data-access classes: the constructor gets the shared database named by
 * indicateRelyOnDb, takes the greenDAO DAO for indicateRelyOnDao's class from its session, and
 * starts an async session on that DAO.
 */
package service.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;

public abstract class BaseDao<T, K> {

    protected BaseDao() {
        this.database = DBManager.getInstance().get(indicateRelyOnDb());
        this.dao = (AbstractDao<T, K>) this.database.session.obtainDao(indicateRelyOnDao());
        this.asyncSession = this.dao.getSession().startAsyncSession();
    }

    protected DBManager.DB database;
    protected AbstractDao<T, K> dao;
    protected AsyncSession asyncSession;

    protected abstract Class indicateRelyOnDao();

    protected abstract String indicateRelyOnDb();
}
