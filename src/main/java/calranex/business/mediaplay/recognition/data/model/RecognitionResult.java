/*
 * Carries the recognition reply fields that fastjson maps by name; query and operation are set
 * after parsing, and isValidResult decides whether the result can be used.
 */
package calranex.business.mediaplay.recognition.data.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

/**
 * 数据类，用来接收语音识别的响应结果。
 *
 */
public class RecognitionResult implements Serializable {

    @JSONField(name = "collection_id")
    public String id;
    @JSONField(name = "speechOut")
    public String speechOut;
    @JSONField(name = "pn")
    public int pn;
    @JSONField(name = "audio_id")
    public String audioId;

    /**
     * Has no JSON name and is not read from the reply; the request text is copied in after
     * parsing.
     */
    public String query;

    public Operation operation;

    public boolean isValidResult(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/recognition/data/model/RecognitionResult", "isValidResult", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Valid when a collection id is present, or when an operation has a non-empty action; for
        // example a null id with action "play_recommend" is valid, while an empty id with a null
        // operation is not.
        return !TextUtils.isEmpty(id) || (operation != null && !TextUtils.isEmpty(operation.action));
    }
}
