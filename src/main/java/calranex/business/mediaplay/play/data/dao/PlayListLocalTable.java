/*
 * Keeps the local play list as audio entries keyed by audioId and colId, with no user id in any
 * lookup. Writes go through the base class's async session inside a transaction. Only the list
 * form of updateLocalHistory blocks until its write is done; the other writes return at once.
 * Reads run synchronously on the calling thread and see only committed rows, so a read made right
 * after a non-blocking write may not see that write yet.
 */
package calranex.business.mediaplay.play.data.dao;

import calranex.business.mediaplay.play.data.model.play.LocalPlayAudioEntity;

import java.util.List;

import service.db.BaseDao;

import uniform.custom.utils.Logger2;

public class PlayListLocalTable extends BaseDao<LocalPlayAudioEntity, Long>{

    /**
     * 依赖的Dao对象
     */
    @Override
    protected Class indicateRelyOnDao() {
        return LocalPlayAudioEntityDao.class;
    }

    /**
     * 依赖的Db
     */
    @Override
    protected String indicateRelyOnDb() {
        // Same database file as PlayHistoryTable.
        return "calranex_1.db";
    }

    /**
     * 保存播放历史列表
     *
     * @param entities
     */
    public void insertHistory(final List<LocalPlayAudioEntity> entities) {
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // These are plain inserts with no lookup by audioId and colId first, unlike
                // updateLocalHistory.
                for (LocalPlayAudioEntity entity : entities) {
                    dao.insert(entity);
                }
            }
        });
    }

    // clearFirst为true时插入前将之前的本地播放历史清空
    public void insertHistory(final List<LocalPlayAudioEntity> entities, final boolean clearFirst) {
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {

                // The clear and the inserts share one transaction, so an exception during the
                // inserts also rolls back the clear.
                if (clearFirst) {// 首先清除本地播放列表
                    dao.deleteAll();
                }

                for (LocalPlayAudioEntity entity : entities) {
                    dao.insert(entity);
                }
            }
        });
    }
    // 更新本地播放历史，已包含则更新，否则插入
    public void updateLocalHistory(final List<LocalPlayAudioEntity> entities) {
        // PlayBackManager.readUpdateLocalData reads the table right after it, so the write is done
        // when it returns (else the queue it rebuilds can come out empty).
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (LocalPlayAudioEntity audioEntity : entities) {
                    // Matches on audioId and colId only; unique() throws if more than one row
                    // matches.
                    LocalPlayAudioEntity history = dao.queryBuilder().where(LocalPlayAudioEntityDao.Properties.audioId.eq(audioEntity.mAudioId), LocalPlayAudioEntityDao.Properties.colId.eq(audioEntity.mColId)).unique();
                    if (history == null) {
                        dao.insert(audioEntity);
                    } else {
                        // Copying the stored id turns the write into an update of that row, and
                        // the caller's entity is changed in place.
                        audioEntity.setId(history.getId());
                        dao.update(audioEntity);
                    }
                }
            }
        }).waitForCompletion();
    }

    // 将播放的音频信息存入本地播放历史记录
    public void updateLocalHistory(final LocalPlayAudioEntity audioEntity) {
        // Runs the same upsert for one entry but does not wait, so the write may not be done when
        // this returns.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                LocalPlayAudioEntity history = dao.queryBuilder()
                        .where(LocalPlayAudioEntityDao.Properties.audioId.eq(audioEntity.mAudioId),
                                LocalPlayAudioEntityDao.Properties.colId.eq(audioEntity.mColId)).unique();
                if (history == null) {
                    dao.insert(audioEntity);
                } else {
                    audioEntity.setId(history.getId());
                    dao.update(audioEntity);
                }
            }
        });
    }

    /**
     * Returns null when no entry matches audioId and colId.
     */
    public LocalPlayAudioEntity getAlertHistoryEntity(final String audioId, final String colId) {
        LocalPlayAudioEntity audioEntity = dao.queryBuilder()
                .where(LocalPlayAudioEntityDao.Properties.audioId.eq(audioId),
                        LocalPlayAudioEntityDao.Properties.colId.eq(colId)).build().forCurrentThread().unique();
        return audioEntity;
    }

    /**
     * Returns all entries of one collection, or an empty list when there are none; no ordering is
     * requested.
     */
    public List<LocalPlayAudioEntity> getAlertHistoryEntity(final String colId) {
        List<LocalPlayAudioEntity> audioEntities = dao.queryBuilder()
                .where(LocalPlayAudioEntityDao.Properties.colId.eq(colId)).build().forCurrentThread().list();
        return audioEntities;
    }

    /**
     * 获取本地播放历史列表
     *
     * @return
     */
    public List<LocalPlayAudioEntity> getLocalPlayAudioList() {
        // No ordering is requested, so the rows come back in whatever order the database returns
        // them.
        List<LocalPlayAudioEntity> list = dao.queryBuilder().build().forCurrentThread().list();
        return list;
    }

    /**
     * 删除table全部数据
     */
    public void delAllHistory() {
        Logger2.log("delAllHistory ..: ");
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }


}
