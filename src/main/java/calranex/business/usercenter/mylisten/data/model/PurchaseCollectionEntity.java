/*
 * Maps a paged purchased-collection JSON reply through fastjson, with @JSONField binding each wire
 * key to a field. Its shape mirrors the play-history reply: a status, a data block with total, rn,
 * pn and a row list. Each row carries only collection fields plus an optional reading_audio item.
 * The single helper, isCollOffline, defers to MagiRain.interceptMethod and returns that call's
 * value when it returns true.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.List;

public class PurchaseCollectionEntity implements Serializable {
    private static final long serialVersionUID = -7157740830687502129L;
    @JSONField(name = "status")
    public StatusEntity mStatus;

    @JSONField(name = "data")
    public DataEntity mData;

    public static class StatusEntity implements Serializable {
        private static final long serialVersionUID = 7279393821056403048L;
        @JSONField(name = "code")
        public int mCode;

        @JSONField(name = "msg")
        public String mMsg;
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 3785048944115862030L;
        @JSONField(name = "total")
        public int mTotal;

        @JSONField(name = "rn")
        public int mRn;

        @JSONField(name = "pn")
        public int mPn;

        /**
         * Rows of the current page; fastjson leaves this null if the reply has no list key.
         */
        @JSONField(name = "list")
        public List<ListEntity> mList;

        public static class ListEntity implements Serializable {
            @JSONField(name = "collection_id")
            public String mCollectionId;

            @JSONField(name = "collection_name")
            public String mCollectionName;

            @JSONField(name = "cover_url")
            public String mCoverUrl;

            @JSONField(name = "new_count")
            public int mNewCount;

            @JSONField(name = "play_counter")
            public int playCount;

            @JSONField(name = "collection_desc")
            public String collectionDesc;

            @JSONField(name = "sub_counter")
            public int subscribeCount;

            @JSONField(name = "collection_status")
            public int mCollectionStatus;

            public boolean isCollOffline(){
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/data/model/PurchaseCollectionEntity$DataEntity$ListEntity",
                        "isCollOffline", "Z", "")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                // Any mCollectionStatus other than 1 counts as offline; if collection_status is
                // absent, the field stays 0 and the row reports offline.
                return mCollectionStatus != 1 ;
            }

            /**
             * Carries the id and name found under the row's reading_audio key.
             */
            public class ReadingAudio implements Serializable {
                @JSONField(name = "audio_id")
                public String audioId;

                @JSONField(name = "audio_name")
                public String audioName;
            }

            @JSONField(name = "reading_audio")
            public ReadingAudio readingAudio;
        }

    }
}
