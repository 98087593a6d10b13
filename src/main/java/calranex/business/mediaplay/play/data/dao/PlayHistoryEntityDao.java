/*
 * Maps PlayHistoryEntity objects to rows of the play_history table for greenDAO, which calls these
 * overrides when it inserts, loads and refreshes entities. Writes go through the two bindValues
 * overloads, which fill statement parameters 1 to 17 in the order of the Properties ordinals 0 to
 * 16. Reads go through readKey and the two readEntity methods, which take cursor columns offset+0
 * to offset+16 in that same order. After an insert, updateKeyAfterInsert stores the new row id on
 * the entity, and getKey and hasKey report it from then on. Each overridden method first calls
 * MagiRain.interceptMethod; when that returns true, the value or effect comes from MagiRain
 * instead of the body shown.
 */
package calranex.business.mediaplay.play.data.dao;

import calranex.business.mediaplay.play.data.model.play.PlayHistoryEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import uniform.db.DaoSession;

/**
 * DAO for table "play_history".
*/
public class PlayHistoryEntityDao extends AbstractDao<PlayHistoryEntity, Long> {

    /**
     * greenDAO's DaoConfig looks up this constant and the nested Properties class by reflection,
     * so both names must stay as they are.
     */
    public static final String TABLENAME = "play_history";

