/*
 * Maps PushInfoEntity objects to rows of the SQLite table push_info and back again, as a greenDAO
 * data-access class. Properties fixes each field's column position. Both bindValues overloads
 * write an entity into an insert or update statement in that column order. readKey and both
 * readEntity methods read the same columns back from a cursor. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity. Every overriding method first calls
 * MagiRain.interceptMethod, and when that returns true it hands off to MagiRain instead of running
 * its own body.
 */
package calranex.business.push.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type parameter is the primary-key type, matching the Id property and the values
 * returned by getKey and updateKeyAfterInsert.
 */
public class PushInfoEntityDao extends AbstractDao<PushInfoEntity, Long> {

    public static final String TABLENAME = "push_info";

    /**
     * Properties of entity PushInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which the bind and read methods depend on.
         * Statement bind indices are this value plus one, and cursor reads use offset plus this
         * value. For example, RouteInfo is ordinal 9, so it is bound at index 10 and read at
         * offset + 9. Only Id is marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MsgId = new Property(2, int.class, "msgId", false, "msg_id");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property BigContent = new Property(5, String.class, "bigContent", false, "big_content");
        public final static Property ExpireTime = new Property(6, long.class, "expireTime", false, "expire_time");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "start_time");
        public final static Property AllowIntervalTime = new Property(8, float.class, "allowIntervalTime", false, "allow_interval_time");
        public final static Property RouteInfo = new Property(9, String.class, "routeInfo", false, "route_info");
        public final static Property RenderMode = new Property(10, int.class, "renderMode", false, "render_mode");
        public final static Property ActionType = new Property(11, int.class, "actionType", false, "action_type");
        public final static Property PicUrl = new Property(12, String.class, "picUrl", false, "pic_url");
        public final static Property BigPicUrl = new Property(13, String.class, "bigPicUrl", false, "big_pic_url");
        /**
         * Stored as an integer column holding 1 or 0, because SQLite has no boolean type.
         */
        public final static Property IsLocal = new Property(14, boolean.class, "isLocal", false, "is_local");
        public final static Property SendTime = new Property(15, int.class, "sendTime", false, "send_time");
        /**
         * The field name LaseSendTime is used throughout this class and matches the column
         * lase_send_time.
         */
        public final static Property LaseSendTime = new Property(16, long.class, "laseSendTime", false, "lase_send_time");
    }


    /**
     * The config supplies the table and statement setup that AbstractDao uses to drive the methods
     * below.
     */
    public PushInfoEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushInfoEntity entity) {
        // When interceptMethod returns true, doElseIfBody runs in place of the binding code and
        // nothing below executes.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "calranex/business/push/data/model/PushInfoEntityDao", "bindValues", "V", "Lorg/greenrobot/greendao/database/DatabaseStatement;Laiting/business/push/data/model/PushInfoEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            // The base class can reuse one statement for many entities. Clearing first makes every
            // parameter skipped by a null check below bind as SQL NULL, rather than keep the
            // previous entity's value.
            stmt.clearBindings();

            Long id = entity.getId();
            // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id on insert;
            // updateKeyAfterInsert then copies it back.
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String userId = entity.getUserId();
            if (userId != null) {
                stmt.bindString(2, userId);
            }
            stmt.bindLong(3, entity.getMsgId());

            String title = entity.getTitle();
            if (title != null) {
                stmt.bindString(4, title);
            }

            String content = entity.getContent();
            if (content != null) {
                stmt.bindString(5, content);
            }

            String bigContent = entity.getBigContent();
            if (bigContent != null) {
                stmt.bindString(6, bigContent);
            }
            stmt.bindLong(7, entity.getExpireTime());
            stmt.bindLong(8, entity.getStartTime());
            // The float field is widened to double because the statement offers only bindDouble
            // for real numbers.
            stmt.bindDouble(9, entity.getAllowIntervalTime());

            String routeInfo = entity.getRouteInfo();
            if (routeInfo != null) {
                stmt.bindString(10, routeInfo);
            }
            stmt.bindLong(11, entity.getRenderMode());
            stmt.bindLong(12, entity.getActionType());

            String picUrl = entity.getPicUrl();
            if (picUrl != null) {
                stmt.bindString(13, picUrl);
            }

            String bigPicUrl = entity.getBigPicUrl();
            if (bigPicUrl != null) {
                stmt.bindString(14, bigPicUrl);
            }
            // true becomes 1 and false becomes 0. The read methods turn this back into a boolean
            // by testing the stored value against zero.
            stmt.bindLong(15, entity.getIsLocal() ? 1L : 0L);
            stmt.bindLong(16, entity.getSendTime());
            stmt.bindLong(17, entity.getLaseSendTime());
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushInfoEntity entity) {
        // This overload binds the same 17 parameters in the same order through the Android
        // SQLiteStatement type. Any column change must be applied to both bindValues bodies so
        // they stay identical.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "calranex/business/push/data/model/PushInfoEntityDao", "bindValues", "V", "Landroid/database/sqlite/SQLiteStatement;Laiting/business/push/data/model/PushInfoEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String userId = entity.getUserId();
            if (userId != null) {
                stmt.bindString(2, userId);
            }
            stmt.bindLong(3, entity.getMsgId());

            String title = entity.getTitle();
            if (title != null) {
                stmt.bindString(4, title);
            }

            String content = entity.getContent();
            if (content != null) {
                stmt.bindString(5, content);
            }

            String bigContent = entity.getBigContent();
            if (bigContent != null) {
                stmt.bindString(6, bigContent);
            }
            stmt.bindLong(7, entity.getExpireTime());
            stmt.bindLong(8, entity.getStartTime());
            stmt.bindDouble(9, entity.getAllowIntervalTime());

            String routeInfo = entity.getRouteInfo();
            if (routeInfo != null) {
                stmt.bindString(10, routeInfo);
            }
            stmt.bindLong(11, entity.getRenderMode());
            stmt.bindLong(12, entity.getActionType());

            String picUrl = entity.getPicUrl();
            if (picUrl != null) {
                stmt.bindString(13, picUrl);
            }

            String bigPicUrl = entity.getBigPicUrl();
            if (bigPicUrl != null) {
                stmt.bindString(14, bigPicUrl);
            }
            stmt.bindLong(15, entity.getIsLocal() ? 1L : 0L);
            stmt.bindLong(16, entity.getSendTime());
            stmt.bindLong(17, entity.getLaseSendTime());
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unless intercepted, telling the base class that entities of this type can
        // be changed in place, for example by having their id set after an insert.
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/push/data/model/PushInfoEntityDao", "isEntityUpdateable", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which sits at offset itself because Id has ordinal 0. A NULL
        // key gives null rather than 0.
        return MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)}, "calranex/business/push/data/model/PushInfoEntityDao", "readKey", "Ljava/lang/Long;", "Landroid/database/Cursor;I") ? (Long) MagiRain.doReturnElseIfBody() : cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    public PushInfoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row's columns, starting at offset. Nullable object columns
        // are checked with isNull so they become null. Primitive columns are read directly, so
        // they never yield null.
        return (PushInfoEntity)(MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)}, "calranex/business/push/data/model/PushInfoEntityDao", "readEntity", "Laiting/business/push/data/model/PushInfoEntity;", "Landroid/database/Cursor;I") ? MagiRain.doReturnElseIfBody() : new PushInfoEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getInt(offset + 2), // msgId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bigContent
                cursor.getLong(offset + 6), // expireTime
                cursor.getLong(offset + 7), // startTime
                cursor.getFloat(offset + 8), // allowIntervalTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // routeInfo
                cursor.getInt(offset + 10), // renderMode
                cursor.getInt(offset + 11), // actionType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // picUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bigPicUrl
                cursor.getShort(offset + 14) != 0, // isLocal
                cursor.getInt(offset + 15), // sendTime
                cursor.getLong(offset + 16) // laseSendTime
        ));
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushInfoEntity entity, int offset) {
        // Fills an existing entity instead of allocating one. It uses the same column offsets and
        // null handling as the constructor-based readEntity above, so the two must change
        // together.
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, Integer.valueOf(offset)}, "calranex/business/push/data/model/PushInfoEntityDao", "readEntity", "V", "Landroid/database/Cursor;Laiting/business/push/data/model/PushInfoEntity;I")) {
            MagiRain.doElseIfBody();
        } else {
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setMsgId(cursor.getInt(offset + 2));
            entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setBigContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setExpireTime(cursor.getLong(offset + 6));
            entity.setStartTime(cursor.getLong(offset + 7));
            entity.setAllowIntervalTime(cursor.getFloat(offset + 8));
            entity.setRouteInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
            entity.setRenderMode(cursor.getInt(offset + 10));
            entity.setActionType(cursor.getInt(offset + 11));
            entity.setPicUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
            entity.setBigPicUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
            // Any nonzero stored value reads as true, so the 1 or 0 written by bindValues comes
            // back as true or false.
            entity.setIsLocal(cursor.getShort(offset + 14) != 0);
            entity.setSendTime(cursor.getInt(offset + 15));
            entity.setLaseSendTime(cursor.getLong(offset + 16));
        }
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PushInfoEntity entity, long rowId) {
        // If intercepted, the value from MagiRain is returned and the entity is not touched.
        if (MagiRain.interceptMethod(this, new Object[]{entity, Long.valueOf(rowId)}, "calranex/business/push/data/model/PushInfoEntityDao", "updateKeyAfterInsert", "Ljava/lang/Long;", "Laiting/business/push/data/model/PushInfoEntity;J")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // Writes the row id that SQLite generated into the entity, so a later update or delete of
        // the same object finds its row. For example, inserting an entity with a null id as row 42
        // leaves entity.getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PushInfoEntity entity) {
        // Returns null for a null entity, and also for an entity that has not been inserted yet,
        // since its id is still null.
        return MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/push/data/model/PushInfoEntityDao", "getKey", "Ljava/lang/Long;", "Laiting/business/push/data/model/PushInfoEntity;") ? (Long) MagiRain.doReturnElseIfBody() : entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PushInfoEntity entity) {
        // An entity has a key only when its id is non-null, meaning it was read from the table or
        // has gone through updateKeyAfterInsert.
        return MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/push/data/model/PushInfoEntityDao", "hasKey", "Z", "Laiting/business/push/data/model/PushInfoEntity;") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : entity.getId() != null;
    }
}
