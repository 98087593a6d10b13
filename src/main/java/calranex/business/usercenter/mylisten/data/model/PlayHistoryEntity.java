/*
 * Maps a paged play-history JSON reply through fastjson, with each @JSONField name binding a
 * snake_case key to a field, so Java names can differ from wire names. The reply nests a status, a
 * data block with total, rn, pn and the row list, and per-row audio, collection, payment and
 * progress fields. Each row also answers three yes/no questions from its own fields: whether the
 * audio is offline, whether its collection is offline, and whether it may be played. Those helpers
 * first ask MagiRain.interceptMethod, and when that returns true they return its value instead of
 * running their own test.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.List;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;

public class PlayHistoryEntity implements Serializable {
    private static final long serialVersionUID = 7417076620133040422L;
    @JSONField(name = "status")
    public StatusEntity mStatus;

    @JSONField(name = "data")
    public DataEntity mData;

    public static class StatusEntity implements Serializable {

        private static final long serialVersionUID = -7410960460515590066L;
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

        @JSONField(name = "list")
        public List<ListEntity> mList;

        public static class ListEntity implements Serializable {

            @JSONField(name = "audio_id")
            public String mAudioId;

            @JSONField(name = "audio_name")
            public String mAudioName;

            @JSONField(name = "audio_index")
            public int audioIndex;

            @JSONField(name = "audio_size")
            public long audioSize;

            @JSONField(name = "cover_url")
            public String mCoverUrl;

            @JSONField(name = "photo_url")
            public String mPhotoUrl;

            @JSONField(name = "collection_id")
            public String mCollectionId;

            @JSONField(name = "collection_name")
            public String mCollectionName;

            @JSONField(name = "audio_timer")
            public float mAudioTimer;

            @JSONField(name = "audio_duration")
            public float mAudioDuration;

            @JSONField(name = "audio_status")
            public int mAudioStatus;

            @JSONField(name = "collection_status")
            public int mCollectionStatus;

            @JSONField(name = "new_count")
            public int mNewCount;

            @JSONField(name = "process")
            public int mProess;

            @JSONField(name = "play_counter")
            public int playCount;

            @JSONField(name = "collection_desc")
            public String collectionDesc;

            @JSONField(name = "sub_counter")
            public int subscribeCount;

            @JSONField(name = "audio_statics_play_timer")
            public long audioStaticsPlayTimer;

            @JSONField(name = "has_copyright")
            public int hasCopyright;

            /**
             * Only consulted by isCanPlay, and only when payable equals AlbumEntity.NEED_PAY.
             */
            @JSONField(name = "has_paid")
            public boolean hasPaid;

            /**
             * Filled from the JSON key payable and compared in isCanPlay against
             * AlbumEntity.DONOT_NEED_PAY and AlbumEntity.NEED_PAY.
             */
            @JSONField(name = "payable")
            public int isNeedBuy;

            @JSONField(name = "trial")
            public int trial;

            /**
             * ---------------以下字段为本地字段--------------------
             */

            /**
             * 下载状态
             */
            public int downloadStatus;

            /**
             * Treats every status other than 1 as offline; a row whose JSON lacks audio_status
             * keeps the int default 0 and so reports offline.
             */
            public boolean isOffline(){
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity",
                        "isOffline", "Z", "")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                return mAudioStatus != 1 ;
            }

            /**
             * Same rule as isOffline but on mCollectionStatus: 1 means online, and any other
             * value, including a missing key left at 0, means offline.
             */
            public boolean isCollOffline(){
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity",
                        "isCollOffline", "Z", "")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                return mCollectionStatus != 1 ;
            }
            public boolean isCanPlay(){
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity",
                        "isCanPlay", "Z", "")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                // Because && binds tighter than ||, this reads as: free, or trial allowed, or
                // (needs payment and paid). For example, payable equal to NEED_PAY with hasPaid
                // false and trial not CAN_TRAIL gives false; setting hasPaid to true gives true.
                return isNeedBuy == AlbumEntity.DONOT_NEED_PAY || trial == AudioEntity.CAN_TRAIL || isNeedBuy == AlbumEntity.NEED_PAY && hasPaid;
            }
            /**
             * Holds the id and name given under the row's reading_audio key.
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
