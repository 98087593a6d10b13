/*
 * Holds one audiobook track as read from JSON, with each field bound to a snake_case key through
 * fastjson @JSONField names, and exposes it through getters, setters and a few derived answers.
 * Every method first calls MagiRain.interceptMethod with the receiver, its arguments boxed in an
 * array, the class path, the method name and JVM type descriptors; when that call returns true,
 * the method returns whatever MagiRain hands back and skips its own body. Four boolean helpers
 * turn int flags into yes or no by comparing against 1. getPlayCountMsg turns the raw play count
 * into a short label scaled to 万 or 亿. Instances are Serializable, as are the BookAudioList pages
 * that hold them.
 */
package calranex.business.album.detail.data.model.book;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import uniform.custom.utils.PriceFormatter;

/**
 * 有声书音频数据 model
 */

public class BookAudio implements Serializable {

    /** 音频ID**/

    @JSONField(name = "audio_id")
    private String audioId;

    /** 音频名称**/
    @JSONField(name = "audio_name")
    private String audioName;

    /** 封面 **/
    @JSONField(name = "photo_url")
    private String photoUrl;

    /** 音频地址**/
    @JSONField(name = "audio_url")
    private String audioUrl;

    /** 播放次数**/
    @JSONField(name = "audio_play_counter")
    private long playCount;

    /** 上线状态 1：上线**/
    @JSONField(name = "audio_status")
    private int audioStatus;

    /** 音频时长**/
    @JSONField(name = "audio_duration")
    private long audioDuration;

    /** 喜欢的人数**/
    @JSONField(name = "audio_like")
    private String audioLike;

    /** 定时选项**/
    @JSONField(name = "audio_timer")
    private String audioTimer;

    /** 已播放的位置**/
    @JSONField(name = "audio_played")
    private String audioPlayed;

    /** 新书旧书标识,true:新,false:旧**/
    @JSONField(name = "is_new")
    private boolean isNew;

    /** 是否付费**/
    @JSONField(name = "payable")
    private int payable;

    /**是否是试听歌曲**/
    @JSONField(name = "trial")
    private int trial;

    /**是否已经付费**/
    @JSONField(name = "has_paid")
    private int hasPaid;

    /**当前账号是否有当前内容的播放权**/
    @JSONField(name = "has_copyright")
    private int hasCopyright;

    /** 音频在专辑中的索引**/
    @JSONField(name = "audio_index")
    private int audioIndex;

    /** 音频的最后更新时间**/
    @JSONField(name = "source_update_time")
    private long sourceUpdateTime;

    /**音频收听进度**/
    @JSONField(name = "process")
    private int process;

    /**音频大小**/
    @JSONField(name = "audio_size")
    private int audioSize;

    /**
     * Read from the collection_id key and held as text. Nothing else in this class derives from
     * it; it is reached only through its getter and setter.
     */
    @JSONField(name = "collection_id")
    private String collectionId;

    private int pn;


