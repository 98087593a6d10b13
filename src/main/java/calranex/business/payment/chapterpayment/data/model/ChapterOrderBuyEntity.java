/*
 * Holds the list of audios already bought, as fastjson maps the data part of that response; each
 * entry keeps only an audio id and a name.
 */
package calranex.business.payment.chapterpayment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 我已购买课程实体
 */
public class ChapterOrderBuyEntity implements Serializable {

    /**
     * Declared as a String here, while ChapterEntity and ChapterConfirmEntity read status as an
     * int.
     */
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "msg")
    public String msg;
    @JSONField(name = "audios")
    public List<ChapterOrderBuyAudio> chapterOrderBuyAudioList;

    public static class ChapterOrderBuyAudio implements Serializable {

        @JSONField(name = "audio_id")
        public String audioId;
        @JSONField(name = "name")
        public String audioName;
    }

}
