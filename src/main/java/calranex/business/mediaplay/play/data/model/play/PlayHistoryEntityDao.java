/*
 * Maps PlayHistoryEntity objects to and from rows of the play_history table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads and refreshes rows. The Properties
 * ordinals fix the column order. When writing, the two bindValues overloads bind field n at
 * statement index n+1. When reading, readKey and both readEntity methods take field n from cursor
 * column offset+n. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity, so getKey and hasKey see it. Every overridden hook first asks MagiRain.interceptMethod
 * whether to run, and returns MagiRain's result instead of its own body when that call returns
 * true.
 */
package calranex.business.mediaplay.play.data.model.play;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "play_history".
 */
public class PlayHistoryEntityDao extends AbstractDao<PlayHistoryEntity, Long> {

    public static final String TABLENAME = "play_history";

    /**
     * Properties of entity PlayHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true) and maps to the
         * _id column. It is a nullable Long, so an entity can exist without a key until it is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AudioId = new Property(1, String.class, "audioId", false, "audio_id");
        public final static Property AudioName = new Property(2, String.class, "audioName", false, "audio_name");
        /**
         * Properties with primitive types (long, int) are bound and read without null checks,
         * unlike the String and Long ones, so their columns are always written with a value.
         */
        public final static Property AudioDuration = new Property(3, long.class, "audioDuration", false, "audio_duration");
        public final static Property AudioTimer = new Property(4, long.class, "audioTimer", false, "audio_timer");
        public final static Property AudioStaticsPlayTimer = new Property(5, long.class, "audioStaticsPlayTimer", false, "audio_statics_play_timer");
        public final static Property ColId = new Property(6, String.class, "colId", false, "collection_id");
        public final static Property ColName = new Property(7, String.class, "colName", false, "collection_name");
        public final static Property Pn = new Property(8, int.class, "pn", false, "pn");
        public final static Property Offset = new Property(9, int.class, "offset", false, "offset");
        public final static Property Order = new Property(10, int.class, "order", false, "order");
        public final static Property ReadTime = new Property(11, long.class, "readTime", false, "read_time");
        public final static Property PlayStatus = new Property(12, String.class, "playStatus", false, "play_status");
        public final static Property PhotoUrl = new Property(13, String.class, "photoUrl", false, "photo_url");
        public final static Property Uid = new Property(14, String.class, "uid", false, "uid");
        public final static Property UploadState = new Property(15, int.class, "uploadState", false, "upload_state");
        public final static Property CachePath = new Property(16, String.class, "cachePath", false, "cache_path");
    };


    /**
     * The DaoConfig carries the table setup that AbstractDao uses to build its statements. This
     * DAO holds no instance state of its own.
     */
    public PlayHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistoryEntity entity) {
        // When interceptMethod returns true, doElseIfBody is called and the method returns before
        // the statement is touched, so none of the binding below happens.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "bindValues", "V",
                "Lorg/greenrobot/greendao/database/DatabaseStatement;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The statement may be reused across inserts, and a null field is skipped rather than
        // bound. Without clearing first, a value left from the previous entity would stay at that
        // index instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 as NULL; the key the insert produces reaches the entity later
        // through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind index is the property ordinal plus one: audioId (ordinal 1) goes to index 2,
        // and audioName (ordinal 2) goes to index 3.
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(2, audioId);
        }
 
        String audioName = entity.getAudioName();
        if (audioName != null) {
            stmt.bindString(3, audioName);
        }
        // Primitive fields are bound unconditionally, so these three long columns are never NULL
        // when this DAO writes them.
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
        // pn, offset and order are ints widened to long for bindLong, at indexes 9 to 11 for
        // ordinals 8 to 10.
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
        // uploadState (ordinal 15) sits at index 16, between the nullable uid and cachePath. Keep
        // it aligned with Properties and with readEntity's offset+15.
        stmt.bindLong(16, entity.getUploadState());
 
        String cachePath = entity.getCachePath();
        if (cachePath != null) {
            stmt.bindString(17, cachePath);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistoryEntity entity) {
        // Performs the same bindings as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. Any column change must be made in both overloads with identical
        // indexes.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "bindValues", "V",
                "Landroid/database/sqlite/SQLiteStatement;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Cleared for the same reason as in the other overload: unbound null fields must not
        // inherit earlier values.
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
        stmt.bindLong(16, entity.getUploadState());
 
        String cachePath = entity.getCachePath();
        if (cachePath != null) {
            stmt.bindString(17, cachePath);
        }
    }

    /**
     * Reads only the _id column (ordinal 0) at cursor position offset and returns null when it is
     * NULL. offset lets the entity's columns start anywhere in the row; for example, offset 3
     * reads _id from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "readKey", "Ljava/lang/Long;",
                "Landroid/database/Cursor;I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayHistoryEntity readEntity(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "readEntity",
                "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;", "Landroid/database/Cursor;I")) {
            return (PlayHistoryEntity) MagiRain.doReturnElseIfBody();
        }
        // Builds a new entity by passing all 17 columns to the constructor in the order the inline
        // comments name. String and id columns turn NULL into null, while primitive columns go
        // straight through getLong or getInt. Example: with offset 2, colName (ordinal 7) is read
        // from column 9.
        PlayHistoryEntity entity = new PlayHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // audioId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audioName
            cursor.getLong(offset + 3), // audioDuration
            cursor.getLong(offset + 4), // audioTimer
            cursor.getLong(offset + 5), // audioStaticsPlayTimer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // colId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // colName
            cursor.getInt(offset + 8), // pn
            cursor.getInt(offset + 9), // offset
            cursor.getInt(offset + 10), // order
            cursor.getLong(offset + 11), // readTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // playStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // photoUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uid
            cursor.getInt(offset + 15), // uploadState
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // cachePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayHistoryEntity entity, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, offset},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "readEntity", "V",
                "Landroid/database/Cursor;Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Refreshes an existing entity in place, overwriting every field including id. It must
        // read the same offsets as the constructor-based readEntity, or loads and refreshes would
        // disagree.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudioName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioDuration(cursor.getLong(offset + 3));
        entity.setAudioTimer(cursor.getLong(offset + 4));
        entity.setAudioStaticsPlayTimer(cursor.getLong(offset + 5));
        entity.setColId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // pn, offset and order come back through getInt, matching the int types declared in
        // Properties.
        entity.setPn(cursor.getInt(offset + 8));
        entity.setOffset(cursor.getInt(offset + 9));
        entity.setOrder(cursor.getInt(offset + 10));
        entity.setReadTime(cursor.getLong(offset + 11));
        entity.setPlayStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhotoUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUploadState(cursor.getInt(offset + 15));
        entity.setCachePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayHistoryEntity entity, long rowId) {
        if (MagiRain.interceptMethod(this, new Object[]{entity, rowId},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "updateKeyAfterInsert",
                "Ljava/lang/Long;", "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;J")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // rowId is the value greenDAO got back from the insert. Storing it makes getKey and hasKey
        // reflect the new row; for example, an entity inserted with a null id that lands as row 42
        // then reports getId() == 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayHistoryEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "getKey", "Ljava/lang/Long;",
                "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlayHistoryEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "hasKey", "Z",
                "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Unlike getKey, this does not check for a null entity, so callers must pass a non-null
        // one. The result is true once an id has been set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntityDao", "isEntityUpdateable", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Returning true lets AbstractDao write values back into entities of this type, such as
        // the key after an insert.
        return true;
    }
    
}
