/*
 * Fetches the configuration archive and applies it locally. downloadZip builds the request with
 * initUrl, downloads set.zip into the config folder under the files root, then unzips it, copies
 * the service files into SharedPreferences through ConfigSpSaver, keeps the index through
 * ConfigMd5Store and records the app version code under "configCode". initUrl reads that saved
 * index and "configCode" back to choose between asking for every service in full and sending the
 * stored MD5 of each file. Each method first calls MagiRain.interceptMethod and, when it returns
 * true, runs MagiRain's replacement instead of its own body.
 */
package service.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;
import uniform.net.CookieInjector;
import uniform.net.callback.BaseCallback;

/**
 * 配置文件下载类
 */
class ConfigDownloadManager {

    /**
     * The work is wrapped in a task given to ThreadUtils.execute, so the Application check and its
     * exception happen inside that task.
     */
    public static void downloadZip(final Context context) {
        if (MagiRain.interceptMethod(null, new Object[]{context}, "service/config/ConfigDownloadManager", "downloadZip", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/config/ConfigDownloadManager$1", "run",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                } else if (context instanceof Application) {
                    final String url = initUrl();
                    final String configDir = FileUtil.getFilesRoot(context)+ File.separator + "config";
                    File file = new File(configDir, "set.zip");
                    //开始download前删除set.zip
                    if (file.exists()) {
                        // The old archive is removed first so the exists check after the download
                        // can only see the newly fetched file.
                        file.delete();
                    }
                    CookieInjector.getInstance().download(url, configDir, "set.zip", new BaseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (MagiRain.interceptMethod(this, new Object[]{result},
                                    "service/config/ConfigDownloadManager$1$1", "onSuccess", "V",
                                    "Ljava/lang/String;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }

                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (MagiRain.interceptMethod(this, new Object[0],
                                            "service/config/ConfigDownloadManager$1$1$1", "run", "V", "")) {
                                        MagiRain.doElseIfBody();
                                    } else if (FileUtil.exists(configDir + File.separator + "set.zip")) {
                                        String configPath = FileUtil.getFilesRoot(context)+File.separator+"config" + File.separator + "set";
                                        // The order matters: preferences are written from
                                        // config/set before saveMd5ToFile copies that folder's
                                        // .index and deletes the folder; saveContentToSP writes
                                        // nothing if unpacking produced no set folder.
                                        FileUtil.unZip(configDir + File.separator + "set.zip", configDir);
                                        //解析最新的配置文件到SP中
                                        ConfigSpSaver.saveContentToSP(context, configPath);
                                        //保存写入文件的MD5值到文件中
                                        ConfigMd5Store.saveMd5ToFile(FileUtil.getFilesRoot(context)+File.separator+"config", "set");
                                        // The version code is stored only after the files were
                                        // applied; if the lookup throws, "configCode" keeps its
                                        // old value.
                                        try {
                                            int versionCode = DeviceUtil.getPackageInfo2(ApplicationHolder.getInstance().application).versionCode;
                                            PreferenceStore.getInstance().putInt("configCode",versionCode);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Any other context type ends the task with this exception before anything is
                    // downloaded.
                    throw new RuntimeException("必须传入application级别的context");
                }

            }
        });
    }


    /**
     * 拼接download的Url
     */
    private static String initUrl() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/config/ConfigDownloadManager", "initUrl",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The base path ends with '?', so the first fixed parameter needs no '&' and every later
        // one adds it.
        StringBuilder urlBuilder = new StringBuilder(ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/sync?"));
        urlBuilder.append("na_uncheck=1");
        urlBuilder.append("&_iszip=1");
        urlBuilder.append("&fr=3");
        //拼接services参数
        List<String> services = new ArrayList<>();
        services.add("speechConfig");
        services.add("calranexCommonConfig");
        services.add("calranexSplashConfig");
        services.add("calranexDefaultConfig");
        services.add("calranexSearchHitConfig");
        services.add("androidNormalUpdateSet");
        StringBuilder servicesParam = new StringBuilder();
        StringBuilder md5Param = new StringBuilder();
        // A full request is made when no index was saved, when the installed version code exceeds
        // the stored "configCode" (default 0 when none is stored), or when reading the version
        // throws. Example: installed 120 and stored 110 gives the full form; both 120 with a saved
        // index gives the MD5 form.
        boolean noConfigSave = false;
        String fileMd5Map = ConfigMd5Store.getConfigFileForMd5();
        try {
            int versionCode = DeviceUtil.getPackageInfo2(ApplicationHolder.getInstance().application).versionCode;
            int localCode = PreferenceStore.getInstance().getInt("configCode", 0);
            if (versionCode > localCode) {
                noConfigSave = true;
            }
        } catch (Exception e) {
            noConfigSave = true;
        }
        // Full form: _services lists all six names joined by commas with the last comma removed,
        // and no _md5 is sent.
        if (TextUtils.isEmpty(fileMd5Map) || noConfigSave) {
            urlBuilder.append("&_services=");
            for (String s : services) {
                servicesParam.append(s).append(",");
            }
            if (services.size() > 0) {
                servicesParam.deleteCharAt(servicesParam.length() - 1);
            }
            urlBuilder.append(servicesParam.toString());
        } else {
            //拼接MD5参数和文件名
            JSONObject jsonObject = JSON.parseObject(fileMd5Map);
            // The saved index must be a JSON object whose values are objects with "filename" and
            // "md5"; a later duplicate filename overwrites an earlier one.
            Map<String, String> fileMap = new HashMap<>();
            Iterator<Map.Entry<String, Object>> iterator = jsonObject.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                JSONObject value = (JSONObject) next.getValue();
                String fileName = value.getString("filename");
                String md5 = value.getString("md5");
                fileMap.put(fileName, md5);
            }
            boolean isContainsKey;
            // Listed services missing from the index are sent with md5 "empty"; names in the index
            // but not in the list are still sent.
            for (String s : services) {
                isContainsKey = fileMap.containsKey(s);
                if (!isContainsKey) {
                    fileMap.put(s, "empty");
                }
            }
            // HashMap order is not fixed, but each name and its md5 are appended in the same pass,
            // so the n-th name in _services lines up with the n-th value in _md5. Example:
            // speechConfig=abc plus a missing calranexSplashConfig could give
            // _services=speechConfig,calranexSplashConfig&_md5=abc,empty.
            Iterator<Map.Entry<String, String>> iterator1 = fileMap.entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry<String, String> next = iterator1.next();
                servicesParam.append(next.getKey()).append(",");
                md5Param.append(next.getValue()).append(",");
            }
            if (servicesParam.length() > 0) {
                servicesParam.deleteCharAt(servicesParam.length() - 1);
                md5Param.deleteCharAt(md5Param.length() - 1);
            }
            urlBuilder.append("&_services=").append(servicesParam.toString()).append("&_md5=").append(md5Param.toString());
        }
        return urlBuilder.toString();
    }

}
