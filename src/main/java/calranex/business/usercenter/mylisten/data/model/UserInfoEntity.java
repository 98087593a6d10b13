/*
 * Maps the user-info JSON reply through fastjson: a status with code and message, and a data block
 * of display texts (welcome, user info, title, subtitle) plus like and history totals.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    @JSONField(name = "status")
    public StatusEntity mStatus;

    @JSONField(name = "data")
    public DataEntity mData;

    public static class StatusEntity implements Serializable {

        @JSONField(name = "code")
        public int mCode;

        @JSONField(name = "msg")
        public String mMsg;
    }

    public static class DataEntity implements Serializable {
        @JSONField(name = "welcome")
        public String mWelcome;

        /**
         * user_info arrives as a plain string, not a nested object, so any structure inside it is
         * left to the reader.
         */
        @JSONField(name = "user_info")
        public String mUserInfo;

        @JSONField(name = "title")
        public String mTitle;

        @JSONField(name = "sub_title")
        public String mSubTitle;

        @JSONField(name = "like_total")
        public int mLikeTotal;

        @JSONField(name = "history_total")
        public int mHistoryTotal;
    }
}
