/*
 * Keeps a copy of the downloaded archive's .index file at config/.config.txt under the files root
 * and reads it back for initUrl. The path is fixed once in the static initializer, so
 * ApplicationHolder must hold the application before this class is first used.
 */
package service.config;

import com.baidu.magirain.method.MagiRain;

import java.io.File;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;

/**
 * 保存写入文件的MD5值的工具类
 */
public class ConfigMd5Store {
    private static String configFilePath;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "service/config/Md5SaveUtil", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            configFilePath = FileUtil.getFilesRoot(ApplicationHolder.getInstance().application)+File.separator + "config" + File.separator + ".config.txt";
        }
    }

    public static void saveMd5ToFile(String parentPath, String configPath) {
        if (MagiRain.interceptMethod(null, new Object[]{parentPath, configPath}, "service/config/Md5SaveUtil", "saveMd5ToFile", "V",
                "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The .index inside the unpacked folder is copied before the folder is deleted; the field,
        // not the local declared below, supplies the target path.
        String fileString = FileUtil.readFile(parentPath + File.separator + configPath + "/.index");
        FileUtil.writeFile(configFilePath, fileString);
        String configFilePath = parentPath + File.separator + configPath;
        File file = new File(configFilePath);
        FileUtil.deleteRecursively(file);
    }

    /**
     * Returns what saveMd5ToFile last wrote; initUrl treats an empty result as no saved index.
     */
    public static String getConfigFileForMd5() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/config/Md5SaveUtil", "getConfigFileForMd5",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return FileUtil.readFile(configFilePath);
    }

}
