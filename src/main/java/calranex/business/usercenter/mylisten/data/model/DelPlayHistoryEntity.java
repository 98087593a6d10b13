/*
 * Holds the JSON reply to a play-history delete: a status object with a code and message, plus a
 * data list whose element type is left open.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DelPlayHistoryEntity implements Serializable{
    @JSONField(name = "status")
    public StatusEntity mStatus;

    @JSONField(name = "data")
    public List<?> mData;

    public static class StatusEntity implements Serializable{
        @JSONField(name = "code")
        public int mCode;

        @JSONField(name = "msg")
        public String mMsg;
    }
}
