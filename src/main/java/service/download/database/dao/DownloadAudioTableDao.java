/*
 * Keeps the download_audio table, which has one row per user, album and audio holding a numeric
 * state, progress, download URL, key, encrypted length and file path. Reads go through the
 * inherited dao's query builder, whose where conditions are joined with AND, and most writes run
 * raw SQL on its database, keyed by _id or by user, album and audio id. The pause and start
 * methods move rows between the state codes that the has, count and list methods read back: going
 * by the existing comments, 4 is complete, 1 paused, 2 preparing, 3 downloading and 5 failed.
 * Every method first lets MagiRain.interceptMethod take over the call.
 */
package service.download.database.dao;

import com.baidu.magirain.method.MagiRain;

/**
 * The type arguments bind the base DAO to DownloadAudioEntity rows with Long primary keys, which
 * is why the single-row update methods take a Long _id.
 */
public class DownloadAudioTableDao extends service.db.BaseDao<service.download.database.entity.DownloadAudioEntity, java.lang.Long> {
    @Override
    protected java.lang.Class indicateRelyOnDao() {
        // When interceptMethod returns true, the value from doReturnElseIfBody is returned and the
        // body below is skipped. Every method in this class opens with the same check and passes
        // its arguments as an array, and void methods call doElseIfBody instead.
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/dao/DownloadAudioTable", "indicateRelyOnDao", "Ljava/lang/Class;", "")) {
            return (java.lang.Class) MagiRain.doReturnElseIfBody();
        }
        // Reports DownloadAudioEntityDao as the class this DAO relies on, and its Properties
        // constants are the columns used in every query-builder call below.
        return DownloadAudioEntityDao.class;
    }

    @Override
    protected java.lang.String indicateRelyOnDb() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/dao/DownloadAudioTable", "indicateRelyOnDb", "Ljava/lang/String;", "")) {
            return (java.lang.String) MagiRain.doReturnElseIfBody();
        }
        // Database name reported to the base class through indicateRelyOnDb.
        return "calranex_1.db";
    }

    /**
     * Inserts through the entity DAO without checking for an existing row, while insertOrUpdate is
     * the path that looks one up first.
     */
    public void insert(service.download.database.entity.DownloadAudioEntity download) {
        if (MagiRain.interceptMethod(this, new Object[]{download}, "service/download/database/dao/DownloadAudioTable", "insert", "V", "Lservice/download/database/model/DownloadAudioEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            dao.insert(download);
        }
    }

    /**
     * Writes the entity's mapped fields back to the row matching its key.
     */
    public void update(service.download.database.entity.DownloadAudioEntity download) {
        if (MagiRain.interceptMethod(this, new Object[]{download}, "service/download/database/dao/DownloadAudioTable", "update", "V", "Lservice/download/database/model/DownloadAudioEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            dao.update(download);
        }
    }

    /**
     * Resets one audio for a fresh download: the length goes to 0, the state to 2, and the stored
     * URL and key are blanked, so getEncryptKey returns an empty string until updateDownloadUrl
     * stores new values. It matches on audio_id alone, so the rows of every user and album sharing
     * that audio id are reset.
     */
    public void updateAudioDownload(java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId}, "service/download/database/dao/DownloadAudioTable", "updateAudioDownload", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            java.lang.String sql = "update download_audio set download_length = 0, state = 2, audio_download_url = '', audio_download_key = '' where audio_id = ?";
            dao.getDatabase().execSQL(sql, new Object[]{audioId});
        }
    }

    public void insertOrUpdate(service.download.database.entity.DownloadAudioEntity download) {
        if (MagiRain.interceptMethod(this, new Object[]{download}, "service/download/database/dao/DownloadAudioTable", "insertOrUpdate", "V", "Lservice/download/database/model/DownloadAudioEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            // Looks up the single row for this user, album and audio, and unique() returns null
            // when none exists.
            service.download.database.entity.DownloadAudioEntity audio = getAudioByUserIdAndAlbumIdAndAudioId(download.getUserId(), download.getAlbumId(), download.getAudioId());
            // No row yet, so the caller's entity is inserted as given.
            if (audio == null) {
                insert(download);
            } else {
                // An existing row is touched only when its state is -1, and then only its state
                // changes to the incoming entity's state. For example, a stored row in state -1
                // and a download in state 2 leave the row in state 2 with its other columns as
                // they were. A row in any other state stays unchanged.
                if (audio.getState() == -1) {
                    updateAudioState(audio.getId(), download.getState());
                }
            }
        }
    }

    public service.download.database.entity.DownloadAudioEntity getAudioByUserIdAndAlbumIdAndAudioId(java.lang.String userId, java.lang.String albumId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId}, "service/download/database/dao/DownloadAudioTable", "getAudioByUserIdAndAlbumIdAndAudioId", "Lservice/download/database/model/DownloadAudioEntity;", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return (service.download.database.entity.DownloadAudioEntity) MagiRain.doReturnElseIfBody();
        }
        // All three ids must match, and the result is null when nothing does.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId), DownloadAudioEntityDao.Properties.AudioId.eq(audioId)).build().unique();
    }

    /**
     * Sets the downloaded byte count and the progress on one row by _id. Both values are
     * concatenated into the SQL text, so a null length becomes the SQL literal null, and a null id
     * gives "_id = null", which matches no row.
     */
    public void updateDownloadLength(java.lang.Long id, java.lang.Long length, int progress) {
        if (MagiRain.interceptMethod(this, new Object[]{id, length, progress}, "service/download/database/dao/DownloadAudioTable", "updateDownloadLength", "V", "Ljava/lang/Long;Ljava/lang/Long;I")) {
            MagiRain.doElseIfBody();
        } else {
            java.lang.String sql = "update download_audio set download_length = " + length + ", download_progress = " + progress + " where _id = " + id;
            dao.getDatabase().execSQL(sql);
        }
    }

    public service.download.database.entity.DownloadAudioEntity getDownloadAudio(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "getDownloadAudio", "Lservice/download/database/model/DownloadAudioEntity;", "Ljava/lang/String;")) {
            return (service.download.database.entity.DownloadAudioEntity) MagiRain.doReturnElseIfBody();
        }
        getDownloadCount(userId);
        // Picks the user's state-2 row with the smallest _id, or null when none is waiting. The
        // limit of 1 keeps unique() from seeing more than one row.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(2), DownloadAudioEntityDao.Properties.UserId.eq(userId)).offset(0).limit(1).orderAsc(DownloadAudioEntityDao.Properties.Id).build().unique();
    }

    public long getDownloadCount(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "getDownloadCount", "J", "Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Counts the user's state-2 rows across all albums.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(2), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count();
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getDownloadAudioList(java.lang.String userId, java.lang.String albumId, java.lang.String audioId, int pageNum, int pageCount, int sort) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId, pageNum, pageCount, sort}, "service/download/database/dao/DownloadAudioTable", "getDownloadAudioList", "Ljava/util/List;", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Returns one page of the user's completed (state 4) audios in an album, ordered by
        // SortKey ascending when sort is 0 and descending for any other value, and stamps each
        // entity with its page number. pageNum is 1-based and pageCount is the page size.
        java.util.List<service.download.database.entity.DownloadAudioEntity> downloadAudioList = null;
        org.greenrobot.greendao.query.QueryBuilder<service.download.database.entity.DownloadAudioEntity> queryBuilder = dao.queryBuilder();
        // With no audioId, the requested page is read directly: pageNum 3 and pageCount 20 give
        // offset 40, which is rows 41 to 60.
        if (android.text.TextUtils.isEmpty(audioId)) {
            downloadAudioList = queryBuilder.where(DownloadAudioEntityDao.Properties.State.eq(4),//状态是下载完成
                    DownloadAudioEntityDao.Properties.UserId.eq(userId), //用户Id
                    DownloadAudioEntityDao.Properties.AlbumId.eq(albumId) //专辑Id
            ).offset((pageNum - 1) * pageCount).limit(pageCount).orderCustom(DownloadAudioEntityDao.Properties.SortKey, sort == 0 ? " ASC " : " DESC ").build().list();
        } else {
            //查询下载的列表
            java.util.List<service.download.database.entity.DownloadAudioEntity> albumList = queryBuilder.where(DownloadAudioEntityDao.Properties.State.in(4),//状态是下载完成
                    DownloadAudioEntityDao.Properties.UserId.eq(userId), //用户Id
                    DownloadAudioEntityDao.Properties.AlbumId.eq(albumId) //专辑Id
            ).orderCustom(DownloadAudioEntityDao.Properties.SortKey, sort == 0 ? " ASC " : " DESC ").build().list();
            //遍历有没有这一个
            for (int i = 0; i < albumList.size(); i++) {
                // When audioId is given, the whole sorted list is scanned for it so that the page
                // containing it can be returned in place of pageNum.
                if (albumList.get(i).getAudioId().equals(audioId)) {
                    // Uses the same page arithmetic as getAudioPageNum, i / pageCount plus one,
                    // because the remainder of a non-negative index is never below zero. With
                    // pageCount 10, index 9 lands on page 1 and index 10 on page 2. The caller's
                    // pageNum is ignored in this branch.
                    int pageNums = i / pageCount;
                    int remaining = i % pageCount;
                    if (remaining >= 0) {
                        pageNums += 1;
                    }
                    // Re-reads just that page, so for index 10 and pageCount 10 the offset is (2 -
                    // 1) * 10 = 10.
                    downloadAudioList = queryBuilder.where(DownloadAudioEntityDao.Properties.State.eq(4),//状态是下载完成
                            DownloadAudioEntityDao.Properties.UserId.eq(userId), //用户Id
                            DownloadAudioEntityDao.Properties.AlbumId.eq(albumId) //专辑Id
                    ).offset((pageNums - 1) * pageCount).limit(pageCount).orderCustom(DownloadAudioEntityDao.Properties.SortKey, sort == 0 ? " ASC " : " DESC ").build().list();
                    // Each entity records the computed page rather than the requested one, which
                    // tells the caller where the audio landed.
                    for (service.download.database.entity.DownloadAudioEntity audio : downloadAudioList) {
                        audio.setPageNum(pageNums);
                    }
                    return downloadAudioList;
                }
            }
            //找不到，则默认单的这一个的
            downloadAudioList = queryBuilder.where(DownloadAudioEntityDao.Properties.State.eq(4),//状态是下载完成
                    DownloadAudioEntityDao.Properties.UserId.eq(userId), //用户Id
                    DownloadAudioEntityDao.Properties.AlbumId.eq(albumId) //专辑Id
            ).limit(pageCount).orderCustom(DownloadAudioEntityDao.Properties.SortKey, sort == 0 ? " ASC " : " DESC ").build().list();
            // The audio id was not found among the completed rows, so the first pageCount rows are
            // returned as page 1 whatever pageNum was.
            for (service.download.database.entity.DownloadAudioEntity audio : downloadAudioList) {
                audio.setPageNum(1);
            }
            return downloadAudioList;
        }
        // Reached only from the branch without an audioId, so these rows carry the requested
        // pageNum.
        for (service.download.database.entity.DownloadAudioEntity audio1 : downloadAudioList) {
            audio1.setPageNum(pageNum);
        }
        return downloadAudioList;
    }

    /**
     * 获取声音所在的页数
     */
    public int getAudioPageNum(java.lang.String userId, java.lang.String albumId, java.lang.String audioId, int pageCount, int sort) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId, pageCount, sort}, "service/download/database/dao/DownloadAudioTable", "getAudioPageNum", "I", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II")) {
            return (java.lang.Integer) MagiRain.doReturnElseIfBody();
        }
        // Walks the same state-4 list, sorted by SortKey, that getDownloadAudioList uses, with the
        // same rule of 0 for ascending and anything else for descending, so both methods agree on
        // which page an audio is on.
        org.greenrobot.greendao.query.QueryBuilder<service.download.database.entity.DownloadAudioEntity> queryBuilder = dao.queryBuilder();
        java.util.List<service.download.database.entity.DownloadAudioEntity> albumList = queryBuilder.where(DownloadAudioEntityDao.Properties.State.eq(4),//状态是下载完成
                DownloadAudioEntityDao.Properties.UserId.eq(userId), //用户Id
                DownloadAudioEntityDao.Properties.AlbumId.eq(albumId) //专辑Id
        ).orderCustom(DownloadAudioEntityDao.Properties.SortKey, sort == 0 ? " ASC " : " DESC ").build().list();
        for (int i = 0; i < albumList.size(); i++) {
            if (albumList.get(i).getAudioId().equals(audioId)) {
                // i is the audio's 0-based position in the sorted list. For pageCount 20, index 25
                // gives 1 + 1 = 2, index 40 gives 2 + 1 = 3, and index 0 gives 1. A pageCount of 0 throws
                // ArithmeticException here, but only once a match is found.
                int pageNum = i / pageCount;
                int remaining = i % pageCount;
                if (remaining >= 0) {
                    //页数从1开始，再加一页。
                    pageNum += 1;
                }
                return pageNum;
            }
        }
        // Falls back to page 1 when the audio is not among the completed rows, including when the
        // album has none.
        return 1;
    }

    public long getAllAudioCountByUserIdAndAlbumId(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "getAllAudioCountByUserIdAndAlbumId", "J", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Counts the album's rows in every state except -1, so unfinished downloads are included,
        // unlike the state-4 count below.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.notIn(-1), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count();
    }

    public long getDownloadedAudioCountByUserIdAndAlbumId(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "getDownloadedAudioCountByUserIdAndAlbumId", "J", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Counts only the album's completed (state 4) rows.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(4), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count();
    }

    public boolean hasDownloadAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadAudios", "Z", "Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // True when the user has any row preparing, paused, downloading or failed (states 2, 1, 3,
        // 5) in any album. Completed rows and rows in state -1 do not count.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.in(2, 1, 3, 5), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count() > 0 ? true : false;
    }

    public boolean hasPrepareAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "hasPrepareAudios", "Z", "Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // True when any of the user's rows is in state 2, the same set getDownloadAudio picks
        // from.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(2), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count() > 0 ? true : false;
    }

    public long getAudioCountByUserId(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "getAudioCountByUserId", "J", "Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Counts the user's completed rows across all albums.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.State.eq(4)).count();
    }

    /**
     * 是否有暂停的状态
     */
    public boolean hasPauseAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "hasPauseAudios", "Z", "Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Checks state 1 only, which is where pauseAll, pauseUserAudiosOnStart and
        // pauseAudioOnWaiting all put rows.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(1), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count() > 0 ? true : false;
    }

    public boolean hasDownloadFailAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadFailAudios", "Z", "Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Checks state 5 only, and startAll and startAllOnAlbum move these rows back to 2.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(5), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count() > 0 ? true : false;
    }

    public boolean hasDownloadingAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadingAudios", "Z", "Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Checks state 3 only. No SQL statement in this class writes 3 as a literal, so it arrives
        // through insert, update or updateAudioState.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(3), DownloadAudioEntityDao.Properties.UserId.eq(userId)).count() > 0 ? true : false;
    }

    public boolean hasDownloadAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadAudiosOnAlbum", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Album-scoped form of hasDownloadAudios with the same four states.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.in(2, 1, 3, 5), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count() > 0 ? true : false;
    }

    public boolean hasPrepareAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "hasPrepareAudiosOnAlbum", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Album-scoped form of hasPrepareAudios, state 2.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(2), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count() > 0 ? true : false;
    }

    public boolean hasPauseAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "hasPauseAudiosOnAlbum", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Album-scoped form of hasPauseAudios, state 1.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(1), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count() > 0 ? true : false;
    }

    public boolean hasDownloadFailAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadFailAudiosOnAlbum", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Album-scoped form of hasDownloadFailAudios, state 5.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(5), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count() > 0 ? true : false;
    }

    public boolean hasDownloadingAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "hasDownloadingAudiosOnAlbum", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Album-scoped form of hasDownloadingAudios, state 3.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.eq(3), DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).count() > 0 ? true : false;
    }

    public boolean isUsedByOthers(java.lang.String userId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, audioId}, "service/download/database/dao/DownloadAudioTable", "isUsedByOthers", "Z", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // True when a user other than userId has a row for this audio id in any state but -1, in
        // any album. A row with a NULL user_id fails the not-equal test in SQL and is not counted.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.State.notEq(-1), DownloadAudioEntityDao.Properties.UserId.notEq(userId), DownloadAudioEntityDao.Properties.AudioId.eq(audioId)).count() > 0 ? true : false;
    }

    public java.lang.String getEncryptKey(java.lang.String userId, java.lang.String albumId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId}, "service/download/database/dao/DownloadAudioTable", "getEncryptKey", "Ljava/lang/String;", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return (java.lang.String) MagiRain.doReturnElseIfBody();
        }
        // Reads the stored key for one user, album and audio. The result is null when no row
        // matches and an empty string after updateAudioDownload has blanked it. If several rows
        // match, only the first row the cursor returns is used.
        android.database.Cursor cursor = dao.getDatabase().rawQuery("select audio_download_key as encrypt_key from download_audio where user_id = ? and album_id = ? and audio_id = ?", new java.lang.String[]{userId, albumId, audioId});
        java.lang.String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        // The cursor is closed only after the value has been copied out of it, on both the match
        // and no-match paths.
        cursor.close();
        return result;
    }

    public long getEncryptLength(java.lang.String userId, java.lang.String albumId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId}, "service/download/database/dao/DownloadAudioTable", "getEncryptLength", "J", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Returns 0 when no row matches, so a missing row and a stored length of 0 look the same
        // to the caller.
        android.database.Cursor cursor = dao.getDatabase().rawQuery("select encrypt_length from download_audio where user_id = ? and album_id = ? and audio_id = ?", new java.lang.String[]{userId, albumId, audioId});
        long result = 0L;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    public long getSumByAlbumId(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "getSumByAlbumId", "J", "Ljava/lang/String;Ljava/lang/String;")) {
            return ((java.lang.Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Totals audio_size over the album's completed rows, with the state bound as the string
        // "4". An aggregate query always returns one row, so moveToFirst succeeds even when
        // nothing matches.
        android.database.Cursor cursor = dao.getDatabase().rawQuery("select sum(audio_size) from download_audio where user_id = ? and album_id = ? and state = ?", new java.lang.String[]{userId, albumId, "4"});
        long sum = 0L;
        if (cursor.moveToFirst()) {
            sum = cursor.getLong(0);
        }
        cursor.close();
        return sum;
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getDownloadingAudios(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "getDownloadingAudios", "Ljava/util/List;", "Ljava/lang/String;")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Lists the user's state-3 rows across albums, in no specified order.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.State.eq(3)).build().list();
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getDownloadingAudiosOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "getDownloadingAudiosOnAlbum", "Ljava/util/List;", "Ljava/lang/String;Ljava/lang/String;")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Album-scoped form of getDownloadingAudios.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.State.eq(3), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId)).build().list();
    }

    public void updateDownloadUrl(java.lang.Long id, java.lang.String downloadUrl, java.lang.String aesKey) {
        if (MagiRain.interceptMethod(this, new Object[]{id, downloadUrl, aesKey}, "service/download/database/dao/DownloadAudioTable", "updateDownloadUrl", "V", "Ljava/lang/Long;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Builds the update so that the URL is always bound first and the key only when it is
            // non-empty, and a null or empty aesKey leaves the stored key as it was. For example,
            // ("u", "k") binds [u, k], while ("u", "") binds [u] and leaves audio_download_key
            // alone.
            java.lang.StringBuffer stringBuffer = new java.lang.StringBuffer("update download_audio set audio_download_url = ?");
            Object[] bindArgs;
            if (!android.text.TextUtils.isEmpty(aesKey)) {
                stringBuffer.append(", audio_download_key = ?");
                bindArgs = new Object[]{downloadUrl, aesKey};
            } else {
                bindArgs = new Object[]{downloadUrl};
            }
            // The _id is appended as text after the optional key clause, so the placeholder order
            // still matches bindArgs.
            stringBuffer.append(" where _id = " + id);
            dao.getDatabase().execSQL(stringBuffer.toString(), bindArgs);
        }
    }

    public void updateAudioState(java.lang.Long id, int state) {
        if (MagiRain.interceptMethod(this, new Object[]{id, state}, "service/download/database/dao/DownloadAudioTable", "updateAudioState", "V", "Ljava/lang/Long;I")) {
            MagiRain.doElseIfBody();
        } else {
            // Sets any state code on one row by _id, and insertOrUpdate relies on it to change
            // rows in state -1. A null id gives "_id = null", which matches no row.
            java.lang.String sql = "update download_audio set state = " + state + " where _id = " + id;
            dao.getDatabase().execSQL(sql);
        }
    }

    public void pauseUserAudiosOnStart(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "pauseUserAudiosOnStart", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // 将该用户准备中、下载中的声音置为暂停状态
            java.lang.String sql = "update download_audio set state = 1 where user_id = ? and state in(2, 3)";
            // Unlike pauseAll, this also moves state 3, so the user has no rows left in state 2 or
            // 3 after it runs.
            dao.getDatabase().execSQL(sql, new Object[]{userId});
        }
    }

    /**
     * 所有专辑返回下载暂停状态
     *
     * @param userId 用户id
     */
    public void pauseAll(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "pauseAll", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only state-2 rows become 1, and rows already in state 3 are left as they are.
            java.lang.String sql = "update download_audio set state = 1 where user_id = ? and state = 2";
            dao.getDatabase().execSQL(sql, new Object[]{userId});
        }
    }

    /**
     * 继续下载的状态
     */
    public void startAudio(java.lang.String userId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, audioId}, "service/download/database/dao/DownloadAudioTable", "startAudio", "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Sets state 2 on every row of this user with this audio id, across albums and
            // whatever the current state, including 4 or -1.
            java.lang.String sql = "update download_audio set state = 2 where user_id = ? and audio_id = ?";
            dao.getDatabase().execSQL(sql, new Object[]{userId, audioId});
        }
    }

    /**
     * 开始答应所有下载暂停与下载失败
     */
    public void startAll(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "startAll", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Failed rows (5) are moved first, then paused rows (1). Neither statement touches the
            // other's source state, so the order does not change the result, but they run as two
            // separate statements.
            java.lang.String sql = "update download_audio set state = 2 where user_id = ? and state = 5";
            dao.getDatabase().execSQL(sql, new Object[]{userId});
            java.lang.String sqlPausing = "update download_audio set state = 2 where user_id = ? and state = 1";
            dao.getDatabase().execSQL(sqlPausing, new Object[]{userId});
        }
    }

    public void startAllOnAlbum(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "startAllOnAlbum", "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Album-scoped form of startAll, with the same two steps in the same order.
            java.lang.String sql = "update download_audio set state = 2 where user_id = ? and album_id = ? and state = 5";
            dao.getDatabase().execSQL(sql, new Object[]{userId, albumId});
            java.lang.String sqlPausing = "update download_audio set state = 2 where user_id = ? and album_id = ? and state = 1";
            dao.getDatabase().execSQL(sqlPausing, new Object[]{userId, albumId});
        }
    }

    public void pauseAllOnAlbumOnPrepare(java.lang.String userId, java.lang.String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId}, "service/download/database/dao/DownloadAudioTable", "pauseAllOnAlbumOnPrepare", "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only the album's state-2 rows are paused, and state-3 rows are left alone.
            java.lang.String sql = "update download_audio set state = 1 where user_id = ? and album_id = ? and state = 2";
            dao.getDatabase().execSQL(sql, new Object[]{userId, albumId});
        }
    }

    public void pauseAudioOnWaiting(java.lang.String userId, java.lang.String albumId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, audioId}, "service/download/database/dao/DownloadAudioTable", "pauseAudioOnWaiting", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Pauses one audio whatever its current state, including a completed one.
            java.lang.String sql = "update download_audio set state = 1 where user_id = ? and album_id = ? and audio_id = ?";
            dao.getDatabase().execSQL(sql, new Object[]{userId, albumId, audioId});
        }
    }

    public void updateEncryptLength(java.lang.Long id, long encryptLength) {
        if (MagiRain.interceptMethod(this, new Object[]{id, encryptLength}, "service/download/database/dao/DownloadAudioTable", "updateEncryptLength", "V", "Ljava/lang/Long;J")) {
            MagiRain.doElseIfBody();
        } else {
            // Stores the length that getEncryptLength reads back, with the values concatenated as
            // in updateDownloadLength.
            java.lang.String sql = "update download_audio set encrypt_length = " + encryptLength + " where _id = " + id;
            dao.getDatabase().execSQL(sql);
        }
    }

    public void saveDownloadPath(java.lang.Long id, java.lang.String downloadPath) {
        if (MagiRain.interceptMethod(this, new Object[]{id, downloadPath}, "service/download/database/dao/DownloadAudioTable", "saveDownloadPath", "V", "Ljava/lang/Long;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // The path is bound as an argument, while the _id is appended as text.
            java.lang.String sql = "update download_audio set download_path = ? where _id = " + id;
            dao.getDatabase().execSQL(sql, new Object[]{downloadPath});
        }
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getAudiosByUserIdAndAlbumId(java.lang.String userId, java.lang.String albumId, boolean order) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, order}, "service/download/database/dao/DownloadAudioTable", "getAudiosByUserIdAndAlbumId", "Ljava/util/List;", "Ljava/lang/String;Ljava/lang/String;Z")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Rows in state -1 are excluded, and the ordering below uses SecondarySortKey only to
        // break ties in SortKey.
        org.greenrobot.greendao.query.QueryBuilder<service.download.database.entity.DownloadAudioEntity> builder = dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AlbumId.eq(albumId), DownloadAudioEntityDao.Properties.State.notEq(-1));
        // When order is true, SortKey sorts ascending with SecondarySortKey descending, and when
        // it is false both directions are flipped.
        if (order) {
            builder.orderAsc(DownloadAudioEntityDao.Properties.SortKey);
            builder.orderDesc(DownloadAudioEntityDao.Properties.SecondarySortKey);
        } else {
            builder.orderDesc(DownloadAudioEntityDao.Properties.SortKey);
            builder.orderAsc(DownloadAudioEntityDao.Properties.SecondarySortKey);
        }
        return builder.build().list();
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getAudiosByUserIdAndAudioIds(java.lang.String userId, java.util.List<java.lang.String> audioIds) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, audioIds}, "service/download/database/dao/DownloadAudioTable", "getAudiosByUserIdAndAudioIds", "Ljava/util/List;", "Ljava/lang/String;Ljava/util/List;")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Unlike the other list methods, this applies no state filter, so rows in state -1 are
        // returned too. audioIds becomes an SQL IN list.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.AudioId.in(audioIds)).build().list();
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getAudiosOnOtherUserByAudioId(java.lang.String userId, java.lang.String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, audioId}, "service/download/database/dao/DownloadAudioTable", "getAudiosOnOtherUserByAudioId", "Ljava/util/List;", "Ljava/lang/String;Ljava/lang/String;")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Returns the rows behind isUsedByOthers, using the same three conditions, as a list
        // instead of a count.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.notEq(userId), DownloadAudioEntityDao.Properties.AudioId.eq(audioId), DownloadAudioEntityDao.Properties.State.notEq(-1)).build().list();
    }

    public java.util.List<service.download.database.entity.DownloadAudioEntity> getAllAudiosByUserId(java.lang.String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAudioTable", "getAllAudiosByUserId", "Ljava/util/List;", "Ljava/lang/String;")) {
            return (java.util.List<service.download.database.entity.DownloadAudioEntity>) MagiRain.doReturnElseIfBody();
        }
        // Returns every row of the user except those in state -1, across all albums, in no
        // specified order.
        return dao.queryBuilder().where(DownloadAudioEntityDao.Properties.UserId.eq(userId), DownloadAudioEntityDao.Properties.State.notEq(-1)).build().list();
    }
}
