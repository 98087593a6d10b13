/*
 * Runs the same download-notification flow as NotifyOreoProgressBar, but builds with
 * NotificationCompat and sets no channel. builderNotify supplies an ongoing, maximum-priority
 * builder. createProgressBar posts a 1% bar, updateProgressBar reposts it with new progress, and
 * updateDownloadStatus replaces it with a dismissible cancel, finish or fail message. Every post
 * goes through the private notify wrapper, which prints any failure. notificationId records the id
 * of the last progress notification, so a change of id cancels the stale one.
 */
package calranex.business.update.widgets;

import calranex.business.update.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import uniform.custom.utils.ApplicationHolder;

public class NotifyProgressBar {
    /**
     * Zero means no progress notification yet, which stops updateProgressBar from cancelling
     * anything.
     */
    private int notificationId = 0;
    private Context context     = null;
    private NotificationManager notificationManager = null;

    public NotifyProgressBar() {
        context     = ApplicationHolder.getInstance().application;
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    /**
     * 初始化下载进度notification
     * @param notifyId
     * @param intent
     */
    public void createProgressBar(int notifyId, PendingIntent intent){
        notificationId  = notifyId;
        NotificationCompat.Builder builder = builderNotify();
        // Max 100 with 1 done in determinate mode, so a bar appears immediately.
        builder.setProgress(100,1,false);
        builder.setContentTitle(context.getText(R.string.update_download_ai_ting_update));
        builder.setContentText(context.getText(R.string.update_downloading));
        builder.setContentIntent(intent);
        notify(notifyId,builder.build());
    }

    public NotificationCompat.Builder builderNotify(){
        // This builder constructor sets no channel id, so notifications built here carry no
        // channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationHolder.getInstance().application);
        builder.setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.update_icon)
                .setOngoing(true);
        return builder;
    }

    public void updateProgressBar(int notifyId, int progress){
        // A progress update under a new id removes the previous notification first.
        if(notificationId > 0 && notificationId != notifyId){
            notificationManager.cancel(notificationId);
        }
        notificationId = notifyId;
        try {
            NotificationCompat.Builder builder = builderNotify();
            builder.setContentTitle("下载中");
            // For example, 75 shows 75 of 100, while 0 or 100 sets max 0, which removes the bar
            // and leaves only the title.
            if(progress > 0 && progress < 100){
                builder.setProgress(100,progress,false);
            } else {
                builder.setProgress(0,0,false);
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notify(notificationId,notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param status 0 取消下载 1 下载完成 2 下载失败
     */
    public void updateDownloadStatus(int notifyId,int status,PendingIntent intent){
        NotificationCompat.Builder builder = builderNotify();
        // Auto-cancel is requested here and FLAG_AUTO_CANCEL is also assigned after build, so
        // tapping removes the notification.
        builder.setAutoCancel(true);
        String title = "";
        switch (status){
            case 0:
                title = context.getString(R.string.update_download_ai_ting_cancel);
                break;
            case 1:
                title = context.getString(R.string.update_download_ai_ting_finish);
                break;
            case 2:
                title = context.getString(R.string.update_download_ai_ting_fail);
                break;
        }
        builder.setContentTitle(title);
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        Notification notification = builder.build();
        // Assignment overwrites all flags, including the ongoing one from builderNotify, leaving
        // the final message dismissible.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notify(notifyId,notification);
    }

    private void notify(int notifyId, Notification notication){
        if(notificationManager != null){
            try {
                // Exception and Throwable are both caught and printed, so a failed post never
                // propagates to the download code.
                notificationManager.notify(notifyId,notication);
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public void cancelNotify(int notifyID) {
        if(notificationManager != null){
            try {
                notificationManager.cancel(notifyID);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