    /**
     * Properties of entity PlayHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor column relative to offset and one less than the bind
         * index. Only id is the key, stored in column _id. Some columns differ from their field
         * names, for example colId is stored in collection_id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property audioId = new Property(1, String.class, "audioId", false, "audio_id");
        public final static Property audioName = new Property(2, String.class, "audioName", false, "audio_name");
        /**
         * Properties with primitive types (long, int) cannot be null on the entity, so they are
         * bound and read without null checks. The String and Long ones may be null.
         */
        public final static Property audioDuration = new Property(3, long.class, "audioDuration", false, "audio_duration");
        public final static Property audioTimer = new Property(4, long.class, "audioTimer", false, "audio_timer");
        public final static Property audioStaticsPlayTimer = new Property(5, long.class, "audioStaticsPlayTimer", false, "audio_statics_play_timer");
        public final static Property colId = new Property(6, String.class, "colId", false, "collection_id");
        public final static Property colName = new Property(7, String.class, "colName", false, "collection_name");
        public final static Property pn = new Property(8, int.class, "pn", false, "pn");
        public final static Property offset = new Property(9, int.class, "offset", false, "offset");
        public final static Property order = new Property(10, int.class, "order", false, "order");
        public final static Property readTime = new Property(11, long.class, "readTime", false, "read_time");
        public final static Property playStatus = new Property(12, String.class, "playStatus", false, "play_status");
        public final static Property photoUrl = new Property(13, String.class, "photoUrl", false, "photo_url");
        public final static Property uid = new Property(14, String.class, "uid", false, "uid");
        public final static Property uploadState = new Property(15, int.class, "uploadState", false, "upload_state");
        public final static Property cachePath = new Property(16, String.class, "cachePath", false, "cache_path");
    }


    /**
     * Builds the DAO from the DaoConfig alone, without a session.
     */
    public PlayHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the DaoSession to the base class so that this DAO is tied to that session.
     */
    public PlayHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistoryEntity entity) {
        // When interceptMethod returns true, doElseIfBody runs instead and nothing below is bound.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "bindValues", "V", "Lorg/greenrobot/greendao/database/DatabaseStatement;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            // clearBindings resets every parameter to NULL. A null String or id skipped below is
            // then stored as SQL NULL, not as a value left over from the previous entity bound to
            // the same reused statement.
            stmt.clearBindings();
 
            Long id = entity.getId();
            // A null id leaves parameter 1 NULL, and updateKeyAfterInsert later stores whatever
            // row id the insert produced.
            if (id != null) {
                stmt.bindLong(1, id);
            }
 
            String audioId = entity.getAudioId();
            if (audioId != null) {
                stmt.bindString(2, audioId);
            }
 
            String audioName = entity.getAudioName();
            if (audioName != null) {
                stmt.bindString(3, audioName);
            }
            // Primitive fields are bound directly at index ordinal+1; for example, audioDuration
            // has ordinal 3 and goes to parameter 4.
            stmt.bindLong(4, entity.getAudioDuration());
            stmt.bindLong(5, entity.getAudioTimer());
            stmt.bindLong(6, entity.getAudioStaticsPlayTimer());
 
            String colId = entity.getColId();
            if (colId != null) {
                stmt.bindString(7, colId);
            }
 
            String colName = entity.getColName();
            if (colName != null) {
                stmt.bindString(8, colName);
            }
            // pn, offset and order are ints widened to long by bindLong; both readEntity methods
            // read them back with getInt.
            stmt.bindLong(9, entity.getPn());
            stmt.bindLong(10, entity.getOffset());
            stmt.bindLong(11, entity.getOrder());
            stmt.bindLong(12, entity.getReadTime());
 
            String playStatus = entity.getPlayStatus();
            if (playStatus != null) {
                stmt.bindString(13, playStatus);
            }
 
            String photoUrl = entity.getPhotoUrl();
            if (photoUrl != null) {
                stmt.bindString(14, photoUrl);
            }
 
            String uid = entity.getUid();
            if (uid != null) {
                stmt.bindString(15, uid);
            }
            // uploadState is ordinal 15, so it goes to parameter 16, between uid at 15 and
            // cachePath at 17.
            stmt.bindLong(16, entity.getUploadState());
 
            String cachePath = entity.getCachePath();
            if (cachePath != null) {
                stmt.bindString(17, cachePath);
            }
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's own SQLiteStatement.
     * Both overloads must change together, or the two write paths would put values into different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistoryEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "bindValues", "V", "Landroid/database/sqlite/SQLiteStatement;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            stmt.clearBindings();
 
            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }
 
            String audioId = entity.getAudioId();
            if (audioId != null) {
                stmt.bindString(2, audioId);
            }
 
            String audioName = entity.getAudioName();
            if (audioName != null) {
                stmt.bindString(3, audioName);
            }
            // Same index rule as above: ordinals 3, 4 and 5 become parameters 4, 5 and 6.
            stmt.bindLong(4, entity.getAudioDuration());
            stmt.bindLong(5, entity.getAudioTimer());
            stmt.bindLong(6, entity.getAudioStaticsPlayTimer());
 
            String colId = entity.getColId();
            if (colId != null) {
                stmt.bindString(7, colId);
            }
 
            String colName = entity.getColName();
            if (colName != null) {
                stmt.bindString(8, colName);
            }
            stmt.bindLong(9, entity.getPn());
            stmt.bindLong(10, entity.getOffset());
            stmt.bindLong(11, entity.getOrder());
            stmt.bindLong(12, entity.getReadTime());
 
            String playStatus = entity.getPlayStatus();
            if (playStatus != null) {
                stmt.bindString(13, playStatus);
            }
 
            String photoUrl = entity.getPhotoUrl();
            if (photoUrl != null) {
                stmt.bindString(14, photoUrl);
            }
 
            String uid = entity.getUid();
            if (uid != null) {
                stmt.bindString(15, uid);
            }
            // The last two parameters must match ordinals 15 and 16 in Properties and in both
            // readEntity methods.
            stmt.bindLong(16, entity.getUploadState());
 
            String cachePath = entity.getCachePath();
            if (cachePath != null) {
                stmt.bindString(17, cachePath);
            }
        }
    }

    /**
     * Reads the key from column offset+0, which is _id when the entity's columns start at offset.
     * isNull is checked first so that a NULL key comes back as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "readKey", "Ljava/lang/Long;", "Landroid/database/Cursor;I") ? (Long) MagiRain.doReturnElseIfBody() : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayHistoryEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity whose constructor arguments follow ordinal order, with column
        // offset+n feeding the n-th argument. For example, with offset 3, audio_name comes from
        // column 5 and cache_path from column 19. Nullable columns turn NULL into null, while
        // primitive columns are read with getLong or getInt and no null check.
        return MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "readEntity", "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;", "Landroid/database/Cursor;I") ? (PlayHistoryEntity) MagiRain.doReturnElseIfBody() : new PlayHistoryEntity(
            cursor.isNull( + offset + 0) ? null : cursor.getLong( + offset + 0),
            cursor.isNull( + offset + 1) ? null : cursor.getString( + offset + 1),
            cursor.isNull( + offset + 2) ? null : cursor.getString( + offset + 2),
            cursor.getLong( + offset + 3),
            cursor.getLong( + offset + 4),
            cursor.getLong( + offset + 5),
            cursor.isNull( + offset + 6) ? null : cursor.getString( + offset + 6),
            cursor.isNull( + offset + 7) ? null : cursor.getString( + offset + 7),
            cursor.getInt( + offset + 8),
            cursor.getInt( + offset + 9),
            cursor.getInt( + offset + 10),
            cursor.getLong( + offset + 11),
            cursor.isNull( + offset + 12) ? null : cursor.getString( + offset + 12),
            cursor.isNull( + offset + 13) ? null : cursor.getString( + offset + 13),
            cursor.isNull( + offset + 14) ? null : cursor.getString( + offset + 14),
            cursor.getInt( + offset + 15),
            cursor.isNull( + offset + 16) ? null : cursor.getString( + offset + 16)
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayHistoryEntity entity, int offset) {
        // Overwrites every field of an existing entity from the current row, so an instance is
        // refreshed in place rather than replaced. The column-to-setter pairs must match the
        // constructor arguments in the other readEntity.
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, Integer.valueOf(offset)}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "readEntity", "V", "Landroid/database/Cursor;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;I")) {
            MagiRain.doElseIfBody();
        } else {
            entity.setId(cursor.isNull( + offset + 0) ? null : cursor.getLong( + offset + 0));
            entity.setAudioId(cursor.isNull( + offset + 1) ? null : cursor.getString( + offset + 1));
            entity.setAudioName(cursor.isNull( + offset + 2) ? null : cursor.getString( + offset + 2));
            entity.setAudioDuration(cursor.getLong( + offset + 3));
            entity.setAudioTimer(cursor.getLong( + offset + 4));
            entity.setAudioStaticsPlayTimer(cursor.getLong( + offset + 5));
            entity.setColId(cursor.isNull( + offset + 6) ? null : cursor.getString( + offset + 6));
            entity.setColName(cursor.isNull( + offset + 7) ? null : cursor.getString( + offset + 7));
            entity.setPn(cursor.getInt( + offset + 8));
            entity.setOffset(cursor.getInt( + offset + 9));
            entity.setOrder(cursor.getInt( + offset + 10));
            entity.setReadTime(cursor.getLong( + offset + 11));
            entity.setPlayStatus(cursor.isNull( + offset + 12) ? null : cursor.getString( + offset + 12));
            entity.setPhotoUrl(cursor.isNull( + offset + 13) ? null : cursor.getString( + offset + 13));
            entity.setUid(cursor.isNull( + offset + 14) ? null : cursor.getString( + offset + 14));
            entity.setUploadState(cursor.getInt( + offset + 15));
            entity.setCachePath(cursor.isNull( + offset + 16) ? null : cursor.getString( + offset + 16));
        }
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayHistoryEntity entity, long rowId) {
        // Holds either MagiRain's returned value or the row id, so that both branches share the
        // single return below.
        Long longResult;
        if (MagiRain.interceptMethod(this, new Object[]{entity, Long.valueOf(rowId)}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "updateKeyAfterInsert", "Ljava/lang/Long;", "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;J")) {
            longResult = (Long) MagiRain.doReturnElseIfBody();
        } else {
            // greenDAO passes the row id the insert returned. Storing it on the entity lets later
            // updates and deletes find the row by key, and the same value is returned as the key.
            entity.setId(rowId);
            longResult = rowId;
        }
        return longResult;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PlayHistoryEntity entity) {
        // A null entity yields a null key; otherwise the entity's id is returned, which is null
        // until the entity has been inserted or given an id.
        return MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "getKey", "Ljava/lang/Long;", "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;") ? (Long) MagiRain.doReturnElseIfBody() : entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlayHistoryEntity entity) {
        // True once the entity carries an id, whether the caller set it or updateKeyAfterInsert
        // stored it after an insert.
        return MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "hasKey", "Z", "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which lets this DAO write a key and
        // refreshed column values into an existing instance, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/mediaplay/play/data/dao/PlayHistoryEntityDao", "isEntityUpdateable", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
    }
    
}
