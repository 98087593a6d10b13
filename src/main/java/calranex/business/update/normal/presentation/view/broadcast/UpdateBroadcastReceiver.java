/*
 * Receives the update library's download broadcasts and forwards them to the shared
 * LcUpdateManager, which owns the notification and its throttle state. The action string picks the
 * path. Progress changes pass the integer progress value. Status changes carry a Download object
 * whose state picks the manager call. Merge events are only logged. An RSA check failure is
 * handled like a failed download, plus a toast.
 */
package calranex.business.update.normal.presentation.view.broadcast;

import calranex.business.update.normal.manager.LcUpdateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.Logger2;

public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent},
                "calranex/business/update/normal/presentation/view/broadcast/UpdateBroadcastReceiver", "onReceive", "V",
                "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // When the extra is missing, progress defaults to 0. updateProgress then drops it, since
        // it is never above the last drawn value.
        if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(intent.getAction())) {
            int progress = intent.getIntExtra("progress", 0);

            LcUpdateManager.getInstance().updateProgress(progress);

        } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(intent.getAction())) {
            // Relies on the download extra holding a Download. FAILED is checked before the state
            // chain, so the failure notification is shown and the state is still logged below.
            Download info = (Download) intent.getSerializableExtra("download");

            if (info.getState() == DownloadState.FAILED) {
                LcUpdateManager.getInstance().updateFail();
            }

            Logger2.log("download: " + info.toString());
            if (DownloadState.FINISH == info.getState()) {
                Logger2.log("onReceive ..:DownloadState.FINISH ");

                LcUpdateManager.getInstance().updateFinish();

            } else if (DownloadState.DOWNLOADING == info.getState()) {

            } else if (DownloadState.PAUSE == info.getState()) {
                Logger2.log("onReceive ..: DownloadState.PAUSE");

            } else if (DownloadState.CANCEL == info.getState()) {
                // Cancel resets the notification through updateCancel and tells the user, by
                // mFileName, that the file was removed.
                LcUpdateManager.getInstance().updateCancel();
                Logger2.log("cancel download: " + info.toString());
                Toast.makeText(context, info.mFileName + ": 已删除", Toast.LENGTH_LONG).show();
            }
        } else if ("com.baidu.clientupdate.download.STATUS_MERGE".equals(intent.getAction())) {
            Download info = (Download) intent.getSerializableExtra("download");
            Logger2.log("download: " + info.toString() + info.getState());
            if (DownloadState.MEAGESTART == info.getState()) {

            } else if (DownloadState.MEAGEEND == info.getState()) {

            }
        } else if ("com.baidu.clientupdate.RSA.STATUS_FAIL".equals(intent.getAction())) {
            // A failed package signature check reuses the failure notification and shows a toast
            // saying the package was deleted.
            LcUpdateManager.getInstance().updateFail();
            Toast.makeText(context, "安装包存在被劫持风险，已删除", Toast.LENGTH_LONG).show();
        }
    }
}
