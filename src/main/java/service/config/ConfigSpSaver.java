/*
 * Copies the unpacked service files from one folder into SharedPreferences. saveContentToSP checks
 * that the folder exists, then runs one saver per service; each looks for a file named after its
 * service, skips placeholder content, passes the rest through FileUtil.decodeContent, parses it as
 * JSON and writes chosen fields with apply to a preferences file of the same name. The savers run
 * in a fixed order with no exception handling, so a failure in one stops the ones after it. Every
 * method starts with the MagiRain.interceptMethod check used throughout the package.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.io.File;

import uniform.custom.utils.FileUtil;

/**
 * 保存配置文件到SP中
 */
class ConfigSpSaver{

    /**
     * filePath is the folder the archive unpacked into (config/set when called from
     * ConfigDownloadManager); if it is missing, nothing is written.
     */
    public static void saveContentToSP(final Context context, String filePath) {
        if (MagiRain.interceptMethod(null, new Object[]{context, filePath}, "service/config/SpSaveUtil", "saveContentToSP",
                "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFilePath = new File(filePath);
        if (!configFilePath.exists())
            return;
        // 检查每个配置文件内容修改SP
        saveHotWords(filePath, context);
        saveCommonConfig(filePath, context);
        saveDefaultConfig(filePath, context);
        saveSplashConfig(filePath, context);
        saveSearchQuery(filePath,context);
        saveXPageUpdate(filePath,context);
    }

    private static void saveXPageUpdate(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveXPageUpdate",
                "V", "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFile = new File(parentPath, "androidNormalUpdateSet");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            // Placeholder content skipped here: empty, "not_exist", "not exist" or "[]". The
            // common and splash savers compare with the quoted form "\"not exist\"" instead of the
            // bare one.
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"not exist".equals(content)&& !"[]".equals(content)) {
                // Decoding runs only after the placeholder checks, so those checks see the raw
                // file text.
                String decodeContent = FileUtil.decodeContent(content);
                SharedPreferences sharedPreferences = context.getSharedPreferences("androidNormalUpdateSet", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The decoded text is stored as is, without JSON parsing.
                edit.putString("xpage_update_config",decodeContent);
                edit.apply();
            }
        }
    }

    private static void saveSearchQuery(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveSearchQuery",
                "V", "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFile = new File(parentPath, "calranexSearchHitConfig");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"not exist".equals(content)&& !"[]".equals(content)) {
                String decodeContent = FileUtil.decodeContent(content);
                JSONObject jsonObject = JSON.parseObject(decodeContent);
                SharedPreferences sharedPreferences = context.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The decoded object must contain a "placeholders" array, since toJSONString is
                // called on the result directly; ConfigImpl.getSearchDefaultQuery reads this
                // string back.
                edit.putString("placeholders", jsonObject.getJSONArray("placeholders").toJSONString());
                edit.apply();
            }
        }
    }

    private static void saveHotWords(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveHotWords", "V",
                "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFile = new File(parentPath, "speechConfig");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"not exist".equals(content)&& !"[]".equals(content)) {
                String decodeContent = FileUtil.decodeContent(content);
                // A parse failure throws before the editor is opened, so the old speechConfig
                // values stay in place.
                JSONObject jsonObject = JSON.parseObject(decodeContent);
                SharedPreferences sharedPreferences = context.getSharedPreferences("speechConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Both "config" and "hot_config" must be arrays in the object; one apply commits
                // the two together.
                edit.putString("config", jsonObject.getJSONArray("config").toJSONString());
                edit.putString("hot_config", jsonObject.getJSONArray("hot_config").toJSONString());
                edit.apply();

            }
        }
    }

    private static void saveCommonConfig(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveCommonConfig",
                "V", "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }

        File configFile = new File(parentPath, "calranexCommonConfig");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"\"not exist\"".equals(content)&& !"[]".equals(content)) {
                String decodeContent = FileUtil.decodeContent(content);
                JSONObject jsonObject = JSON.parseObject(decodeContent);
                SharedPreferences sharedPreferences = context.getSharedPreferences("calranexCommonConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // getBooleanValue and getIntValue give false and 0 for missing keys, so an absent
                // field overwrites the old value with that default; a missing string field is
                // null, which putString treats as a removal.
                edit.putBoolean("is_open_comment_check", jsonObject.getBooleanValue("is_open_comment_check"));
                edit.putBoolean("is_open_discuss", jsonObject.getBooleanValue("is_open_discuss"));
                edit.putInt("discuss_max_time_interval", jsonObject.getIntValue("discuss_max_time_interval"));
                edit.putInt("audio_max_upload_time", jsonObject.getIntValue("audio_max_upload_time"));
                edit.putInt("audio_playing_min_save_time", jsonObject.getIntValue("audio_playing_min_save_time"));
                edit.putString("advertisement_url", jsonObject.getString("advertisement_url"));
                edit.putString("advertisement_linked_url", jsonObject.getString("advertisement_linked_url"));
                edit.putString("crowd_funding_url", jsonObject.getString("crowd_funding_url"));
                edit.putInt("crowd_funding_max_page_time", jsonObject.getIntValue("crowd_funding_max_page_time"));
                edit.putString("crowd_funding_keyword", jsonObject.getString("crowd_funding_keyword"));
                edit.putInt("crowd_funding_max_page_num", jsonObject.getIntValue("crowd_funding_max_page_num"));
                edit.putInt("crowd_funding_retry_num", jsonObject.getIntValue("crowd_funding_retry_num"));
                edit.putInt("crowd_funding_stay_time", jsonObject.getIntValue("crowd_funding_stay_time"));
                edit.putInt("crowd_funding_gift_type", jsonObject.getIntValue("crowd_funding_gift_type"));
                edit.apply();
            }
        }
    }


    private static void saveDefaultConfig(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveDefaultConfig",
                "V", "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFile = new File(parentPath, "calranexDefaultConfig");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"\"not exist\"".equals(content)&& "[]".equals(content)) {
            }
        }
    }


    private static void saveSplashConfig(String parentPath, Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, context}, "service/config/SpSaveUtil", "saveSplashConfig",
                "V", "Ljava/lang/String;Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        File configFile = new File(parentPath, "calranexSplashConfig");
        if (configFile.exists()) {
            String content = FileUtil.readFile(configFile);
            if (!TextUtils.isEmpty(content) && !"not_exist".equals(content) && !"\"not exist\"".equals(content)&& !"[]".equals(content)) {
                String decodeContent = FileUtil.decodeContent(content);
                JSONObject jsonObject = JSON.parseObject(decodeContent);
                // Three optional sections come from one object, and each is written only if
                // present, so a missing section leaves its earlier preference values untouched.
                JSONObject asplashObject = jsonObject.getJSONObject("calranexSplashConfig");
                JSONArray txtLinkConfigArray = jsonObject.getJSONArray("calranexTxtLinkConfig");
                JSONObject linkPositionObject = jsonObject.getJSONObject("calranexLinkConfigPosition");
                if (jsonObject != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("calranexSplashConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (asplashObject != null) {
                        // Missing fields inside the splash section become 0, false or null, as in
                        // the common config.
                        edit.putInt("waitTime", asplashObject.getIntValue("waitTime"));
                        edit.putInt("versioncode_min", asplashObject.getIntValue("versioncode_min"));
                        edit.putInt("versioncode_max", asplashObject.getIntValue("versioncode_max"));
                        edit.putString("targetImageUrl", asplashObject.getString("targetImageUrl"));
                        edit.putString("targetUrl", asplashObject.getString("targetUrl"));
                        edit.putBoolean("isWorkNow", asplashObject.getBooleanValue("isWorkNow"));
                        edit.putString("start_time", asplashObject.getString("start_time"));
                        edit.putString("expire_time", asplashObject.getString("expire_time"));
                    }
                    if (txtLinkConfigArray != null) {
                        edit.putString("calranexTxtLinkConfig", txtLinkConfigArray.toJSONString());
                    }
                    if (linkPositionObject != null) {
                        // Absent flags are stored as false, since getBooleanValue returns false
                        // for missing keys.
                        boolean link_discovery = linkPositionObject.getBooleanValue("link_discovery");
                        boolean link_mylisten = linkPositionObject.getBooleanValue("link_mylisten");
                        edit.putBoolean("link_discovery", link_discovery);
                        edit.putBoolean("link_mylisten", link_mylisten);
                    }
                    // One apply covers all sections, so they are committed together; apply writes
                    // to disk asynchronously.
                    edit.apply();
                }
            }
        }
    }
}
