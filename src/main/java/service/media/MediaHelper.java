/*
 * Static entry point that passes the Bundle to MediaInitializer.init, unless the
 * MagiRain.interceptMethod check claims the call first.
 */
package service.media;

import android.os.Bundle;

import com.baidu.magirain.method.MagiRain;

import service.media.manager.MediaInitializer;

public class MediaHelper {
    public static void init(Bundle bundle) {
        if (MagiRain.interceptMethod(null, new Object[]{bundle}, "service/media/MediaHelper", "init", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaInitializer.init(bundle);
    }
}
