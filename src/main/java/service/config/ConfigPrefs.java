/*
 * Opens the private SharedPreferences file named by key through the application context, so the
 * same store is reached whatever Context the caller passes, unless MagiRain.interceptMethod
 * supplies the result.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.magirain.method.MagiRain;

class ConfigPrefs {
    public static SharedPreferences getSp(Context context, String key) {
        if (MagiRain.interceptMethod(null, new Object[]{context, key}, "service/config/ConfigUtil", "getSp",
                "Landroid/content/SharedPreferences;", "Landroid/content/Context;Ljava/lang/String;")) {
            return (SharedPreferences) MagiRain.doReturnElseIfBody();
        }
        return context.getApplicationContext().getSharedPreferences(key,Context.MODE_PRIVATE);
    }
}
