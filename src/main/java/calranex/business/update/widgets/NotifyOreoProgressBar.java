/*
 * Shows an app-update download as a notification on Android 8.0 and later, where every
 * notification must belong to a channel. Each post goes through builderNotify, which first
 * registers channel "10001" and then returns an ongoing, maximum-priority builder bound to it.
 * createProgressBar, updateProgressBar and updateDownloadStatus fill in the title, progress and
 * tap action, then pass the result to the private notify wrapper. The notificationId field holds
 * the id last used for progress, so an update under a different id cancels the earlier
 * notification first. Failures while posting or cancelling are printed rather than thrown.
 */
package calranex.business.update.widgets;

import calranex.business.update.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

import uniform.custom.utils.ApplicationHolder;

public class NotifyOreoProgressBar {
    /**
     * Zero means no progress notification has been shown yet, and updateProgressBar only cancels
     * an old one when this is positive.
     */
    private int notificationId = 0;
    private Context context     = null;
    private NotificationManager notificationManager = null;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotifyOreoProgressBar() {
        context     = ApplicationHolder.getInstance().application;
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    /**
     * 初始化下载进度notification
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createProgressBar(int notifyId, PendingIntent intent){
        notificationId  = notifyId;
        Notification.Builder builder = builderNotify();
        // Max 100 with 1 done in determinate mode, so a bar is visible as soon as the notification
        // appears.
        builder.setProgress(100,1,false);
        builder.setContentTitle(context.getText(R.string.update_download_ai_ting_update));
        builder.setContentText(context.getText(R.string.update_downloading));
        builder.setContentIntent(intent);
        notify(notifyId,builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder builderNotify(){
        // The channel must exist before a notification built for it is posted, and registering an
        // existing id again is allowed, so this can run on every build.
        initChannel();
        Notification.Builder builder = new Notification.Builder(ApplicationHolder.getInstance().application,"10001");
        // From 8.0 on, the channel's importance rather than this priority decides how prominently
        // the notification appears, and setOngoing stops the user swiping it away.
        builder.setPriority(Notification.PRIORITY_MAX).setSmallIcon(R.drawable.update_icon)
                .setOngoing(true);

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void updateProgressBar(int notifyId, int progress){
        // A change of id removes the previous notification, so only one progress entry remains.
        if(notificationId > 0 && notificationId != notifyId){
            notificationManager.cancel(notificationId);
        }
        notificationId = notifyId;
        try {
            Notification.Builder builder = builderNotify();
            builder.setContentTitle("下载中");
            // Values strictly between 0 and 100 show a determinate bar, so 40 shows 40 of 100. A
            // value of 0, 100 or anything outside that range sets max 0, which removes the bar and
            // leaves only the title.
            if(progress > 0 && progress < 100){
                builder.setProgress(100,progress,false);
            } else {
                builder.setProgress(0,0,false);
            }
            Notification notification = builder.build();
            // OR-ing keeps the flags set by build() and adds ongoing, so the entry stays while
            // downloading.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notify(notificationId,notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param status 0 取消下载 1 下载完成 2 下载失败
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void updateDownloadStatus(int notifyId,int status,PendingIntent intent){
        Notification.Builder builder = builderNotify();
        String title = "";
        // Status 0, 1 and 2 select the cancel, finish and fail titles, and any other value leaves
        // an empty title.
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
        // Assignment replaces every flag, which drops the ongoing state from builderNotify, so the
        // final message can be dismissed and clears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notify(notifyId,notification);
    }

    /**
     * 初始化通知渠道
     * 锁屏时隐藏通知内容
     * 桌面显示角标
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initChannel(){
        // The id must match the one passed to the builder, and IMPORTANCE_MIN shows these
        // notifications silently and only in the notification shade.
        NotificationChannel channel = new NotificationChannel("10001","Channel1",NotificationManager.IMPORTANCE_MIN);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void notify(int notifyId, Notification notication){
        // Both Exception and any other Throwable from the system call are caught and printed, so a
        // failed post never reaches the caller.
        if(notificationManager != null){
            try {
                notificationManager.notify(notifyId,notication);
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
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
