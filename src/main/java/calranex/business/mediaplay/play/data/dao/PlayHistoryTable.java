/*
 * Stores per-user play history rows keyed by audio id, collection id and user id, for the history
 * screens and the upload flow. Writes (upsert, deletes, upload-state changes, trimming) are queued
 * on the base class's async session inside a transaction, so they return before the rows change.
 * Reads run synchronously on the calling thread. Playing the same audio again adds its play time
 * to the stored row instead of adding a new row. Rows with uploadState 1 are hidden from the count
 * and list queries and are removed by autoClearUploadSuccessRecord, while autoClearOutOfDataRecord
 * caps the table at 200 rows.
 */
package calranex.business.mediaplay.play.data.dao;

import calranex.business.mediaplay.play.data.model.play.PlayHistoryEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import service.db.BaseDao;

import uniform.custom.utils.Logger2;

public class PlayHistoryTable extends BaseDao<PlayHistoryEntity, Long> {

    /**
     * 依赖的Dao对象
     */
    @Override
    protected Class indicateRelyOnDao() {
        return PlayHistoryEntityDao.class;
    }

    /**
     * 依赖的Db
     */
    @Override
    protected String indicateRelyOnDb() {
        // Same database file as PlayListLocalTable.
        return "calranex_1.db";
    }

    /**
     * 解析插入本地的播放历史记录
     *
     * @param jsonStr
     */
    public boolean insertHistoryWithJson(String jsonStr) {
        // Starts true and turns false only on a parse failure or an exception thrown while
        // queuing, because the insert itself runs later on the async session.
        boolean isSuccessInsert = true;
        try {
            PlayHistoryEntity playHistoryEntity = JSON.parseObject(jsonStr, PlayHistoryEntity.class);
            insertHistory(playHistoryEntity);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccessInsert = false;
        }

        return isSuccessInsert;
    }

