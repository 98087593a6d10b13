/*
 * Wraps a greenDAO table of PushInfoEntity rows in the calranex_1.db database, exposing insert,
 * query and update calls that each do their database work inside a Runnable handed to
 * ThreadUtils.execute. Insert and the two queries then pass their result to a callback through
 * ThreadUtils.post, while update calls its callback directly from the executed Runnable.
 * getLocalPush runs the delete built in deleteExpiredPush before it lists rows, so the delete and
 * the query share one Runnable and run in that order.
 */
package calranex.business.push.data.dao;

import calranex.business.push.data.model.PushInfoEntity;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

import service.db.BaseDao;
import uniform.custom.utils.ThreadUtils;

public class PushInfoTable extends BaseDao<PushInfoEntity, Long> {
    @Override
    protected Class indicateRelyOnDao() {
        // Names the generated DAO class that BaseDao relies on; its Properties are used below to
        // build every where clause.
        return PushInfoEntityDao.class;
    }

    @Override
    protected String indicateRelyOnDb() {
        return "calranex_1.db";
    }

    public void insertOrReplacetPushInfoEntity(final PushInfoEntity entity, final InsertCallBack callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // insertOrReplace overwrites an existing row with the same Long key instead of
                // failing, so saving the same entity twice keeps one row.
                dao.insertOrReplace(entity);

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check sits inside the posted Runnable, so a post still happens
                        // without a callback and then does nothing.
                        if (callback != null) {
                            callback.onInserted();
                        }
                    }
                });
            }
        });
    }

    public interface InsertCallBack {
        void onInserted();
    }

    public void getLocalPush(final QueryCallBack callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                deleteExpiredPush();
                // Only rows whose isLocal column is true are returned, read after the delete above
                // has run; the list may be empty.
                final List<PushInfoEntity> plist = dao.queryBuilder().where(PushInfoEntityDao.Properties.isLocal.eq(true)).list();

                if (callback != null) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onListQueried(plist);
                        }
                    });
                }
            }
        });
    }

    public interface QueryCallBack {
        void onListQueried(List<PushInfoEntity> list);
    }

    public void queryByMsgId(final int msgId, final QueryByMsgIdCallBack callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // greenDAO's unique() yields null when no row has this msgId and throws when more
                // than one does; that exception is not caught here, so the callback is never
                // reached in that case.
                final PushInfoEntity entity = dao.queryBuilder().where(PushInfoEntityDao.Properties.msgId.eq(msgId)).unique();
                if (callback != null) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onQueried(entity);
                        }
                    });
                }
            }
        });
    }

    private void deleteExpiredPush() {
        long now = System.currentTimeMillis();
        DeleteQuery<PushInfoEntity> queryBuilder = dao.queryBuilder()
                .where(PushInfoEntityDao.Properties.expireTime.gt(now))
                .buildDelete();

        // forCurrentThread is needed because a greenDAO query object is bound to the thread that
        // built it; the delete skips detaching, so entities already cached for the removed rows
        // are not cleared.
        queryBuilder.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }


    public interface QueryByMsgIdCallBack {
        void onQueried(PushInfoEntity e);
    }

    public void updatePushInfo(final PushInfoEntity entity, final UpdatePushInfoCallBack callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the other calls, the callback runs on the executing thread rather than
                // through ThreadUtils.post, and an exception from dao.update or from the callback
                // is only printed, so the caller gets no failure signal.
                try {
                    dao.update(entity);
                    if (callback != null) {
                        callback.onUpdated(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface UpdatePushInfoCallBack {
        void onUpdated(PushInfoEntity e);
    }
}
