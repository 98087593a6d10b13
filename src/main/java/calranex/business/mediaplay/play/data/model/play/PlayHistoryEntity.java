/*
 * Holds one record of audio play history: audio and collection identifiers and names, duration and
 * timer values, paging fields, read time, status, photo URL, user id, upload state and cache path.
 * Fastjson maps most fields to snake_case JSON keys through JSONField, and Java serialization is
 * enabled with a fixed version id. Every accessor and both compareTo methods first pass their
 * arguments and type descriptors to MagiRain.interceptMethod. When that returns true, they hand
 * back MagiRain's result instead of running their own body. Sorting uses readTime, so later reads
 * come before earlier ones.
 */
package calranex.business.mediaplay.play.data.model.play;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

/**
 * 播放的历史
 */
public class PlayHistoryEntity implements Serializable, Comparable {

    /**
     * Kept fixed so serialized instances stay readable while the class stays compatible; changing
     * this value makes previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -995928828202971306L;

    /**
     * Boxed Long, so it can be null, as it is on objects built with the no-argument constructor
     * until an id is assigned.
     */
    public Long id;

    /**
     * The JSONField name sets the JSON key fastjson reads and writes, here audio_id rather than
     * audioId; renaming the Java field leaves the key unchanged, but editing the annotation does
     * not.
     */
    @JSONField(name = "audio_id")
    public String audioId;

    @JSONField(name = "audio_name")
    public String audioName;

    @JSONField(name = "audio_duration")
    public long audioDuration;

    @JSONField(name = "audio_timer")
    public long audioTimer;

    @JSONField(name = "audio_statics_play_timer")
    public long audioStaticsPlayTimer;

    @JSONField(name = "collection_id")
    public String colId;

    @JSONField(name = "collection_name")
    public String colName;

    /**
     * Starts at -1 rather than Java's default 0 when the no-argument constructor is used; the full
     * constructor overwrites it with whatever the caller passes.
     */
    @JSONField(name = "pn")
    public int pn = -1;

    @JSONField(name = "offset")
    public int offset;

    @JSONField(name = "order")
    public int order;

    /**
     * The only field compareTo looks at, so it alone decides where a record lands when history
     * entries are sorted.
     */
    @JSONField(name = "read_time")
    public long readTime;

    @JSONField(name = "play_status")
    public String playStatus;

    @JSONField(name = "photo_url")
    public String photoUrl;

    /**
     * uid, uploadState and cachePath carry no JSONField, so fastjson uses their plain field names
     * as JSON keys.
     */
    public String uid;

    public int uploadState;

    public String cachePath;

    /**
     * Raw Comparable entry point used by generic sorting; the argument is cast to
     * PlayHistoryEntity, so any other type throws ClassCastException. A null argument throws
     * NullPointerException in the typed overload when it reads readTime, unless MagiRain
     * intercepts first.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (MagiRain.interceptMethod(this, new Object[]{o},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "compareTo", "I",
                "Ljava/lang/Object;")) {
            // MagiRain's result arrives as Object and is cast to Integer and unboxed, so it must
            // be a non-null Integer or this line throws.
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // The cast makes Java pick the compareTo(PlayHistoryEntity) overload; without it the call
        // would resolve back to this method and recurse until the stack overflows.
        return compareTo((PlayHistoryEntity) o);
    }

    /**
     * Leaves every field at its Java default (null or 0) except pn, which its initializer sets to
     * -1.
     */
    public PlayHistoryEntity() {
        super();
    }


    /**
     * Assigns all seventeen fields directly, without going through the intercepted setters and
     * without any validation, so nulls and any numeric values are stored exactly as given.
     */
    public PlayHistoryEntity(Long id, String audioId, String audioName,
                             long audioDuration, long audioTimer,
                             long audioStaticsPlayTimer, String colId, String colName,
                             int pn, int offset, int order,
                             long readTime, String playStatus, String photoUrl,
                             String uid, int uploadState,String cachePath) {
        super();
        this.id = id;
        this.audioId = audioId;
        this.audioName = audioName;
        this.audioDuration = audioDuration;
        this.audioTimer = audioTimer;
        this.audioStaticsPlayTimer = audioStaticsPlayTimer;

        this.colId = colId;
        this.colName = colName;

        this.pn = pn;
        this.offset = offset;
        this.order = order;

        this.readTime = readTime;
        this.playStatus = playStatus;
        this.photoUrl = photoUrl;

        this.uid = uid;
        this.uploadState = uploadState;
        this.cachePath = cachePath;
    }


