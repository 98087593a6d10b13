/*
 * Holds one push message as public fields that serve three mappings: fastjson fills the annotated
 * fields from JSON by their snake_case keys, the table DAO stores and queries them, and Parcelable
 * lets an instance travel through an Android Parcel. Parceling is order-based: writeToParcel and
 * the Parcel constructor must handle the same fields in the same order with matching types, or
 * every later field is read from the wrong bytes. The no-argument constructor keeps the field
 * defaults, while the full constructor and the Parcel constructor replace all of them.
 */
package calranex.business.push.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PushInfoEntity implements Parcelable {
    /**
     * Boxed so it can hold null; BaseDao uses Long as this entity's key type.
     */
    public Long id;

    /**
     * userId, id, startTime, sendTime and laseSendTime carry no JSONField annotation, so fastjson
     * maps them under their Java field names.
     */
    public String userId;

    /**
     * 消息id
     */
    @JSONField(name = "msg_id")
    public int msgId;

    /**
     * 消息标题
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 消息内容
     */
    @JSONField(name = "content")
    public String content;

    /**
     * 消息大图内容
     */
    @JSONField(name = "big_content")
    public String bigContent;

    /**
     * 消息过期时间 结束时间
     */
    @JSONField(name = "expire_time")
    public long expireTime = -1;
    /**
     * 消息生效时间 开始时间
     */
    public long startTime;
    /**
     * 允许下发消息间隔
     */
    @JSONField(name = "allow_interval_time")
    public float allowIntervalTime = 0F;
    /**
     * 消息跳转链接
     */
    @JSONField(name = "route_info")
    public String routeInfo;
    /**
     * 消息展示方式
     */
    @JSONField(name = "render_mode")
    public int renderMode = 0;
    /**
     * 消息行为类型
     */
    @JSONField(name = "action_type")
    public int actionType;
    /**
     * 消息图片链接
     */
    @JSONField(name = "pic_url")
    public String picUrl;
    /**
     * 消息大图的图片链接
     */
    @JSONField(name = "big_pic_url")
    public String bigPicUrl;
    /**
     * 是否为本地推送
     */
    @JSONField(name = "is_local")
    public boolean isLocal = false;

    /**
     * 接受推送的次数
     */
    public int sendTime;

    /**
     * 上次接受push的时间
     */
    public long laseSendTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigContent() {
        return bigContent;
    }

    public void setBigContent(String bigContent) {
        this.bigContent = bigContent;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getAllowIntervalTime() {
        return allowIntervalTime;
    }

    public void setAllowIntervalTime(float allowIntervalTime) {
        this.allowIntervalTime = allowIntervalTime;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isDirectSend) {
        this.isLocal = isDirectSend;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public long getLaseSendTime() {
        return laseSendTime;
    }

    public void setLaseSendTime(long laseSendTime) {
        this.laseSendTime = laseSendTime;
    }

    /**
     * Keeps the declared defaults: expireTime -1, allowIntervalTime 0, renderMode 0 and isLocal
     * false, with every other field at its Java zero or null.
     */
    public PushInfoEntity() {
    }

    /**
     * Assigns all seventeen fields and overrides every declared default, so a caller passing 0 for
     * expireTime gets 0, not the -1 the no-argument constructor leaves.
     */
    public PushInfoEntity(Long id, String userId, int msgId, String title, String content, String bigContent,
            long expireTime, long startTime, float allowIntervalTime, String routeInfo, int renderMode,
            int actionType, String picUrl, String bigPicUrl, boolean isLocal, int sendTime, long laseSendTime) {
        this.id = id;
        this.userId = userId;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.bigContent = bigContent;
        this.expireTime = expireTime;
        this.startTime = startTime;
        this.allowIntervalTime = allowIntervalTime;
        this.routeInfo = routeInfo;
        this.renderMode = renderMode;
        this.actionType = actionType;
        this.picUrl = picUrl;
        this.bigPicUrl = bigPicUrl;
        this.isLocal = isLocal;
        this.sendTime = sendTime;
        this.laseSendTime = laseSendTime;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; id uses readValue with
     * Long's class loader because it was written with writeValue, which stores a type tag and
     * allows null.
     */
    protected PushInfoEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        userId = in.readString();
        msgId = in.readInt();
        title = in.readString();
        content = in.readString();
        bigContent = in.readString();
        expireTime = in.readLong();
        startTime = in.readLong();
        allowIntervalTime = in.readFloat();
        routeInfo = in.readString();
        renderMode = in.readInt();
        actionType = in.readInt();
        picUrl = in.readString();
        bigPicUrl = in.readString();
        // A boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isLocal = in.readByte() != 0;
        sendTime = in.readInt();
        laseSendTime = in.readLong();
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by the name CREATOR to
     * rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PushInfoEntity> CREATOR = new Creator<PushInfoEntity>() {
        @Override
        public PushInfoEntity createFromParcel(Parcel in) {
            return new PushInfoEntity(in);
        }

        @Override
        public PushInfoEntity[] newArray(int size) {
            return new PushInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong keeps a null id representable; writeLong would unbox
        // the Long and throw a NullPointerException on null.
        dest.writeValue(id);
        // writeString accepts null, and readString returns it as null, so unset text fields
        // survive the round trip.
        dest.writeString(userId);
        dest.writeInt(msgId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(bigContent);
        dest.writeLong(expireTime);
        dest.writeLong(startTime);
        dest.writeFloat(allowIntervalTime);
        dest.writeString(routeInfo);
        dest.writeInt(renderMode);
        dest.writeInt(actionType);
        dest.writeString(picUrl);
        dest.writeString(bigPicUrl);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(sendTime);
        dest.writeLong(laseSendTime);
    }
}
