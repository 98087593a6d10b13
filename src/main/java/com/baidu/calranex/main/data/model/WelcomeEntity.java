/*
 * Holds a parsed welcome response as plain public fields: a status pair and a data block whose
 * info object carries collection, audio, theme, dialog and other display fields. Fastjson
 * @JSONField annotations bind each snake_case JSON key to a camelCase field, often with a
 * different name, so renaming a Java field leaves the wire format alone while editing a name
 * attribute changes it. Every nested type is an inner class implementing Serializable, like the
 * outer class, so the whole tree can go where a Serializable is expected. Nothing here validates
 * or fills defaults, so fields not set by parsing keep null or 0.
 */
package com.baidu.calranex.main.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @purpose welcome data
 */
public class WelcomeEntity implements Serializable{

    /**
     * Status of the response; code and msg carry no annotation, so they are bound to JSON keys of
     * the same names.
     */
    public class Status implements Serializable {
        public int code;
        public String msg;
    }

    /**
     * Payload block; type is read from the type key as a raw int, and nothing here attaches
     * meaning to its values.
     */
    public class Data implements Serializable {
        public int type;
        public Info info;

        /**
         * Flat holder of the detail fields; some JSON keys are declared twice under different Java
         * names (collection_id, collection_name, play_counter), so each such pair is bound to one
         * key.
         */
        public class Info implements Serializable {
            @JSONField(name = "recom_desc")
            public String recomDesc;
            @JSONField(name = "cover_url")
            public String coverUrl;
            @JSONField(name = "play_counter")
            public int playCounter;
            @JSONField(name = "collection_id")
            public String collectionId;
            @JSONField(name = "collection_name")
            public String collectionName;
            @JSONField(name = "collection_desc")
            public String collectionDesc;
            @JSONField(name = "audio_url")
            public String audioUrl;
            @JSONField(name = "audio_name")
            public String audioName;
            @JSONField(name = "audio_id")
            public String audioId;
            @JSONField(name = "audio_cnt")
            public int audioCnt;
            /**
             * Bound to the same collection_id key as collectionId above, just as
             * audioCollectionName shares collection_name with collectionName.
             */
            @JSONField(name = "collection_id")
            public String audioCollectionId;
            @JSONField(name = "collection_name")
            public String audioCollectionName;

            @JSONField(name = "dialog_type")
            public int dialogType;
            /**
             * The huodong_* keys map to fields with a business prefix, so match against the server
             * payload by JSON key, not by field name.
             */
            @JSONField(name = "huodong_id")
            public String businessId;
            @JSONField(name = "huodong_sign")
            public String businessSign;
            @JSONField(name = "huodong_expire")
            public String businessExpire;
            @JSONField(name = "huodong_type")
            public int businessType;
            @JSONField(name = "theme_cover_url")
            public String themeCoverUrl;
            @JSONField(name = "theme_id")
            public String themeId;
            @JSONField(name = "theme_desc")
            public String themeDesc;
            @JSONField(name = "collection_status")
            public String collectionStatus;
            @JSONField(name = "theme_status")
            public String themeStatus;
            /**
             * The collection key holds a nested object, parsed into the Collection type below
             * rather than read as a string.
             */
            @JSONField(name = "collection")
            public Collection collection;
            @JSONField(name = "theme_intro")
            public String themeIntro;
            @JSONField(name = "theme_title")
            public String themeTitle;
            @JSONField(name = "tags")
            public String tags;
            @JSONField(name = "route_url")
            public String routeUrl;
            /**
             * Repeats keys that Info also declares at its own level, so the same names can be read
             * from the nested collection object.
             */
            public class Collection implements Serializable {
                @JSONField(name = "recom_desc")
                public String recomDesc;
                @JSONField(name = "cover_url")
                public String coverUrl;
                @JSONField(name = "play_counter")
                public int playCounter;
                @JSONField(name = "collection_id")
                public String collectionId;
                @JSONField(name = "collection_name")
                public String collectionName;
                @JSONField(name = "collection_desc")
                public String collectionDesc;
                @JSONField(name = "audio_cnt")
                public int audioCnt;
                @JSONField(name = "collection_status")
                public String collectionStatus;
                @JSONField(name = "sub_counter")
                public int subCounter;
                @JSONField(name = "podcaster_name")
                public String podcasterName;
                @JSONField(name = "source_name")
                public String sourceName;
            }

            @JSONField(name = "audio_status")
            public String audioStatus;
            /**
             * The zdl_* keys map to fields with unrelated names, for example zdl_hint to
             * contentDesc and zdl_btn_cancel_txt to dialogNegativeDesc.
             */
            @JSONField(name = "zdl_expire")
            public String zdlExpire;
            @JSONField(name = "zdl_hint")
            public String contentDesc;
            @JSONField(name = "zdl_route_url")
            public String zdlRoute;
            @JSONField(name = "zdl_sign")
            public String zdlSign;
            @JSONField(name = "zdl_status")
            public int zdlStatus;
            @JSONField(name = "zdl_btn_cancel_txt")
            public String dialogNegativeDesc;
            @JSONField(name = "zdl_btn_suc_txt")
            public String dialogPositiveDesc;




            @JSONField(name = "sub_counter")
            public int subCounter;
            @JSONField(name = "podcaster_name")
            public String podcasterName;
            @JSONField(name = "source_name")
            public String sourceName;
            @JSONField(name = "audio_timer")
            public int audioTimer;
            @JSONField(name = "audio_played")
            public int audioPlayed;
            @JSONField(name = "audio_duration")
            public String audioDuration;
            @JSONField(name = "audio_create_time")
            public String audioCreateTime;
            @JSONField(name = "audio_like")
            public int audioLike;
            /**
             * btn_suc_txt has no zdl_ prefix and is a separate key from zdl_btn_suc_txt, which
             * fills dialogPositiveDesc.
             */
            @JSONField(name = "btn_suc_txt")
            public String successText;
            /**
             * Shares the play_counter key with playCounter declared near the top of Info.
             */
            @JSONField(name = "play_counter")
            public int audioPlayCounter;
            @JSONField(name = "process")
            public int process;
            @JSONField(name = "retry")
            public int retry;
            @JSONField(name = "author_names")
            public String authorNames;
            @JSONField(name = "announcer_names")
            public String announcerNames;
            @JSONField(name = "photo_url")
            public String photoUrl;
        }
    }
    /**
     * Top-level fields, bound to the status and data keys of the same names.
     */
    public Status status;
    public Data data;
}
