/*
 * Lets outside callers pause or resume playback through a string map of flags. A "pause" key
 * pauses, a "resume" key toggles playback only when nothing is playing, and a null or empty map
 * shows an error toast instead.
 */
package calranex.business.mediaplay.router;

import calranex.business.mediaplay.play.backplay.PlayBackManager;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import uniform.custom.utils.ToastUtils;

/**
 * 向App提供外部设置媒体播放状态
 */
public class RouterControl {

    public static void deliver(Map<String, String> map) {
        if (MagiRain.interceptMethod(null, new Object[]{map}, "calranex/business/mediaplay/router/RouterControl", "actionDeliver", "V", "Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }

        if(map != null && map.size() > 0){
            // "pause" is checked first, so a map that holds both keys only pauses; a map with
            // neither key does nothing and shows no toast.
            if(map.containsKey("pause")){
               PlayBackManager.getInstance().pause();
            }else if(map.containsKey("resume") && !PlayBackManager.getInstance().isPlaying()){
                PlayBackManager.getInstance().playOrPause();
            }
        }else{
            ToastUtils.showText("参数非法，操作失败");
        }
    }
}
