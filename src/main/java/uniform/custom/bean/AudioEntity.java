package uniform.custom.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uniform.custom.utils.TimeFormat;

/**
 * One audio of an album, as the album, play-queue and download lists return it. Durations and
 * play times are in seconds; mCreateTime is a unix time in seconds.
 */
public class AudioEntity implements Serializable {
    public static final int CAN_TRAIL = 1;
    public static final int DONOT_NEED_PAY = 0;
    public static final int NEED_PAY = 1;
    public static final int HAS_PAID = 1;

    @JSONField(name = "audio_id")
    public String mAudioId;
    @JSONField(name = "audio_name")
    public String mName;
    @JSONField(name = "photo_url")
    public String mPhotoUrl;
    @JSONField(name = "audio_url")
    public String mAudioUrl;
    @JSONField(name = "audio_duration")
    public int mAudioDuration;
    @JSONField(name = "collection_id")
    public String mColId;
    /**
     * "1" is online; anything else is offline.
     */
    @JSONField(name = "audio_status")
    public String mStatus = "1";
    @JSONField(name = "audio_like")
    public int mIsLike;
    @JSONField(name = "audio_timer")
    public int mHasPlayTime;
    @JSONField(name = "create_time")
    public long mCreateTime;
    @JSONField(name = "audio_play_counter")
    public long mPlayNum;
    @JSONField(name = "author_names")
    public String mAuthorNames;
    @JSONField(name = "announcer_names")
    public String announcerNames;
    @JSONField(name = "cost")
    public String mSalePrice;
    @JSONField(name = "original_price")
    public String mOriginalPrice;
    @JSONField(name = "audio_index")
    public int audioIndex;
    @JSONField(name = "audio_size")
    public long audioSize;
    @JSONField(name = "source_update_time")
    public long sourceUpdateTime;
    @JSONField(name = "download_url")
    public String downloadUrl;
    @JSONField(name = "enc_info")
    public String encInfo;
    @JSONField(name = "trial")
    public int trial;
    @JSONField(name = "payable")
    public int isNeedPay;
    @JSONField(name = "has_paid")
    public int hasPaid;
    /**
     * Play progress in percent.
     */
    @JSONField(name = "process")
    public int process;
    @JSONField(name = "is_new")
    public boolean isNew;

    // Local state, not sent by the server.
    /**
     * Download state of this audio (0 none, 1 downloading, 2 waiting, 3 paused, 4 done, 5 failed).
     */
    public int downloadStatus;
    public int pageIndex;
    public boolean isSelect;
    public boolean isLastListenAudio;

    public boolean isOffline() {
        return !"1".equals(mStatus);
    }

    public boolean isNeedPay() {
        return isNeedPay == NEED_PAY;
    }

    public boolean hadPay() {
        return hasPaid == HAS_PAID;
    }

    /**
     * An audio already handed to the downloader is handled and can no longer be chosen.
     */
    public boolean isHandler() {
        return downloadStatus != 0;
    }

    public String getFormatDuration() {
        return TimeFormat.formatTime(mAudioDuration);
    }

    public String getFormatCreatTime() {
        if (mCreateTime <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(mCreateTime * 1000));
    }

    public String getFormatPlayNum() {
        if (mPlayNum >= 100000000) {
            return String.format(Locale.CHINA, "%.1f亿", mPlayNum / 100000000.0f);
        } else if (mPlayNum > 10000) {
            return String.format(Locale.CHINA, "%.1f万", mPlayNum / 10000.0f);
        }
        return String.valueOf(mPlayNum);
    }

    public String getFormatPlayProgress() {
        if (process <= 0) {
            return "";
        } else if (process >= 100) {
            return "已播完";
        }
        return "已播" + process + "%";
    }
}
