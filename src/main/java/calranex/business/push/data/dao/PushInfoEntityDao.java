/*
 * Maps PushInfoEntity objects to rows of the push_info SQLite table for the greenDAO base class.
 * Writes go through bindValues, reads go through readKey and the two readEntity forms, and each
 * insert hands the new row id back through updateKeyAfterInsert. All seventeen columns are
 * addressed only by position, so three things must describe the same column order: the ordinals in
 * Properties, the 1-based statement indexes in bindValues, and the 0-based cursor offsets in
 * readEntity. Each overridden method first calls MagiRain.interceptMethod; when that returns true,
 * the body is skipped and the MagiRain result, or nothing, is used instead.
 */
package calranex.business.push.data.dao;

import calranex.business.push.data.model.PushInfoEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import uniform.db.DaoSession;

/**
 * Entities are keyed by a Long stored in the _id column; a null id is what hasKey reports as
 * having no key.
 */
public class PushInfoEntityDao extends AbstractDao<PushInfoEntity, Long> {

    /**
     * Name of the SQLite table whose rows this DAO reads and writes.
     */
    public static final String TABLENAME = "push_info";

    /**
     * Properties of entity PushInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true) and maps to
         * column _id. For every Property, the ordinal equals its cursor offset and is one less
         * than its statement bind index; for example, title has ordinal 3, is read at offset + 3
         * and is bound at index 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");//用户id
        public final static Property msgId = new Property(2, int.class, "msgId", false, "msg_id");//消息id
        public final static Property title = new Property(3, String.class, "title", false, "title");//标题
        public final static Property content = new Property(4, String.class, "content", false, "content");//内容
        public final static Property bigContent = new Property(5, String.class, "bigContent", false, "big_content");
        public final static Property expireTime = new Property(6, long.class, "expireTime", false, "expire_time");//消息到期时间
        public final static Property startTime = new Property(7, long.class, "startTime", false, "start_time");//消息开始时间
        /**
         * Declared as float, so bindValues widens it with bindDouble and readEntity narrows it
         * back with getFloat.
         */
        public final static Property allowIntervalTime = new Property(8, float.class, "allowIntervalTime", false, "allow_interval_time");//允许的时间区间
        public final static Property routeInfo = new Property(9, String.class, "routeInfo", false, "route_info");//路由地址
        public final static Property renderMode = new Property(10, int.class, "renderMode", false, "render_mode");//渲染模式
        public final static Property actionType = new Property(11, int.class, "actionType", false, "action_type");//行为
        public final static Property picUrl = new Property(12, String.class, "picUrl", false, "pic_url");//图片地址
        public final static Property bigPicUrl = new Property(13, String.class, "bigPicUrl", false, "big_pic_url");
        /**
         * SQLite has no boolean type, so this is stored as the integer 1 or 0 and read back as
         * true for any non-zero value.
         */
        public final static Property isLocal = new Property(14, boolean.class, "isLocal", false, "is_local");//是否为本地

