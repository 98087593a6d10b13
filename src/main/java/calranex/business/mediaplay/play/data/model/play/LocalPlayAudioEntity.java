/*
 * Holds one row of "playlist_local" in the shape LocalPlayAudioEntityDao maps it. The DAO reads
 * and writes the public fields directly and reaches the key only through getId and setId. The
 * class is Serializable, so a whole instance can go through Java serialization.
 */
package calranex.business.mediaplay.play.data.model.play;

import java.io.Serializable;

/**
 * One row of the local play queue (table "playlist_local"): the audio, the album fields copied
 * onto it, and the queue-level fields copied onto every row (see PlayQueueListEntity).
 */
public class LocalPlayAudioEntity implements Serializable {

    /**
     * Null until the row is inserted or read. The DAO then sets it to the SQLite row id.
     */
    private Long id;
    public String mAudioId;
    public String mAudioName;
    public String mPhotoUrl;
    public String mColId;
    public String mColName;
    /**
     * Persisted as 1 or 0 in the column collection_sub.
     */
    public boolean isRssed;
    public String mAudioUrl;
    public int mAudioDuration;
    public String mAuthorNames;
    public long mCreateTime;
    public int mIsLike;
    public int typeFromServer;
    public String mStatus;
    public String announcerNames;

    public int pageIndex;
    public String currentAudioId;
    public int currentOrder;
    public int totalAudioNum;
    public int totalPageNum;
    public int process;
    public String sourceName;
    public int hasPlayTime;
    public int hasPaid;
    public String salePrice;
    public String originalPrice;
    public int isNeedBuy;
    public int trial;
    public String token;
    public int downloadStatus;
    public int hasCopyright;
    public long audioSize;

    public int priceType;
    public int audioIsNeedBuy;
    public int audioHasPaid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMAudioId() {
        return mAudioId;
    }

    public void setMAudioUrl(String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
    }
}