    /**
     * Every getter below follows this pattern: if MagiRain intercepts, its value is returned
     * instead of the field; otherwise the field is read. Because the fields are public, code can
     * also read and write them directly, which skips this check.
     */
    public Long getId() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getId", "Ljava/lang/Long;", "")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return id;
    }


    /**
     * Setters follow the same pattern: when intercepted they call doElseIfBody and return without
     * storing the new value.
     */
    public void setId(Long id) {
        if (MagiRain.interceptMethod(this, new Object[]{id},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setId", "V", "Ljava/lang/Long;")) {
            // Runs MagiRain's replacement body; the early return below is what keeps the field
            // unchanged in that case.
            MagiRain.doElseIfBody();
            return;
        }
        this.id = id;
    }


    public String getAudioId() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getAudioId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioId;
    }


    public void setAudioId(String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setAudioId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioId = audioId;
    }


    public String getAudioName() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getAudioName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioName;
    }


    public void setAudioName(String audioName) {
        if (MagiRain.interceptMethod(this, new Object[]{audioName},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setAudioName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioName = audioName;
    }


    public long getAudioDuration() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getAudioDuration", "J", "")) {
            // Long results come back boxed and are unboxed here, so a null result from MagiRain
            // would throw NullPointerException.
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        return audioDuration;
    }


    public void setAudioDuration(long audioDuration) {
        // The long argument is autoboxed to Long to fit the Object array, while the descriptor J
        // still describes a primitive long parameter.
        if (MagiRain.interceptMethod(this, new Object[]{audioDuration},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setAudioDuration", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioDuration = audioDuration;
    }


    public long getAudioTimer() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getAudioTimer", "J", "")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        return audioTimer;
    }


    public void setAudioTimer(long audioTimer) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTimer},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setAudioTimer", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioTimer = audioTimer;
    }


    public long getAudioStaticsPlayTimer() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getAudioStaticsPlayTimer", "J", "")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        return audioStaticsPlayTimer;
    }


    public void setAudioStaticsPlayTimer(long audioStaticsPlayTimer) {
        if (MagiRain.interceptMethod(this, new Object[]{audioStaticsPlayTimer},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setAudioStaticsPlayTimer", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioStaticsPlayTimer = audioStaticsPlayTimer;
    }

    public String getColId() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getColId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return colId;
    }


    public void setColId(String colId) {
        if (MagiRain.interceptMethod(this, new Object[]{colId},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setColId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.colId = colId;
    }


    public String getColName() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getColName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return colName;
    }


    public void setColName(String colName) {
        if (MagiRain.interceptMethod(this, new Object[]{colName},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setColName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.colName = colName;
    }

    /**
     * Returns -1 for objects built with the no-argument constructor whose pn was never set.
     */
    public int getPn() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getPn", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return pn;
    }


    public void setPn(int pn) {
        if (MagiRain.interceptMethod(this, new Object[]{pn},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setPn", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.pn = pn;
    }


    public int getOffset() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getOffset", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return offset;
    }


    public void setOffset(int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{offset},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setOffset", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.offset = offset;
    }


    public int getOrder() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getOrder", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return order;
    }


    public void setOrder(int order) {
        if (MagiRain.interceptMethod(this, new Object[]{order},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setOrder", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.order = order;
    }


    public long getReadTime() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getReadTime", "J", "")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        return readTime;
    }


    public void setReadTime(long readTime) {
        if (MagiRain.interceptMethod(this, new Object[]{readTime},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setReadTime", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.readTime = readTime;
    }


    public String getPlayStatus() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getPlayStatus", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return playStatus;
    }


    public void setPlayStatus(String playStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{playStatus},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setPlayStatus", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.playStatus = playStatus;
    }


    public String getPhotoUrl() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getPhotoUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return photoUrl;
    }


    public void setPhotoUrl(String photoUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{photoUrl},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setPhotoUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.photoUrl = photoUrl;
    }


    public String getUid() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getUid", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return uid;
    }


    public void setUid(String uid) {
        if (MagiRain.interceptMethod(this, new Object[]{uid},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setUid", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.uid = uid;
    }

    public int getUploadState() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getUploadState", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        if (MagiRain.interceptMethod(this, new Object[]{uploadState},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setUploadState", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.uploadState = uploadState;
    }

    public String getCachePath() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "getCachePath", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        if (MagiRain.interceptMethod(this, new Object[]{cachePath},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "setCachePath", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.cachePath = cachePath;
    }

    /**
     * Orders by readTime descending. With this.readTime 200 and entity.readTime 100 the result is
     * -1, so an ascending sort such as Collections.sort places the 200 record first. Equal times
     * give 0, and that stable sort keeps their existing relative order. Using > and == instead of
     * subtraction means large or negative long values cannot overflow into a wrong sign.
     */
    public int compareTo(@NonNull PlayHistoryEntity entity) {
        // This overload differs from compareTo(Object) in the intercept call only by its parameter
        // descriptor, since both share the method name and return descriptor I.
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "calranex/business/mediaplay/play/data/model/play/PlayHistoryEntity", "compareTo", "I",
                "Laiting/business/mediaplay/play/data/model/play/PlayHistoryEntity;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // newest read time first
        return readTime > entity.readTime ? -1 : (readTime == entity.readTime ? 0 : 1);
    }
}
