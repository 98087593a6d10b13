/*
 * Fastjson model for the status header of a server reply, mapping the JSON keys status, code and
 * msg onto these public fields.
 */
package service.frame.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommonHeaderEntity implements Serializable{

	/** 状态对象 */
	@JSONField(name = "status")
	public StatusEntity mStatus;

	/** 状态对象 */
	public static class StatusEntity implements Serializable {
		/** 返回码 */
		@JSONField(name = "code")
		public int mCode;

		/** 错误消息 */
		@JSONField(name = "msg")
		public String mMsg;

	}

}
