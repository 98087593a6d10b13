/*
 * Holds one push message: id, msgid, title, content and an expiry time, and can fill itself from a
 * JSON payload with parseJson. Fields start as empty strings and the construction time, so a model
 * whose JSON has no expire_time counts as expired by isOvertime as soon as the clock moves past
 * its creation. TITLE and CONTENT double as JSON keys in parseJson, and MSG_KEY's value is
 * appended to the content. Every accessor first passes its call to MagiRain.interceptMethod and,
 * when that returns true, uses MagiRain's result instead of its own body.
 */
package service.push.msgduprv.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class MsgModel implements Serializable {
	/**
	 * These two private keys are the JSON names that parseJson reads, and they differ from the
	 * public MSGID and EXPIRETIME names.
	 */
	private static final String MSG_ID = "msg_id";
	private static final String EXPIRE_TIME = "expire_time";

	private String id = "";
	private String msgId = "";
	private String title = "";
	private String content = "";
	/**
	 * The expiry defaults to the moment the model is constructed.
	 */
	private Date expireTime = new Date();
	public static final String ID = "_id";
	public static final String MSGID = "msgId";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String EXPIRETIME = "expireTime";
	public static final String MSG_KEY = "msg_key";

	public String getId() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "getId", "Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return id;
	}

	public void setId(String id) {
		if (MagiRain.interceptMethod(this, new Object[]{id}, "service/push/msgduprv/model/MsgModel", "setId", "V", "Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
		}
		else {
			this.id = id;
		}
	}

	public String getMsgid() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "getMsgid", "Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return msgId;
	}

	public void setMsgid(String msgid) {
		if (MagiRain.interceptMethod(this, new Object[]{msgid}, "service/push/msgduprv/model/MsgModel", "setMsgid", "V", "Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
		}
		else {
			this.msgId = msgid;
		}
	}

	public Date getExpireTime() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "getExpireTime", "Ljava/util/Date;", "")) {
			return (Date) MagiRain.doReturnElseIfBody();
		}
		return expireTime;
	}

	/**
	 * Stores the given Date as it is; the long overload below builds a Date from milliseconds
	 * since the epoch.
	 */
	public void setExpiretime(Date expiretime) {
		if (MagiRain.interceptMethod(this, new Object[]{expiretime}, "service/push/msgduprv/model/MsgModel", "setExpiretime", "V", "Ljava/util/Date;")) {
			MagiRain.doElseIfBody();
		}
		else {
			this.expireTime = expiretime;
		}
	}

	public void setExpiretime(long expiretime) {
		if (MagiRain.interceptMethod(this, new Object[]{expiretime}, "service/push/msgduprv/model/MsgModel", "setExpiretime", "V", "J")) {
			MagiRain.doElseIfBody();
		}
		else {
			// For example, setExpiretime(60000L) sets the expiry to 60 seconds after the epoch.
			this.expireTime = new Date(expiretime);
		}
	}

	public String getTitle() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "getTitle", "Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return title;
	}

	public void setTitle(String title) {
		if (MagiRain.interceptMethod(this, new Object[]{title}, "service/push/msgduprv/model/MsgModel", "setTitle", "V", "Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
		}
		else {
			this.title = title;
		}
	}

	public String getContent() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "getContent", "Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return content;
	}

	public void setContent(String content) {
		if (MagiRain.interceptMethod(this, new Object[]{content}, "service/push/msgduprv/model/MsgModel", "setContent", "V", "Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
		}
		else {
			this.content = content;
		}
	}

	/**
	 * The message is expired only when the current time is strictly later than the expiry. With an
	 * expiry of 1000 ms, a current time of 1000 gives false and 1001 gives true.
	 */
	public boolean isOvertime() {
		if (MagiRain.interceptMethod(this, new Object[]{
		}, "service/push/msgduprv/model/MsgModel", "isOvertime", "Z", "")) {
			return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
		}
		long cur = System.currentTimeMillis();
		if (cur > expireTime.getTime()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Only keys that are present and non-null overwrite a field, and absent keys keep their
	 * current values; json itself must not be null.
	 */
	public void parseJson(JSONObject json) {
		if (MagiRain.interceptMethod(this, new Object[]{json}, "service/push/msgduprv/model/MsgModel", "parseJson", "V", "Lorg/json/JSONObject;")) {
			MagiRain.doElseIfBody();
		}
		else {
			if (!json.isNull(MSG_ID)) {
				msgId = json.optString(MSG_ID);
			}
			if (!json.isNull(EXPIRE_TIME)) {
				// expire_time is given in seconds
				long expire = json.optLong(EXPIRE_TIME);
				// An expire_time of 60 becomes 60000 ms. The multiplication is done in long, so
				// large second counts do not overflow int.
				expireTime = new Date(expire * 1000);
			}

			if (!json.isNull(TITLE)) {
				title = json.optString(TITLE);
			}
			if (!json.isNull(CONTENT)) {
				content = json.optString(CONTENT);
			}
			// msg_key is appended after content has been read, so content "abc" with msg_key "1"
			// becomes "abc1", and msg_key alone gives just its own value. Because updateMsg
			// compares title and content, different msg_key values keep otherwise identical
			// messages apart.
			if (!json.isNull(MSG_KEY)) {
				content = content + json.optString(MSG_KEY);
			}
		}
	}
}
