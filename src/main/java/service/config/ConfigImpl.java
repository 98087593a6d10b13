/*
 * Implements IConfig by forwarding to the config package: downloadZip goes to
 * ConfigDownloadManager, and the typed getters open the SharedPreferences file named by key
 * through ConfigPrefs and read the entry named by musId. getSearchDefaultQuery reads the
 * "placeholders" array that ConfigSpSaver stores and returns one entry's text if it is inside its
 * time window. Each method first consults MagiRain.interceptMethod and returns MagiRain's result
 * instead when that call returns true.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.util.Date;
import java.util.Random;

import service.interfaces.IConfig;

import uniform.custom.utils.DateUtil;

/**
 * 配置文件实现类
 */
public class ConfigImpl implements IConfig {

    /**
     * Only forwards; the Application-context requirement is enforced inside
     * ConfigDownloadManager's task, so a wrong context fails there, not here.
     */
    @Override
    public void downloadZip(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/config/ConfigImpl", "downloadZip", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
        } else {
            ConfigDownloadManager.downloadZip(context);
        }
    }

    /**
     * key is the preferences file name, so passing a service name such as "calranexCommonConfig"
     * reaches the values ConfigSpSaver wrote under that name.
     */
    @Override
    public SharedPreferences getSp(Context context, String key) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key}, "service/config/ConfigImpl", "getSp",
                "Landroid/content/SharedPreferences;", "Landroid/content/Context;Ljava/lang/String;")) {
            return (SharedPreferences) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key);
    }

    /**
     * Missing entries give "", while the three-argument int and boolean getters default to -1 and
     * false; SharedPreferences throws ClassCastException if the stored value has another type.
     */
    @Override
    public String getString(Context context, String key, String musId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId}, "service/config/ConfigImpl", "getString",
                "Ljava/lang/String;", "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getString(musId,"");
    }

    @Override
    public String getString(Context context, String key, String musId, String defaultValue) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId, defaultValue}, "service/config/ConfigImpl",
                "getString", "Ljava/lang/String;",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getString(musId,defaultValue);
    }

    @Override
    public Integer getInt(Context context, String key, String musId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId}, "service/config/ConfigImpl", "getInt",
                "Ljava/lang/Integer;", "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getInt(musId,-1);
    }

    @Override
    public Integer getInt(Context context, String key, String musId, int defaultValue) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId, Integer.valueOf(defaultValue)},
                "service/config/ConfigImpl", "getInt", "Ljava/lang/Integer;",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;I")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getInt(musId,defaultValue);
    }

    @Override
    public Boolean getBoolean(Context context, String key, String musId) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId}, "service/config/ConfigImpl", "getBoolean",
                "Ljava/lang/Boolean;", "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getBoolean(musId,false);
    }

    @Override
    public Boolean getBoolean(Context context, String key, String musId, boolean defaultValue) {
        if (MagiRain.interceptMethod(this, new Object[]{context, key, musId, Boolean.valueOf(defaultValue)},
                "service/config/ConfigImpl", "getBoolean", "Ljava/lang/Boolean;",
                "Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Z")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return ConfigPrefs.getSp(context,key).getBoolean(musId,defaultValue);
    }

    @Override
    public String getSearchDefaultQuery(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/config/ConfigImpl", "getSearchDefaultQuery",
                "Ljava/lang/String;", "Landroid/content/Context;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Same file name and mode that ConfigSpSaver.saveSearchQuery writes, so "placeholders"
        // holds a JSON array string.
        SharedPreferences sp = context.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE);
        String result = "";
        String placeholders = sp.getString("placeholders", "");
        if (!TextUtils.isEmpty(placeholders)) {
            final JSONArray jsonArray = JSON.parseArray(placeholders);
            if (jsonArray != null && jsonArray.size() > 0) {
                // Only one random entry is tried: with 3 entries nextInt(3) gives 0, 1 or 2, and
                // if that entry's window does not hold, "" is returned even when another entry
                // would qualify.
                int rangeIndex = new Random().nextInt(jsonArray.size());
                JSONObject jsonObject = jsonArray.getJSONObject(rangeIndex);
                result = jsonObject.getString("text");
                String startTime = jsonObject.getString("startTime");
                String endTime = jsonObject.getString("endTime");
                // Both times are parsed with DateUtil.DatePattern.pattern1, so stored startTime
                // and endTime must follow that pattern.
                Date startTimeDate = DateUtil.parseDate(startTime,DateUtil.DatePattern.pattern1);
                Date endTimeDate = DateUtil.parseDate(endTime,DateUtil.DatePattern.pattern1);
                Date currentTime = new Date(System.currentTimeMillis());
                if (DateUtil.compareDates(startTimeDate,currentTime) <= 0 && DateUtil.compareDates(endTimeDate,currentTime) >= 0 ){
                    return result;
                }
            }
        }
        // Reached when nothing is stored, the array is empty, or the chosen entry fails the time
        // check.
        return "";
    }
}