    /**
     * The string arguments repeat this class's internal path, the method name, the return
     * descriptor and the parameter descriptor, so they must stay in step with the signature. The
     * argument array is empty and the last string is empty because the getter takes no parameters.
     * When interception answers true, the result of doReturnElseIfBody is cast to String and
     * returned in place of the field.
     */
    public String getAudioId() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioId;
    }

    /**
     * The new value goes into the argument array so the interception check sees it. If the check
     * answers true, doElseIfBody runs and the method returns before the assignment, leaving the
     * old value in place.
     */
    public void setAudioId(String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioId = audioId;
    }

    public String getAudioName() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioName;
    }

    public void setAudioName(String audioName) {
        if (MagiRain.interceptMethod(this, new Object[]{audioName},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioName = audioName;
    }

    public String getPhotoUrl() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getPhotoUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{photoUrl},
                "calranex/business/album/detail/data/model/book/BookAudio", "setPhotoUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.photoUrl = photoUrl;
    }

    public String getAudioUrl() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{audioUrl},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioUrl = audioUrl;
    }

    /**
     * Primitive getters unbox the intercepted result with a wrapper cast that matches the
     * descriptor, here Integer for I.
     */
    public int getAudioStatus() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioStatus", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{audioStatus},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioStatus", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioStatus = audioStatus;
    }

    /**
     * J is the JVM descriptor for long, so the intercepted value is cast to Long before unboxing.
     */
    public long getAudioDuration() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioDuration", "J", "")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        if (MagiRain.interceptMethod(this, new Object[]{audioDuration},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioDuration", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioDuration = audioDuration;
    }

    public String getAudioLike() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioLike", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioLike;
    }

    public void setAudioLike(String audioLike) {
        if (MagiRain.interceptMethod(this, new Object[]{audioLike},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioLike", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioLike = audioLike;
    }

    public String getAudioTimer() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioTimer", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioTimer;
    }

    public void setAudioTimer(String audioTimer) {
        if (MagiRain.interceptMethod(this, new Object[]{audioTimer},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioTimer", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioTimer = audioTimer;
    }

    public String getAudioPlayed() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioPlayed", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return audioPlayed;
    }

    public void setAudioPlayed(String audioPlayed) {
        if (MagiRain.interceptMethod(this, new Object[]{audioPlayed},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioPlayed", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioPlayed = audioPlayed;
    }

    /**
     * Z is the descriptor for boolean. Because the getter is isNew rather than getIsNew, the JSON
     * key still comes from the field annotation is_new.
     */
    public boolean isNew() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "isNew", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return isNew;
    }

    /**
     * Named setNew to pair with isNew as one bean property; the parameter is called aNew so the
     * plain assignment below needs no this qualifier.
     */
    public void setNew(boolean aNew) {
        if (MagiRain.interceptMethod(this, new Object[]{aNew},
                "calranex/business/album/detail/data/model/book/BookAudio", "setNew", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        isNew = aNew;
    }

    public int getPayable() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getPayable", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return payable;
    }

    public void setPayable(int payable) {
        if (MagiRain.interceptMethod(this, new Object[]{payable},
                "calranex/business/album/detail/data/model/book/BookAudio", "setPayable", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.payable = payable;
    }

    public int getTrial() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getTrial", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return trial;
    }

    public void setTrial(int trial) {
        if (MagiRain.interceptMethod(this, new Object[]{trial},
                "calranex/business/album/detail/data/model/book/BookAudio", "setTrial", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.trial = trial;
    }

    /**
     * Returns the raw int flag; hadPaid further down gives the yes or no reading of the same
     * field.
     */
    public int getHasPaid() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getHasPaid", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return hasPaid;
    }

    public void setHasPaid(int hasPaid) {
        if (MagiRain.interceptMethod(this, new Object[]{hasPaid},
                "calranex/business/album/detail/data/model/book/BookAudio", "setHasPaid", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.hasPaid = hasPaid;
    }

    public int getHasCopyright() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getHasCopyright", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return hasCopyright;
    }

    public void setHasCopyright(int hasCopyright) {
        if (MagiRain.interceptMethod(this, new Object[]{hasCopyright},
                "calranex/business/album/detail/data/model/book/BookAudio", "setHasCopyright", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.hasCopyright = hasCopyright;
    }

    public int getAudioIndex() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioIndex", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return audioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        if (MagiRain.interceptMethod(this, new Object[]{audioIndex},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioIndex", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioIndex = audioIndex;
    }

    public long getSourceUpdateTime() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getSourceUpdateTime", "J", "")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return sourceUpdateTime;
    }

    public void setSourceUpdateTime(long sourceUpdateTime) {
        if (MagiRain.interceptMethod(this, new Object[]{sourceUpdateTime},
                "calranex/business/album/detail/data/model/book/BookAudio", "setSourceUpdateTime", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.sourceUpdateTime = sourceUpdateTime;
    }

    /**
     * Raw count that getPlayCountMsg formats. Nothing is cached, so a value set through
     * setPlayCount shows in the label on its next call.
     */
    public long getPlayCount() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getPlayCount", "J", "")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return playCount;
    }

    public void setPlayCount(long playCount) {
        if (MagiRain.interceptMethod(this, new Object[]{playCount},
                "calranex/business/album/detail/data/model/book/BookAudio", "setPlayCount", "V", "J")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.playCount = playCount;
    }

    /**
     * Raw int read from the process key, returned as stored with no range check.
     */
    public int getProcess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getProcess", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return process;
    }

    public void setProcess(int process) {
        if (MagiRain.interceptMethod(this, new Object[]{process},
                "calranex/business/album/detail/data/model/book/BookAudio", "setProcess", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.process = process;
    }

    public int getAudioSize() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getAudioSize", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        if (MagiRain.interceptMethod(this, new Object[]{audioSize},
                "calranex/business/album/detail/data/model/book/BookAudio", "setAudioSize", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audioSize = audioSize;
    }

    public String getCollectionId() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getCollectionId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId},
                "calranex/business/album/detail/data/model/book/BookAudio", "setCollectionId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.collectionId = collectionId;
    }

    /**
     * Same pn property as the field note above; no code in this class reads it beyond this getter.
     */
    public int getPn() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getPn", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return pn;
    }

    public void setPn(int pn) {
        if (MagiRain.interceptMethod(this, new Object[]{pn},
                "calranex/business/album/detail/data/model/book/BookAudio", "setPn", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.pn = pn;
    }

    /**
     * Only the value 1 counts as payable. 0, 2, a negative number, or the default 0 left when the
     * key is missing all give false, so use getPayable to tell those values apart.
     */
    public boolean isNeedPay(){
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "isNeedPay", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return payable ==1;
    }

    /**
     * Reads hasPaid with the same rule: 1 is paid and anything else is not. Note the name hadPaid,
     * which keeps it apart from the int getter getHasPaid.
     */
    public boolean hadPaid(){
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "hadPaid", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return hasPaid == 1;
    }

    /**
     * Status 1 is online. Every other status, including the default 0 of a track whose JSON lacks
     * audio_status, reads as offline.
     */
    public boolean isOnLine(){
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "isOnLine", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return audioStatus == 1;
    }

    /**
     * Returns true only for trial == 1, so a track is a trial track only when the key is present
     * and holds exactly 1.
     */
    public boolean isTrial(){
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "isTrial", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return trial == 1;
    }


    /**
     * Builds the play-count label. From 100000000 the count is shown in units of 亿 (10000 ×
     * 10000), above 10000 in units of 万, and otherwise as the plain number. For example, 250000000
     * gives 2.5 before rounding, then 亿; 15000 gives 1.5, then 万; 9999 stays 9999.
     * PriceFormatter.round rounds each scaled value to one decimal place.
     */
    public String getPlayCountMsg() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/data/model/book/BookAudio",
                "getPlayCountMsg", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Collects the scaled number and then its unit suffix, so the number always comes first in
        // the label.
        StringBuffer playCountBuffer = new StringBuffer();
        // Exactly 100000000 goes to the 亿 branch, and exactly 10000 falls through to the plain
        // number.
        if (playCount >= 100000000) {
            // The division is done in float so the fraction survives. With integer division
            // 150000000 would give 1 instead of 1.5.
            playCountBuffer.append(PriceFormatter.round((float) playCount / (float) 10000 / 10000, 1));
            playCountBuffer.append("亿");
        } else if (playCount > 10000) {
            // Example: 123456 / 10000 gives 12.3456, which rounds to one decimal for a label such
            // as 12.3万. The boundary value 10000 itself never reaches here.
            playCountBuffer.append(PriceFormatter.round((float) playCount / (float) 10000, 1));
            playCountBuffer.append("万");
        } else {
            // Counts up to 10000 print as plain digits with no unit. A negative count also lands
            // here and prints with its sign, for example -5.
            playCountBuffer.append(playCount);
        }
        return playCountBuffer.toString();
    }

}
