/*
 * Starts playback of an album from an outside call described by a string map. albumId is required,
 * audioId is optional, and sort is an optional integer; all three are passed to the business
 * player's playColumn. A missing album, a non-numeric sort, or a null or empty map each end in an
 * error toast.
 */
package calranex.business.mediaplay.router;

import android.text.TextUtils;

import business.interfaces.BusinessInterfaces;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import uniform.custom.utils.ToastUtils;

/**
 * 向App提供外部播放媒体列表方法
 */

public class RouterPlay {


    /**
     * 参数：albumId（必填）、audioId、sort（可选，整数）
     */
    public static void deliver(Map<String, String> map) {
        if (MagiRain.interceptMethod(null, new Object[]{map}, "calranex/business/mediaplay/router/RouterPlay", "actionDeliver", "V", "Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }

        if(map != null && map.size() > 0){
            // Empty strings act as the "not given" values, so absent keys and keys mapped to empty
            // or null values are treated alike below.
            String albumId = "";
            String audioId = "";
            String sort ="";
            if(map.containsKey("albumId")){
                albumId = map.get("albumId");
            }

            if(map.containsKey("audioId")){
                audioId = map.get("audioId");
            }

            if(map.containsKey("sort")){
                sort = map.get("sort");
            }

            // A missing or empty albumId stops here with a toast. A missing audioId stays the
            // empty string and is passed on unchanged.
            if(TextUtils.isEmpty(albumId)){
                ToastUtils.showText("参数非法，播放失败");
                return;
            }

            if(TextUtils.isEmpty(sort)){
                BusinessInterfaces.getInstance().getPlayer().playColumn(albumId,audioId);
            }else{
                try{
                    // A non-numeric sort such as "abc" throws NumberFormatException, which the
                    // catch below turns into the toast with nothing played. The same catch also
                    // swallows any exception thrown by playColumn.
                    int sortType = Integer.parseInt(sort);
                    BusinessInterfaces.getInstance().getPlayer().playColumn(albumId,audioId,sortType);
                }catch (Exception e){
                    ToastUtils.showText("参数非法，播放失败");
                }
            }
        }else{
            ToastUtils.showText("参数非法，播放失败");
        }
    }


}
