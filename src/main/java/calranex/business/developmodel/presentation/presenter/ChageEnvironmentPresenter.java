/*
 * Starts the device logcat writing into a file under the app's root path, handing the work to
 * ThreadUtils.execute as a Runnable. The Runnable is the only place the storage check, the file
 * creation and the two logcat commands happen, in that order. isExternalStorageWritable is also
 * public and can be called on its own.
 */
package calranex.business.developmodel.presentation.presenter;

import android.content.Context;
import android.os.Environment;

import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.io.IOException;

import uniform.custom.utils.FileUtil;
import uniform.custom.utils.ThreadUtils;

public class ChageEnvironmentPresenter {

    /**
     * Starts logcat writing to logcat.txt in the directory from FileUtil.getRootPath, through
     * ThreadUtils rather than directly, and only when external storage is mounted writable.
     */
    public void initLogcat(final Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/developmodel/presentation/presenter/ChageEnvironmentPresenter", "initLogcat", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/developmodel/presentation/presenter/ChageEnvironmentPresenter$1", "run",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The storage state is read when the Runnable runs, not when initLogcat is called.
                if (isExternalStorageWritable()) {//检测外部储存
                    File logcat = new File(FileUtil.getRootPath(context) + "/logcat.txt");
                    // A failed createNewFile is only printed; execution goes on and logcat is
                    // still started with the same path.
                    if (!logcat.exists()) {
                        try {
                            logcat.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The buffer-clearing command is started before the file writer, and
                        // neither returned Process is kept or waited on.
                        Runtime.getRuntime().exec("logcat -c");
                        // Runtime.exec(String) splits the command on whitespace, so the file path
                        // reaches logcat as the single argument after -f only when it contains no
                        // spaces.
                        Runtime.getRuntime().exec("logcat -f " + logcat);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //外储是否可以写入
    public boolean isExternalStorageWritable() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/presenter/ChageEnvironmentPresenter",
                "isExternalStorageWritable", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Only MEDIA_MOUNTED, which is the read-write state, returns true; MEDIA_MOUNTED_READ_ONLY
        // and every other state return false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
