/*
 * Describes the audio a user last listened to. fastjson maps keys such as audio_id, audio_timer
 * and photo_url onto private fields with different names.
 */
package calranex.business.album.detail.data.model.queuelist;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LastListenAudioEntity implements Serializable{

    //上次收听到的音频id
    @JSONField(name = "audio_id")
    private String audioId;

    //上次收听到的音频名称
    @JSONField(name = "audio_name")
    private String name;

    //上次收听到的音频链接
    @JSONField(name = "audio_url")
    private String audioUrl;

    //上次收听到的播放时间
    @JSONField(name = "audio_timer")
    private int hasPlayedTime;

    //作者
    @JSONField(name = "author_names")
    private String authorNames;

    //音频封面地址
    @JSONField(name = "photo_url")
    private String photoUrl;

    /**
     * Total length of that audio, kept as an int beside hasPlayedTime.
     */
    @JSONField(name = "audio_duration")
    private int  audioDuration;
}
