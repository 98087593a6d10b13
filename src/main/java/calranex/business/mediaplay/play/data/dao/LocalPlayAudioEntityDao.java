/*
 * Maps LocalPlayAudioEntity to the rows of "playlist_local" for greenDAO. bindValues writes the
 * entity's fields into an insert or update statement, readEntity fills them back from a cursor
 * row, and the key methods keep the entity's id in step with the table's row id. Both directions
 * follow the Properties ordinals: the column with ordinal n is bound at parameter n+1 and read at
 * cursor offset+n. Strings go through bindString and readString, so a null field becomes NULL and
 * comes back as null. Int, long and boolean fields are bound on every call.
 */
package calranex.business.mediaplay.play.data.dao;

import calranex.business.mediaplay.play.data.model.play.LocalPlayAudioEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import uniform.db.DaoSession;

/**
 * DAO for table "playlist_local", whose columns DatabaseHelper creates in this order.
 */
public class LocalPlayAudioEntityDao extends AbstractDao<LocalPlayAudioEntity, Long> {

    public static final String TABLENAME = "playlist_local";

    /**
     * Properties of entity LocalPlayAudioEntity; the ordinals follow the column order, which
     * bindValues and readEntity depend on.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, the Long field id stored in "_id". The true flag marks it
         * as the key that readKey reads and updateKeyAfterInsert sets.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property audioId = new Property(1, String.class, "mAudioId", false, "audio_id");
        public final static Property audioName = new Property(2, String.class, "mAudioName", false, "audio_name");
        /**
         * Field and column names differ in places: mPhotoUrl lives in "cover_url" and mColId in
         * "cold_id". Raw SQL must use the last argument, the column name.
         */
        public final static Property photoUrl = new Property(3, String.class, "mPhotoUrl", false, "cover_url");
        public final static Property colId = new Property(4, String.class, "mColId", false, "cold_id");
        public final static Property colName = new Property(5, String.class, "mColName", false, "cold_name");
        /**
         * Declared boolean but stored as an integer column. bindValues writes 1 or 0, and
         * readEntity treats any non-zero value as true.
         */
        public final static Property isRssed = new Property(6, boolean.class, "isRssed", false, "collection_sub");
        public final static Property audioUrl = new Property(7, String.class, "mAudioUrl", false, "audio_url");
        public final static Property audioDuration = new Property(8, int.class, "mAudioDuration", false, "audio_duration");
        public final static Property authorNames = new Property(9, String.class, "mAuthorNames", false, "author_name");
        public final static Property createTime = new Property(10, long.class, "mCreateTime", false, "create_time");
        public final static Property isLike = new Property(11, int.class, "mIsLike", false, "is_like");
        public final static Property typeFromServer = new Property(12, int.class, "typeFromServer", false, "type_server");
        public final static Property status = new Property(13, String.class, "mStatus", false, "audio_status");
        public final static Property announcerNames = new Property(14, String.class, "announcerNames", false, "annoucerNames");
        public final static Property pageIndex = new Property(15, int.class, "pageIndex", false, "pageIndex");
        public final static Property currentAudioId = new Property(16, String.class, "currentAudioId", false, "currentAudioId");
        public final static Property currentOrder = new Property(17, int.class, "currentOrder", false, "currentOrder");
        public final static Property totalAudioNum = new Property(18, int.class, "totalAudioNum", false, "totalAudioNum");
        public final static Property totalPageNum = new Property(19, int.class, "totalPageNum", false, "totalPageNum");
        public final static Property process = new Property(20, int.class, "process", false, "process");
        public final static Property sourceName = new Property(21, String.class, "sourceName", false, "source_name");
        public final static Property hasPlayTime = new Property(22, int.class, "hasPlayTime", false, "has_play_time");
        public final static Property hasPaid = new Property(23, int.class, "hasPaid", false, "has_paid");
        public final static Property salePrice = new Property(24, String.class, "salePrice", false, "sale_price");
        public final static Property originalPrice = new Property(25, String.class, "originalPrice", false, "original_price");
        public final static Property isNeedBuy = new Property(26, int.class, "isNeedBuy", false, "is_need_buy");
        public final static Property trial = new Property(27, int.class, "trial", false, "TRIAL");
        public final static Property token = new Property(28, String.class, "token", false, "TOKEN");
        public final static Property downloadStatus = new Property(29, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property hasCopyright = new Property(30, int.class, "hasCopyright", false, "HAS_COPYRIGHT");
        public final static Property audioSize = new Property(31, long.class, "audioSize", false, "AUDIO_SIZE");
        public final static Property priceType = new Property(32, int.class, "priceType", false, "price_type");
        public final static Property audioIsNeedBuy = new Property(33, int.class, "audioIsNeedBuy", false, "audio_is_need_buy");
        public final static Property audioHasPaid = new Property(34, int.class, "audioHasPaid", false, "audio_has_paid");
    }

