/*
 * Reads and writes download_album rows per user and album through an inherited greenDAO dao. A
 * state of -1 marks a row hidden from the user: getAlbumCountByUserId and getUserVisibleAlbums
 * leave it out, while getAlbumByUserIdAndAlbumIdOnAll includes it, which lets insertOrUpdate
 * revive a hidden row instead of adding a second one. The state and payment setters run raw UPDATE
 * statements, so they do not change any DownloadAlbumEntity object already in memory. Each method
 * runs its body only when MagiRain.interceptMethod returns false.
 */
package service.download.database.dao;

import com.baidu.magirain.method.MagiRain;

import java.util.Date;
import java.util.List;

import service.db.BaseDao;
import service.download.database.entity.DownloadAlbumEntity;

/**
 * 下载专辑的数据库操作类
 */

public class DownloadAlbumTable extends BaseDao<DownloadAlbumEntity, Long> {

    @Override
    protected Class indicateRelyOnDao() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/dao/DownloadAlbumTable",
                "indicateRelyOnDao", "Ljava/lang/Class;", "")) {
            return (Class) MagiRain.doReturnElseIfBody();
        }
        // Pairs this table with the generated DAO class above, whose Properties supply the column
        // names used in the queries below.
        return DownloadAlbumEntityDao.class;
    }

    @Override
    protected String indicateRelyOnDb() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/dao/DownloadAlbumTable",
                "indicateRelyOnDb", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Database file name paired with the DAO class from indicateRelyOnDao.
        return "calranex_1.db";
    }

    public void insert(DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/download/database/dao/DownloadAlbumTable",
                "insert", "V", "Lservice/download/database/model/DownloadAlbumEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Goes straight to the DAO without setting timestamps; insertOrUpdate sets createTime and
        // updateTime before calling this.
        dao.insert(entity);
    }

    public void update(DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/download/database/dao/DownloadAlbumTable",
                "update", "V", "Lservice/download/database/model/DownloadAlbumEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        dao.update(entity);
    }

    public void insertOrUpdate(DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/download/database/dao/DownloadAlbumTable",
                "insertOrUpdate", "V", "Lservice/download/database/model/DownloadAlbumEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The lookup ignores state, so a hidden row with the same user and album is found rather
        // than duplicated.
        DownloadAlbumEntity byId = getAlbumByUserIdAndAlbumIdOnAll(entity.getUserId(), entity.getAlbumId());
        // New pair: both timestamps get the same current time before the row is stored.
        if (byId == null) {
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            insert(entity);
        } else if (byId.getState() == -1) {
            // state -1: album not visible to the user
            byId.setState(4);
            byId.setAlbumHadBuy(entity.getAlbumHadBuy());
            byId.setUpdateTime(new Date());
            update(byId);
        } else if (byId.getAlbumHadBuy() != entity.getAlbumHadBuy()) {
            byId.setAlbumHadBuy(entity.getAlbumHadBuy());
            update(byId);
        }

    }

    public long getAlbumCountByUserId(String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAlbumTable",
                "getAlbumCountByUserId", "J", "Ljava/lang/String;")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Counts in SQL without loading rows, excluding hidden rows with state -1.
        return dao.queryBuilder().where(
                DownloadAlbumEntityDao.Properties.UserId.eq(userId),
                DownloadAlbumEntityDao.Properties.State.notEq(Integer.valueOf(-1))
        ).count();
    }

    public DownloadAlbumEntity getAlbumByUserIdAndAlbumIdOnAll(String userId,String albumId){
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId},
                "service/download/database/dao/DownloadAlbumTable", "getAlbumByUserIdAndAlbumIdOnAll",
                "Lservice/download/database/model/DownloadAlbumEntity;", "Ljava/lang/String;Ljava/lang/String;")) {
            return (DownloadAlbumEntity) MagiRain.doReturnElseIfBody();
        }
        // With a single value, in behaves like eq; unique returns null when no row matches and
        // fails when more than one row does.
        return dao.queryBuilder().where(
                DownloadAlbumEntityDao.Properties.UserId.in(userId),
                DownloadAlbumEntityDao.Properties.AlbumId.eq(albumId)
        ).build().unique();
    }

    public void updateAlbumState(Long albumId, int state) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId, state},
                "service/download/database/dao/DownloadAlbumTable", "updateAlbumState", "V", "Ljava/lang/Long;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The albumId argument is compared with the _id primary key, not with the album_id column,
        // and both values are joined into the SQL text; a null albumId gives "_id = null", which
        // matches no row.
        String sql = "update download_album set state = " + state + " where " +
                DownloadAlbumEntityDao.Properties.Id.columnName + " = " + albumId;
        dao.getDatabase().execSQL(sql);
    }

    public void updateAlbumState(String userId, String albumId, int state) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, state},
                "service/download/database/dao/DownloadAlbumTable", "updateAlbumState", "V",
                "Ljava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Unlike the Long overload, user and album ids are bound as ? parameters, and every row
        // matching the pair is changed.
        String sql = "update download_album set state = " + state + " where " +
                DownloadAlbumEntityDao.Properties.UserId.columnName + " = ? and " +
                DownloadAlbumEntityDao.Properties.AlbumId.columnName + " = ?";
        dao.getDatabase().execSQL(sql, new Object[]{userId, albumId});
    }

    public void updateAlbumPayState(String userId, String albumId, int state) {
        if (MagiRain.interceptMethod(this, new Object[]{userId, albumId, state},
                "service/download/database/dao/DownloadAlbumTable", "updateAlbumPayState", "V",
                "Ljava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Writes the given value into album_had_buy, the same column insertOrUpdate compares, for
        // all rows matching the user and album pair.
        String sql = "update download_album set album_had_buy = " + state + " where " +
                DownloadAlbumEntityDao.Properties.UserId.columnName + " = ? and " +
                DownloadAlbumEntityDao.Properties.AlbumId.columnName + " = ?";
        dao.getDatabase().execSQL(sql, new Object[]{userId, albumId});
    }

    /**
     * 查询用户所有的有效专辑
     */
    public List<DownloadAlbumEntity> getUserVisibleAlbums(String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/dao/DownloadAlbumTable",
                "getUserVisibleAlbums", "Ljava/util/List;", "Ljava/lang/String;")) {
            return (List<DownloadAlbumEntity>) MagiRain.doReturnElseIfBody();
        }
        // Most recently updated first; rows whose update_time is NULL sort as smallest in SQLite,
        // so they come last in this descending order.
        return dao.queryBuilder().where(
                DownloadAlbumEntityDao.Properties.UserId.eq(userId),
                DownloadAlbumEntityDao.Properties.State.notEq(Integer.valueOf(-1))
        ).orderDesc(DownloadAlbumEntityDao.Properties.UpdateTime).build().list();
    }

}