        public final static Property sendTime = new Property(15, int.class, "sendTime", false, "send_time");
        /**
         * Declared as a primitive long property like expireTime and startTime, so bindValues
         * always binds it and readEntity reads it without an isNull check.
         */
        public final static Property laseSendTime = new Property(16, long.class, "laseSendTime", false, "lase_send_time");//上次发送时间
    }


    /**
     * Returns true unless intercepted, telling the greenDAO base class that entities may be
     * written back to, for instance receiving their row id through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/push/data/dao/PushInfoEntityDao",
                "isEntityUpdateable", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return true;
    }

    /**
     * Used when no DaoSession is available; the two-argument form below also hands the session to
     * the base class.
     */
    public PushInfoEntityDao(DaoConfig config) {
        super(config);

    }

    public PushInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from the entity using the greenDAO statement wrapper.
     * clearBindings runs first so that a statement reused from a previous entity does not keep
     * that entity's values. A null reference field is then simply left unbound, which SQLite
     * treats as NULL, while primitive fields are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushInfoEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "calranex/business/push/data/dao/PushInfoEntityDao", "bindValues", "V",
                "Lorg/greenrobot/greendao/database/DatabaseStatement;Laiting/business/push/data/model/PushInfoEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL; the row id the insert produces is copied back by
        // updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive int fields such as msgId are widened to long, the only integer binding the
        // statement offers.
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
        // The float is widened to double here; readEntity narrows it back with getFloat.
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
        // For example, true binds 1 and false binds 0; readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(15, entity.getIsLocal() ? 1L : 0L);
        stmt.bindLong(16,entity.getSendTime());
        stmt.bindLong(17, entity.getLaseSendTime());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. Any column that is added or reordered has to be changed identically in both
     * overloads, or the two write paths will store different layouts.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushInfoEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity},
                "calranex/business/push/data/dao/PushInfoEntityDao", "bindValues", "V",
                "Landroid/database/sqlite/SQLiteStatement;Laiting/business/push/data/model/PushInfoEntity;")) {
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
        stmt.bindLong(16,entity.getSendTime());
        stmt.bindLong(17, entity.getLaseSendTime());
    }

    /**
     * Reads only the key column. The offset is where this entity's columns start in the cursor, so
     * column i of this table is found at offset + i; with offset 0, the key is column 0. A NULL
     * _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, offset},
                "calranex/business/push/data/dao/PushInfoEntityDao", "readKey", "Ljava/lang/Long;",
                "Landroid/database/Cursor;I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the seventeen columns starting at offset, passing them to the
     * constructor in property order. Only reference-typed fields are guarded with isNull, so a
     * NULL String stays null; primitive columns are read directly. For example, with offset 5
     * title comes from column 8 and isLocal from column 19.
     */
    @Override
    public PushInfoEntity readEntity(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, offset},
                "calranex/business/push/data/dao/PushInfoEntityDao", "readEntity",
                "Laiting/business/push/data/model/PushInfoEntity;", "Landroid/database/Cursor;I")) {
            return (PushInfoEntity) MagiRain.doReturnElseIfBody();
        }
        // Argument order must match the PushInfoEntity constructor parameter order as well as the
        // column order written by bindValues.
        PushInfoEntity entity = new PushInfoEntity(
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
                cursor.getInt(offset + 15), //sendTime
                cursor.getLong(offset + 16)//laseSendTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same columns, so a reloaded instance
     * is refreshed in place. Its offsets must stay in step with the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, PushInfoEntity entity, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, offset},
                "calranex/business/push/data/dao/PushInfoEntityDao", "readEntity", "V",
                "Landroid/database/Cursor;Laiting/business/push/data/model/PushInfoEntity;I")) {
            MagiRain.doElseIfBody();
            return;
        }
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
        // Any non-zero stored value gives true, matching the 1 or 0 written in bindValues.
        entity.setIsLocal(cursor.getShort(offset + 14) != 0);
        entity.setSendTime(cursor.getInt(offset + 15));
        entity.setLaseSendTime(cursor.getLong(offset + 16));
    }

    /**
     * Stores the row id SQLite returned for the insert in the entity and returns it as the key, so
     * getKey and hasKey see the new id afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(PushInfoEntity entity, long rowId) {
        if (MagiRain.interceptMethod(this, new Object[]{entity, rowId}, "calranex/business/push/data/dao/PushInfoEntityDao",
                "updateKeyAfterInsert", "Ljava/lang/Long;", "Laiting/business/push/data/model/PushInfoEntity;J")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of a dereference.
     */
    @Override
    public Long getKey(PushInfoEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/push/data/dao/PushInfoEntityDao",
                "getKey", "Ljava/lang/Long;", "Laiting/business/push/data/model/PushInfoEntity;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Only checks whether an id is set: an entity with a null id gives false, and after
     * updateKeyAfterInsert stores row id 7 it gives true.
     */
    @Override
    public boolean hasKey(PushInfoEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/push/data/dao/PushInfoEntityDao",
                "hasKey", "Z", "Laiting/business/push/data/model/PushInfoEntity;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return entity.getId() != null;
    }
}