    public void insertHistory(final PlayHistoryEntity entity) {
        // The lookup and the write run in one queued transaction, so the existence check and the
        // insert or update are committed together.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The upsert key is audioId + colId + uid; unique() throws if more than one stored
                // row matches.
                PlayHistoryEntity historyEntity = dao.queryBuilder()
                        .where(PlayHistoryEntityDao.Properties.audioId.eq(entity.audioId),
                                PlayHistoryEntityDao.Properties.colId.eq(entity.colId),
                                PlayHistoryEntityDao.Properties.uid.eq(entity.uid)).unique();

                if (historyEntity == null) {
                    dao.insert(entity);
                } else {
                    // Reusing the stored id makes update() overwrite that row, and the caller's
                    // entity object is changed in place.
                    entity.setId(historyEntity.getId());
                    // 累加已记录的播放时长
                    entity.setAudioStaticsPlayTimer(historyEntity.getAudioStaticsPlayTimer() + entity.getAudioStaticsPlayTimer());
                    // E.g. a stored 30 and an incoming 45 leave 75 in the row; every other column
                    // takes the incoming values.
                    dao.update(entity);
                }
            }
        });

    }

    public String getAlertHistory(final String audioId, final String colId, final String uid) {
        PlayHistoryEntity playHistoryEntity = dao.queryBuilder()
                        .where(PlayHistoryEntityDao.Properties.audioId.eq(audioId),
                                PlayHistoryEntityDao.Properties.colId.eq(colId),
                                PlayHistoryEntityDao.Properties.uid.eq(uid)).build().forCurrentThread().unique();
        // Returns an empty string when no row matches, otherwise the row serialised as JSON.
        return playHistoryEntity == null ? "" : JSON.toJSONString(playHistoryEntity);
    }

    /**
     * Uses the same three-key lookup as getAlertHistory but returns the entity itself, or null
     * when none matches.
     */
    public PlayHistoryEntity getAlertHistoryEntity(final String audioId, final String colId, final String uid) {
        PlayHistoryEntity playHistoryEntity = dao.queryBuilder()
                .where(PlayHistoryEntityDao.Properties.audioId.eq(audioId),
                        PlayHistoryEntityDao.Properties.colId.eq(colId),
                        PlayHistoryEntityDao.Properties.uid.eq(uid)).build().forCurrentThread().unique();
        return playHistoryEntity;
    }

    /**
     * 获取主播放历史数量
     *
     * @param showAll true :显示匿名与登陆用户历史
     *                false:只显示登陆用户
     * @param uid     用户id
     * @return 按colId去重后的数量
     */
    public int getHistoryCount(boolean showAll, String uid) {
        List<PlayHistoryEntity> list;
        if (showAll) {
            // With showAll, rows with an empty uid are also taken; rows with uploadState 1 are
            // left out in both branches.
            list = dao.queryBuilder()
                    .whereOr(PlayHistoryEntityDao.Properties.uid.eq(uid),
                            PlayHistoryEntityDao.Properties.uid.eq(""))
                    .where(PlayHistoryEntityDao.Properties.uploadState.notEq(1))
                    .orderDesc(PlayHistoryEntityDao.Properties.readTime)
                    .build().forCurrentThread().list();
        } else {
            list = dao.queryBuilder()
                    .where(PlayHistoryEntityDao.Properties.uid.eq(uid),
                            PlayHistoryEntityDao.Properties.uploadState.notEq(1))
                    .orderDesc(PlayHistoryEntityDao.Properties.readTime)
                    .build().forCurrentThread().list();
        }

        Map<String, PlayHistoryEntity> map = new LinkedHashMap<String, PlayHistoryEntity>();
        // Walks from the oldest row to the newest and keeps one map entry per colId, so colIds A,
        // B, A give a count of 2.
        for (int i = list.size() - 1; i >= 0; i--) {
            PlayHistoryEntity station = list.get(i);
            map.put(station.colId, station);
        }


        return map.size();
    }

    /**
     * @param showAll true: 显示登陆与匿名所有记录
     * @param uid     用户id
     * @param show    是否按colId去重
     * @return
     */
    public String getHistoryWithString(boolean showAll, String uid, boolean show) {

        List<PlayHistoryEntity> list;
        if (showAll) {
            list = dao.queryBuilder()
                    .whereOr(PlayHistoryEntityDao.Properties.uid.eq(uid),
                            PlayHistoryEntityDao.Properties.uid.eq(""))
                    .where(PlayHistoryEntityDao.Properties.uploadState.notEq(1))
                    .orderDesc(PlayHistoryEntityDao.Properties.readTime)
                    .build().forCurrentThread().list();
        } else {
            list = dao.queryBuilder()
                    .where(PlayHistoryEntityDao.Properties.uid.eq(uid),
                            PlayHistoryEntityDao.Properties.uploadState.notEq(1))
                    .orderDesc(PlayHistoryEntityDao.Properties.readTime)
                    .build().forCurrentThread().list();
        }

        Map<String, PlayHistoryEntity> map = new LinkedHashMap<String, PlayHistoryEntity>();
        // Iterating oldest first means the newest row of each colId is put last and wins, while
        // the map keeps the order in which each colId first appeared. E.g. [A@t3, B@t2, A@t1]
        // gives {A: A@t3, B: B@t2}.
        for (int i = list.size() - 1; i >= 0; i--) {
            PlayHistoryEntity station = list.get(i);

            // With show false nothing is put, so the map stays empty and the full
            // readTime-descending list is returned below.
            if(show){
                map.put(station.colId, station);
            }
        }


        // Only when collapsing happened is the list replaced by one row per colId, which is then
        // ordered by PlayHistoryEntity's own compareTo.
        if (map.size() >= 1) {
            list.clear();
            for (PlayHistoryEntity station : map.values()) {
                list.add(station);
            }

            Collections.sort(list);
        }

        // An empty result serialises as an empty JSON array.
        String jsonStr = JSON.toJSONString(list);
        return jsonStr;

    }

    /**
     * 删除播放历史中的一条记录
     */
    public void delHistory(final String audioId, final String colId, final String uid) {
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                PlayHistoryEntity historyEntity = dao.queryBuilder()
                        .where(PlayHistoryEntityDao.Properties.audioId.eq(audioId),
                                PlayHistoryEntityDao.Properties.colId.eq(colId),
                                PlayHistoryEntityDao.Properties.uid.eq(uid)).unique();

                // Does nothing when no row matches the three keys.
                if (historyEntity != null) {
                    dao.deleteByKey(historyEntity.getId());
                }
            }
        });
    }

    /**
     * 删除table全部数据
     */
    public void delAllHistory() {
        Logger2.log("delAllHistory ..: ");
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Clears the rows of every user, not only the current one.
                dao.deleteAll();
            }
        });
    }

    /**
     * 批量设置播放历史记录的上传状态，isReset为true时将播放时长置为0
     */
    public void resetUploadtHistoryState(final String jsonHistory, final int uploadState, final boolean isReset) {
        Logger2.log("resetUploadtHistoryState ..: " + "批量重置上传历史记录状态:" + uploadState);
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The JSON rows must carry their ids, since updateInTx and update match rows by
                // primary key.
                List<PlayHistoryEntity> entities = JSONArray.parseArray(jsonHistory, PlayHistoryEntity.class);
                // The rows are first written exactly as received, then each one is written again
                // with the new upload state.
                dao.updateInTx(entities);

                for (PlayHistoryEntity playHistoryEntity : entities) {
                    playHistoryEntity.uploadState = uploadState;
                    if (isReset) {
                        // With the timer at zero, the next insertHistory for the same key starts
                        // accumulating from 0.
                        playHistoryEntity.audioStaticsPlayTimer = 0L;
                    }

                    dao.update(playHistoryEntity);
                }
            }
        });
    }

    /**
     * 自动清除已经上传完成的播放历史
     */
    public void autoClearUploadSuccessRecord() {
        Logger2.log("autoClearUploadSuccessRecord ..: " + "自动清除上传成功的记录");
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // A bulk delete of every row whose uploadState is 1, across all users.
                dao.queryBuilder()
                        .where(PlayHistoryEntityDao.Properties.uploadState.eq(1))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });

    }

    /**
     * 清除数据库中条数超过200的部分，清除最旧的记录
     */
    public void autoClearOutOfDataRecord() {
        Logger2.log("autoClearOutOfDataRecord ..: " + "自动清除过期的播放历史记录");
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Sorted oldest first by readTime across all users, so the rows to drop sit at the
                // front.
                final List<PlayHistoryEntity> entities = dao.queryBuilder()
                        .orderAsc(PlayHistoryEntityDao.Properties.readTime).list();

                int num = 200;// 最多保留200条
                if (entities.size() > num) {
                    // E.g. 230 rows delete indexes 0 to 29, the 30 oldest, leaving 200; at 200
                    // rows or fewer nothing is deleted.
                    for (int i = 0; i < entities.size() - num; i++) {
                        dao.deleteByKey(entities.get(i).getId());
                    }
                }
            }
        });
    }
}
