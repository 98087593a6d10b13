/*
 * Converts DownloadAudioEntity objects to and from rows of the download_audio table for greenDAO.
 * The two bindValues overloads write an entity's fields into statement parameters 1 to 18.
 * readEntity builds a new entity, or refills an existing one, from a cursor row that starts at a
 * given column offset. The key methods tie the nullable Long id to the row id SQLite assigns.
 * Column position is the contract everything shares: a Properties ordinal, its bind index (ordinal
 * plus one) and its cursor offset must agree, so adding or moving a column means changing all four
 * places together.
 */
package service.download.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import service.download.database.entity.DownloadAudioEntity;
import uniform.db.DaoSession;

/**
 * DAO for table "download_audio", whose columns DatabaseHelper creates in this order. Audios sort
 * by their index in the album (SortKey), then by update time (SecondarySortKey).
 */
public class DownloadAudioEntityDao extends AbstractDao<DownloadAudioEntity, Long> {

    /**
     * Name of the table that this DAO's statements read and write.
     */
    public static final String TABLENAME = "download_audio";

    /**
     * Properties of entity DownloadAudioEntity; the ordinals follow the column order.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it is stored in column _id. Being a
         * nullable Long lets a new entity carry no id until it is inserted.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property AlbumId = new Property(2, String.class, "albumId", false, "album_id");
        public static final Property AudioId = new Property(3, String.class, "audioId", false, "audio_id");
        public static final Property AudioTitle = new Property(4, String.class, "audioTitle", false, "audio_title");
        public static final Property AudioCoverUrl = new Property(5, String.class, "audioCoverUrl", false, "audio_cover_url");
        /**
         * Properties with primitive types are always bound, even when zero, and are read back
         * without a null check, unlike the String columns.
         */
        public static final Property AudioDuration = new Property(6, int.class, "audioDuration", false, "audio_duration");
        public static final Property AudioTrial = new Property(7, int.class, "audioTrial", false, "audio_trial");
        public static final Property AudioSize = new Property(8, long.class, "audioSize", false, "audio_size");
        public static final Property AudioDownloadUrl = new Property(9, String.class, "audioDownloadUrl", false, "audio_download_url");
        public static final Property AudioDownloadKey = new Property(10, String.class, "audioDownloadKey", false, "audio_download_key");
        public static final Property EncryptLength = new Property(11, long.class, "encryptLength", false, "encrypt_length");
        /**
         * The Java property behind SortKey is audioIndex, so ordering by Properties.SortKey orders
         * by audio_index, the audio's position in its album.
         */
        public static final Property SortKey = new Property(12, int.class, "audioIndex", false, "audio_index");
        /**
         * Ordering by SecondarySortKey orders by audio_update_time, which breaks ties between
         * audios that share the same index.
         */
        public static final Property SecondarySortKey = new Property(13, long.class, "audioUpdateTime", false, "audio_update_time");
        public static final Property DownloadLength = new Property(14, long.class, "downloadLength", false, "download_length");
        public static final Property DownloadProgress = new Property(15, long.class, "downloadProgress", false, "download_progress");
        public static final Property DownloadPath = new Property(16, String.class, "downloadPath", false, "download_path");
        public static final Property State = new Property(17, int.class, "state", false, "state");
    }

    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public DownloadAudioEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the owning session to AbstractDao.
     */
    public DownloadAudioEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadAudioEntity entity) {
        // Prepared statements are reused, so clearing the old bindings first is required. Without
        // it, a parameter skipped for a null field would keep the previous entity's value instead
        // of becoming SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a fresh row id on insert, and
        // updateKeyAfterInsert then copies that id back into the entity.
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
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(4, audioId);
        }
        String audioTitle = entity.getAudioTitle();
        if (audioTitle != null) {
            stmt.bindString(5, audioTitle);
        }
        String audioCoverUrl = entity.getAudioCoverUrl();
        if (audioCoverUrl != null) {
            stmt.bindString(6, audioCoverUrl);
        }
        // Bind index is the property ordinal plus one. For example, AudioDuration has ordinal 6
        // and goes to parameter 7; AudioTrial has ordinal 7 and goes to parameter 8.
        stmt.bindLong(7, entity.getAudioDuration());
        stmt.bindLong(8, entity.getAudioTrial());
        stmt.bindLong(9, entity.getAudioSize());
        String audioDownloadUrl = entity.getAudioDownloadUrl();
        if (audioDownloadUrl != null) {
            stmt.bindString(10, audioDownloadUrl);
        }
        String audioDownloadKey = entity.getAudioDownloadKey();
        if (audioDownloadKey != null) {
            stmt.bindString(11, audioDownloadKey);
        }
        stmt.bindLong(12, entity.getEncryptLength());
        // audioIndex is bound at parameter 13 because SortKey has ordinal 12; audioUpdateTime
        // follows at 14.
        stmt.bindLong(13, entity.getAudioIndex());
        stmt.bindLong(14, entity.getAudioUpdateTime());
        stmt.bindLong(15, entity.getDownloadLength());
        stmt.bindLong(16, entity.getDownloadProgress());
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(17, downloadPath);
        }
        // state is the last of the 18 parameters, matching State's ordinal 17.
        stmt.bindLong(18, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadAudioEntity entity) {
        // Same binding as the DatabaseStatement overload above, but for the platform
        // SQLiteStatement. Any change to one overload must be mirrored in the other.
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
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(4, audioId);
        }
        String audioTitle = entity.getAudioTitle();
        if (audioTitle != null) {
            stmt.bindString(5, audioTitle);
        }
        String audioCoverUrl = entity.getAudioCoverUrl();
        if (audioCoverUrl != null) {
            stmt.bindString(6, audioCoverUrl);
        }
        stmt.bindLong(7, entity.getAudioDuration());
        stmt.bindLong(8, entity.getAudioTrial());
        stmt.bindLong(9, entity.getAudioSize());
        String audioDownloadUrl = entity.getAudioDownloadUrl();
        if (audioDownloadUrl != null) {
            stmt.bindString(10, audioDownloadUrl);
        }
        String audioDownloadKey = entity.getAudioDownloadKey();
        if (audioDownloadKey != null) {
            stmt.bindString(11, audioDownloadKey);
        }
        stmt.bindLong(12, entity.getEncryptLength());
        stmt.bindLong(13, entity.getAudioIndex());
        stmt.bindLong(14, entity.getAudioUpdateTime());
        stmt.bindLong(15, entity.getDownloadLength());
        stmt.bindLong(16, entity.getDownloadProgress());
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(17, downloadPath);
        }
        stmt.bindLong(18, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; it is nonzero when other
        // columns come first in the row. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadAudioEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, so its 18 parameters must stay in that
        // order. For example, with offset 0, cursor column 12 becomes audioIndex and column 17
        // becomes state.
        return new DownloadAudioEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.getLong(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getLong(offset + 14),
                cursor.getLong(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.getInt(offset + 17));
    }

    @Override
    public void readEntity(Cursor cursor, DownloadAudioEntity entity, int offset) {
        // Overwrites every field of an existing entity, including its id, instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudioCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudioDuration(cursor.getInt(offset + 6));
        entity.setAudioTrial(cursor.getInt(offset + 7));
        entity.setAudioSize(cursor.getLong(offset + 8));
        entity.setAudioDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudioDownloadKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEncryptLength(cursor.getLong(offset + 11));
        entity.setAudioIndex(cursor.getInt(offset + 12));
        entity.setAudioUpdateTime(cursor.getLong(offset + 13));
        entity.setDownloadLength(cursor.getLong(offset + 14));
        entity.setDownloadProgress(cursor.getLong(offset + 15));
        entity.setDownloadPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setState(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadAudioEntity entity, long rowId) {
        // Stores the row id SQLite just assigned in the entity, so that later updates and deletes
        // by key find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadAudioEntity entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadAudioEntity entity) {
        // The entity passed here must be non-null. The result is true once an id has been set by
        // hand or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO update calls for this entity type.
        return true;
    }
}
