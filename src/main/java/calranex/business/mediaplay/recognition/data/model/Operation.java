/*
 * Holds the action, type and value that fastjson fills from a recognition reply, plus predicates
 * that sort the action string into the recommend, audio-search and not-found cases. Each predicate
 * first offers the call to MagiRain. If MagiRain does not handle it, the predicate calls equals on
 * a constant with action as the argument, so a null action gives false rather than throwing.
 */
package calranex.business.mediaplay.recognition.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

/**
 * 数据类，用来接收语音识别操作后的响应结果。
 *
 */
public class Operation implements Serializable {

    /**
     * Action codes compared against the action field; only ACTION_RECOMMEND,
     * ACTION_PLAY_COLLECTION, ACTION_PLAY_SEARCH and ACTION_NONE are tested by methods in this
     * class.
     */
    public static final String ACTION_NONE = "none_content";//未搜索到
    public static final String ACTION_PLAY_COLLECTION = "play_collection";//专辑
    public static final String ACTION_PLAY_SEARCH = "play_search";//单集
    public static final String ACTION_CONTROL_START = "user_ctr_play";//播放
    public static final String ACTION_CONTROL_PAUSE = "user_ctr_pause";//暂停
    public static final String ACTION_SOUND_INCR = "user_sound_big";//增大音量
    public static final String ACTION_SOUND_DECR = "user_sound_small";//减小音量
    public static final String ACTION_SOUND_MAX = "user_sound_biggest";//调为最大音量
    public static final String ACTION_SOUND_MIN = "user_sound_smallest";//调至最小音量
    public static final String ACTION_SPEED_INC = "user_speed_fast";//加速播放
    public static final String ACTION_SPEED_DE = "user_speed_slow";//减速播放
    public static final String ACTION_CONTROL_NEXT = "user_ctr_next";//下一集
    public static final String ACTION_CONTROL_PRE = "user_ctr_prev";//上一集
    public static final String ACTION_RECOMMEND = "play_recommend";//用户想听点什么

    @JSONField(name = "action")
    public String action;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "value")
    public float value;

    /**
     * @return 是否需要搜索推荐操作
     */
    public boolean isRecommendAction() {
        // When MagiRain.interceptMethod reports the call as handled, the Boolean from
        // doReturnElseIfBody is unboxed and returned, and the check below is skipped.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/recognition/data/model/Operation", "isRecommendAction", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return ACTION_RECOMMEND.equals(action);
    }

    /**
     * @return 是否需要搜索音频的操作
     */
    public boolean isSearchAudioAction() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/recognition/data/model/Operation", "isSearchAudioAction", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Both a whole-collection play and a single-episode search need an audio search; for
        // example "play_search" gives true and "user_ctr_play" gives false.
        return ACTION_PLAY_COLLECTION.equals(action) || ACTION_PLAY_SEARCH.equals(action);
    }

    /**
     * @return 是否是未找到相应音频的操作
     */
    public boolean isSearchNoneAction() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/recognition/data/model/Operation", "isSearchNoneAction", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return ACTION_NONE.equals(action);
    }

}
