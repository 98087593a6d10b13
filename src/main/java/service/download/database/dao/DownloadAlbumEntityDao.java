/*
 * Maps DownloadAlbumEntity objects to rows of the download_album table for the greenDAO
 * AbstractDao base, keyed by a Long id stored in column _id. The Properties ordinals fix a single
 * column order that is reused as the statement parameter position (ordinal + 1) and as the cursor
 * column (offset + ordinal), so the three lists must change together. Text and Date fields are
 * left unbound when null, and Dates are stored as epoch milliseconds, while int fields are always
 * written. Each overridden method and the Properties initializer run their own body only when
 * MagiRain.interceptMethod returns false.
 */
package service.download.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import service.download.database.entity.DownloadAlbumEntity;
import uniform.db.DaoSession;

/**
 * DAO for table "download_album".
 */
public class DownloadAlbumEntityDao extends AbstractDao<DownloadAlbumEntity, Long> {

    public static final String TABLENAME = "download_album";

    /**
     * Properties of entity DownloadAlbumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true), and it maps to the column _id
         * rather than to a name derived from the field.
         */
        public static Property Id;
        public static Property UserId;
        public static Property AlbumId;
        public static Property AlbumName;
        public static Property AlbumCoverUrl;
        public static Property AlbumNeedBuy;
        public static Property AlbumHadBuy;
        public static Property CreateTime;
        public static Property UpdateTime;
        public static Property State;
        public static Property PriceType;

        static {
            // When the interceptor returns true, the assignments below are skipped and
            // doElseIfBody runs, so every Property field here keeps its default null.
            if (MagiRain.interceptMethod(null, new Object[0],
                    "service/download/database/dao/DownloadAlbumEntityDao$Properties", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // The first argument is the ordinal; for example, AlbumName has ordinal 3, so it
                // is bound at parameter 4 and read from cursor column offset + 3.
                Id = new Property(0, Long.class, "id", true, "_id");
                UserId = new Property(1, String.class, "userId", false, "user_id");
                AlbumId = new Property(2, String.class, "albumId", false, "album_id");
                AlbumName = new Property(3, String.class, "albumName", false, "album_name");
                AlbumCoverUrl = new Property(4, String.class, "albumCoverUrl", false, "album_cover_url");
                AlbumNeedBuy = new Property(5, int.class, "albumNeedBuy", false, "album_need_buy");
                AlbumHadBuy = new Property(6, int.class, "albumHadBuy", false, "album_had_buy");
                // Date properties are written and read as long millisecond values, not as text.
                CreateTime = new Property(7, Date.class, "createTime", false, "create_time");
                UpdateTime = new Property(8, Date.class, "updateTime", false, "update_time");
                State = new Property(9, int.class, "state", false, "state");
                PriceType = new Property(10, int.class, "priceType", false, "price_type");
            }
        }
    }


    /**
     * Passing no DaoSession leaves the base DAO without a session to attach.
     */
    public DownloadAlbumEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadAlbumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadAlbumEntity entity) {
        // The interceptor receives this, the arguments, the class path, method name and JVM
        // descriptors; on true the generated body is skipped and doElseIfBody (or
        // doReturnElseIfBody when a value is needed) runs in its place.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "service/download/database/dao/DownloadAlbumEntityDao", "bindValues", "V",
                "Lorg/greenrobot/greendao/database/DatabaseStatement;Lservice/download/database/model/DownloadAlbumEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing first makes every field skipped below as null bind SQL NULL; without it a
        // reused statement would keep the previous entity's value, e.g. an earlier albumName "X"
        // would be stored for an entity whose albumName is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter index is the property ordinal plus one, since SQLite parameters are
            // 1-based.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        String albumCoverUrl = entity.getAlbumCoverUrl();
        if (albumCoverUrl != null) {
            stmt.bindString(5, albumCoverUrl);
        }
        // The int fields have no null branch, so albumNeedBuy, albumHadBuy, state and priceType
        // are always written, 0 included.
        stmt.bindLong(6, entity.getAlbumNeedBuy());
        stmt.bindLong(7, entity.getAlbumHadBuy());
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime gives milliseconds since the epoch, which readEntity turns back into a Date
            // with the same number.
            stmt.bindLong(8, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getPriceType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "service/download/database/dao/DownloadAlbumEntityDao", "bindValues", "V",
                "Landroid/database/sqlite/SQLiteStatement;Lservice/download/database/model/DownloadAlbumEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        String albumCoverUrl = entity.getAlbumCoverUrl();
        if (albumCoverUrl != null) {
            stmt.bindString(5, albumCoverUrl);
        }
        stmt.bindLong(6, entity.getAlbumNeedBuy());
        stmt.bindLong(7, entity.getAlbumHadBuy());
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getPriceType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)},
                "service/download/database/dao/DownloadAlbumEntityDao", "readKey", "Ljava/lang/Long;",
                "Landroid/database/Cursor;I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // The key is the first of this entity's columns, so it sits at offset + 0; a NULL column
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadAlbumEntity readEntity(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)},
                "service/download/database/dao/DownloadAlbumEntityDao", "readEntity",
                "Lservice/download/database/model/DownloadAlbumEntity;", "Landroid/database/Cursor;I")) {
            return (DownloadAlbumEntity) MagiRain.doReturnElseIfBody();
        }
        // Offset is where this entity's eleven columns start in the cursor, so the same code works
        // when they follow other columns in a wider result row.
        DownloadAlbumEntity entity = new DownloadAlbumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // albumId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumCoverUrl
            cursor.getInt(offset + 5), // albumNeedBuy
            cursor.getInt(offset + 6), // albumHadBuy
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createTime
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // updateTime
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10) // priceType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadAlbumEntity entity, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, offset},
                "service/download/database/dao/DownloadAlbumEntityDao", "readEntity", "V",
                "Landroid/database/Cursor;Lservice/download/database/model/DownloadAlbumEntity;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumNeedBuy(cursor.getInt(offset + 5));
        entity.setAlbumHadBuy(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setState(cursor.getInt(offset + 9));
        entity.setPriceType(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadAlbumEntity entity, long rowId) {
        if (MagiRain.interceptMethod(this, new Object[]{entity, rowId},
                "service/download/database/dao/DownloadAlbumEntityDao", "updateKeyAfterInsert", "Ljava/lang/Long;",
                "Lservice/download/database/model/DownloadAlbumEntity;J")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // The row id from the insert becomes the entity's id, so a later hasKey call on it returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "service/download/database/dao/DownloadAlbumEntityDao", "getKey", "Ljava/lang/Long;",
                "Lservice/download/database/model/DownloadAlbumEntity;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadAlbumEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "service/download/database/dao/DownloadAlbumEntityDao", "hasKey", "Z",
                "Lservice/download/database/model/DownloadAlbumEntity;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Precondition: entity must be non-null, because getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/dao/DownloadAlbumEntityDao",
                "isEntityUpdateable", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Reporting true tells the base DAO that this entity type accepts writes to its fields, as
        // done by updateKeyAfterInsert and the filling readEntity.
        return true;
    }
    
}
