/*
 * Helpers for the app-update flow. Two methods wrap an intent in a PendingIntent: one opens a
 * downloaded APK in the system installer and one relaunches this app. A third starts the installer
 * directly through ThreadUtils.post, and a fourth checks whether a dotted version string falls
 * within a range. Both installer paths follow one rule: from Android 7.0 on, the APK is exposed
 * through a FileProvider content Uri with read permission granted to the receiver, while older
 * releases pass a plain file Uri.
 */
package calranex.business.update.utils;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;

public class UpdateUtils {

    public static PendingIntent buildInstallPendingIntent(String file, int requestCode){
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        File f = new File(file);;
        // From API 24 a file Uri handed to another app raises FileUriExposedException, so the APK
        // is wrapped by a FileProvider whose authority must match one declared in the manifest.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // 7.0使用私有路径FileProvider生成Uri,7.0以前使用Uri
            uri = FileProvider.getUriForFile(ApplicationHolder.getInstance().application, "com.baidu.tingshu.fileProvider", f);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(f);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because the installer is started from the application context
        // rather than from an Activity.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The requestCode lets callers keep separate PendingIntents for intents that would
        // otherwise compare equal.
        return PendingIntent.getActivity(ApplicationHolder.getInstance().application, requestCode, install, 0);
    }

    public static PendingIntent buildOpenPendingIntent(int requestCode){
        //用户点击后打开app做指定操作
        Application app = ApplicationHolder.getInstance().application;
        // Starts from this package's launcher intent, so a tap brings up the app's main activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of that activity and
        // delivers the intent to it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with this requestCode but replaces
        // its extras with this intent's.
        return PendingIntent.getActivity(ApplicationHolder.getInstance().application, requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 根据本地安装包路径安装apk
     *
     * @param context
     * @param file
     */
    public static void systemInstallApk(final Context context, final File file) {
        // The installer launch is posted through ThreadUtils, so this method returns before the
        // installer starts.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
				//创建意图启动系统安装当前apk
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 7.0使用私有路径FileProvider生成Uri,7.0以前使用Uri
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//对目标应用临时授权该Uri所代表的文件
                    // Unlike buildInstallPendingIntent, the authority here is the caller's package
                    // name followed by ".fileProvider".
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");

                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 判断app版本是否在某个区间
     * @param version               取用app的版本
     * @param versionIntervalStart  开始区间版本
     * @param versionIntervalEnd    结束区间版本
     * @return
     */
    public static boolean isVersionInterval(String version, String versionIntervalStart, String versionIntervalEnd){
        // Each version becomes an integer by deleting its dots, and the test includes both ends.
        // For example, "2.3.1" becomes 231, and with start "2.0.0" (200) and end "2.5.0" (250) the
        // result is true.
        boolean isInterval = false;
        try {
            // An empty or null value counts as 0, so an empty end bound admits only versions that
            // reduce to 0.
            int V = 0;
            if (!TextUtils.isEmpty(version)) {
                V = Integer.valueOf(version.replace(".", ""));
            }
            int V1 = 0;
            if(!StringUtils.isAnyEmpty(versionIntervalStart)){
                V1 = Integer.valueOf(versionIntervalStart.replace(".", ""));
            }
            int V2 = 0;
            if(!StringUtils.isAnyEmpty(versionIntervalEnd)){
                V2 = Integer.valueOf(versionIntervalEnd.replace(".", ""));
            }

            if(V >= V1
                    && V <= V2){
                isInterval = true;
            }
        } catch (Exception e){
            e.printStackTrace();
            isInterval = false;
        }

        return isInterval;
    }
}
