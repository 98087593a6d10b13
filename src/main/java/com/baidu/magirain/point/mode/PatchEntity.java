/*
 * Serializable JSON shape of the patch-config response, bound by fastjson through the JSONField
 * names. "status" holds a code and a message; "data.form_data.android_patch_info" holds a list of
 * patch entries, each with its name, download URL, phone lists, switch, app version and
 * description.
 */
package com.baidu.magirain.point.mode;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * patch实体
 */
public class PatchEntity implements Serializable{
    private static final long serialVersionUID = 4452803239063143562L;
    @JSONField(name = "data")
    public DE mData;
    @JSONField(name = "status")
    public SE mStatus;

    @SuppressWarnings("all")
    public static class DE implements Serializable {
        @JSONField(name = "form_data")
        public FDE mFormData;

        @SuppressWarnings("all")
        public static class FDE implements Serializable {
            /**
             * One entry per patch; the field stays null when the key is absent from the JSON.
             */
            @JSONField(name = "android_patch_info")
            public List<APIE> mAndroidPatchInfo;

            @SuppressWarnings("all")
            public static class APIE implements Serializable {
                @JSONField(name = "patch_name")
                public String mPatchName;
                @JSONField(name = "patch_url")
                public String mPatchUrl;
                @JSONField(name = "close_phone_list")
                public String mClosePhoneList;
                @JSONField(name = "open_phone_list")
                public String mOpenPhoneList;
                /**
                 * Primitive, so it reads false when the key is missing.
                 */
                @JSONField(name = "is_open")
                public boolean mIsOpen;
                @JSONField(name = "app_ver")
                public String mAppVer;
                @JSONField(name = "patch_desc")
                public String mPatchDesc;
            }
        }
    }

    @SuppressWarnings("all")
    public static class SE implements Serializable {
        @JSONField(name = "code")
        public int mCode;
        /**
         * Declared as Object so that any JSON value type given for "msg" binds.
         */
        @JSONField(name = "msg")
        public Object mMsg;
    }
}