    public LocalPlayAudioEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form is used when a DaoSession creates the DAO. Both constructors only hand their
     * arguments to AbstractDao.
     */
    public LocalPlayAudioEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalPlayAudioEntity entity) {
        // A compiled statement can be reused for many rows. Clearing it first keeps a parameter
        // skipped below from holding an earlier row's value, so that parameter is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the row id.
        // updateKeyAfterInsert then copies that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each parameter index is the field's ordinal plus one, because SQLite parameters count
        // from 1. For example, mAudioId has ordinal 1 and goes to parameter 2.
        bindString(stmt, 2, entity.mAudioId);
        bindString(stmt, 3, entity.mAudioName);
        bindString(stmt, 4, entity.mPhotoUrl);
        bindString(stmt, 5, entity.mColId);
        bindString(stmt, 6, entity.mColName);
        stmt.bindLong(7, entity.isRssed ? 1L : 0L);
        bindString(stmt, 8, entity.mAudioUrl);
        stmt.bindLong(9, entity.mAudioDuration);
        bindString(stmt, 10, entity.mAuthorNames);
        stmt.bindLong(11, entity.mCreateTime);
        stmt.bindLong(12, entity.mIsLike);
        stmt.bindLong(13, entity.typeFromServer);
        bindString(stmt, 14, entity.mStatus);
        bindString(stmt, 15, entity.announcerNames);
        stmt.bindLong(16, entity.pageIndex);
        bindString(stmt, 17, entity.currentAudioId);
        stmt.bindLong(18, entity.currentOrder);
        stmt.bindLong(19, entity.totalAudioNum);
        stmt.bindLong(20, entity.totalPageNum);
        stmt.bindLong(21, entity.process);
        bindString(stmt, 22, entity.sourceName);
        stmt.bindLong(23, entity.hasPlayTime);
        stmt.bindLong(24, entity.hasPaid);
        bindString(stmt, 25, entity.salePrice);
        bindString(stmt, 26, entity.originalPrice);
        stmt.bindLong(27, entity.isNeedBuy);
        stmt.bindLong(28, entity.trial);
        bindString(stmt, 29, entity.token);
        stmt.bindLong(30, entity.downloadStatus);
        stmt.bindLong(31, entity.hasCopyright);
        stmt.bindLong(32, entity.audioSize);
        stmt.bindLong(33, entity.priceType);
        stmt.bindLong(34, entity.audioIsNeedBuy);
        stmt.bindLong(35, entity.audioHasPaid);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalPlayAudioEntity entity) {
        // Wraps the platform statement in greenDAO's DatabaseStatement, so both bind paths share
        // the one column order above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skips a null value instead of binding it. After clearBindings that parameter stays NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column holding "_id". A NULL there yields null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalPlayAudioEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument overload, so the column
        // mapping exists in one place only.
        LocalPlayAudioEntity entity = new LocalPlayAudioEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalPlayAudioEntity entity, int offset) {
        // Each field is read at offset plus its ordinal, so the row may start at any cursor
        // column. With offset 0, audioUrl (ordinal 7) comes from column 7; with offset 5 it comes
        // from column 12.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.mAudioId = readString(cursor, offset + 1);
        entity.mAudioName = readString(cursor, offset + 2);
        entity.mPhotoUrl = readString(cursor, offset + 3);
        entity.mColId = readString(cursor, offset + 4);
        entity.mColName = readString(cursor, offset + 5);
        // Reads collection_sub as a short, and any non-zero value becomes true, which matches the
        // 1 or 0 that bindValues writes.
        entity.isRssed = cursor.getShort(offset + 6) != 0;
        entity.mAudioUrl = readString(cursor, offset + 7);
        entity.mAudioDuration = cursor.getInt(offset + 8);
        entity.mAuthorNames = readString(cursor, offset + 9);
        entity.mCreateTime = cursor.getLong(offset + 10);
        entity.mIsLike = cursor.getInt(offset + 11);
        entity.typeFromServer = cursor.getInt(offset + 12);
        entity.mStatus = readString(cursor, offset + 13);
        entity.announcerNames = readString(cursor, offset + 14);
        entity.pageIndex = cursor.getInt(offset + 15);
        entity.currentAudioId = readString(cursor, offset + 16);
        entity.currentOrder = cursor.getInt(offset + 17);
        entity.totalAudioNum = cursor.getInt(offset + 18);
        entity.totalPageNum = cursor.getInt(offset + 19);
        entity.process = cursor.getInt(offset + 20);
        entity.sourceName = readString(cursor, offset + 21);
        entity.hasPlayTime = cursor.getInt(offset + 22);
        entity.hasPaid = cursor.getInt(offset + 23);
        entity.salePrice = readString(cursor, offset + 24);
        entity.originalPrice = readString(cursor, offset + 25);
        entity.isNeedBuy = cursor.getInt(offset + 26);
        entity.trial = cursor.getInt(offset + 27);
        entity.token = readString(cursor, offset + 28);
        entity.downloadStatus = cursor.getInt(offset + 29);
        entity.hasCopyright = cursor.getInt(offset + 30);
        // audioSize is read and bound as a long, like mCreateTime, so values beyond the int range
        // survive the round trip.
        entity.audioSize = cursor.getLong(offset + 31);
        entity.priceType = cursor.getInt(offset + 32);
        entity.audioIsNeedBuy = cursor.getInt(offset + 33);
        entity.audioHasPaid = cursor.getInt(offset + 34);
    }

    private static String readString(Cursor cursor, int index) {
        // Mirrors bindString: a NULL column gives back a null field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalPlayAudioEntity entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so a later update or delete by key
        // reaches the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalPlayAudioEntity entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalPlayAudioEntity entity) {
        // True once the entity holds an id from a read or an insert. The entity must not be null,
        // because getId is called on it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows of this table in place by key, not only insert and delete
        // them.
        return true;
    }
}
