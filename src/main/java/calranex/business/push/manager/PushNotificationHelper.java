/*
 * Builds and posts push notifications for a PushInfoEntity through the support-library
 * NotificationCompat builder. Each public notify method starts from
 * getNotificationBuilder(context, title, content) and applies its own style or layout. It then
 * attaches a click broadcast from getPendingIntent and a dismiss broadcast from getDeleteIntent,
 * and hands the built Notification to sendNotify under the message's msgId. The picture and custom
 * variants first load an image through GlideManager and do all of this inside the load callback.
 * One static NotificationManager is shared by every call.
 */
package calranex.business.push.manager;

import calranex.business.push.R;
import calranex.business.push.data.model.PushInfoEntity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import service.imageload.GlideManager;
import uniform.custom.utils.ApplicationHolder;

public class PushNotificationHelper
{
    /**
     * Fetched on the first sendNotify and kept for the life of the process, so later calls reuse
     * it whatever Context they pass.
     */
    private static NotificationManager notificationManager;

    /**
     * Any Throwable while building or posting is printed and swallowed, including one from a null
     * content reaching split.
     */
    public static void notifyStandard(Context context, PushInfoEntity pushInfo)
    {
        if (pushInfo != null)
        {
            try
            {
                final NotificationCompat.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);
                PendingIntent pi = getPendingIntent(context, pushInfo);
                builder.setContentIntent(pi);

                PendingIntent di = getDeleteIntent(context, pushInfo);
                builder.setDeleteIntent(di);

                Notification notification = builder.build();
                sendNotify(context, pushInfo.msgId, notification);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when bigContent is empty. A builder holds one style, so the big-text style
     * replaces an inbox style chosen for multi-line content. Exceptions here reach the caller,
     * unlike in notifyStandard.
     */
    public static void notifyBigText(Context context, PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.bigContent))
        {
            final NotificationCompat.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(pushInfo.title);
            bigTextStyle.bigText(pushInfo.bigContent);
            builder.setStyle(bigTextStyle);

            PendingIntent pi = getPendingIntent(context, pushInfo);
            builder.setContentIntent(pi);

            PendingIntent di = getDeleteIntent(context, pushInfo);
            builder.setDeleteIntent(di);

            Notification notification = builder.build();
            sendNotify(context, pushInfo.msgId, notification);
        }
    }

    public static void notifyBigPicture(final Context context, final PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.bigPicUrl))
        {
            // The notification is built and posted only inside onResourceReady, so nothing appears
            // until a bitmap is delivered, and the callback uses the context and pushInfo captured
            // at call time.
            GlideManager.start().show(context, pushInfo.bigPicUrl, new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    final NotificationCompat.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);

                    NotificationCompat.BigPictureStyle bigTextStyle = new NotificationCompat.BigPictureStyle();
                    bigTextStyle.setBigContentTitle(pushInfo.title);
                    bigTextStyle.bigPicture(resource);   //指定图片
                    builder.setStyle(bigTextStyle);

                    PendingIntent pi = getPendingIntent(context, pushInfo);
                    builder.setContentIntent(pi);

                    PendingIntent di = getDeleteIntent(context, pushInfo);
                    builder.setDeleteIntent(di);

                    Notification notification = builder.build();
                    sendNotify(context, pushInfo.msgId, notification);
                }
            });

        }
    }

    public static void notifyCustom(final Context context, final PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.picUrl))
        {
            // Requires a non-empty picUrl and, like the big-picture path, posts only from the
            // image callback.
            GlideManager.start().show(context, pushInfo.picUrl, new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    final NotificationCompat.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);

                    PendingIntent pi = getPendingIntent(context, pushInfo);
                    builder.setContentIntent(pi);

                    PendingIntent di = getDeleteIntent(context, pushInfo);
                    builder.setDeleteIntent(di);

                    Notification notification = builder.build();
                    // Assigned after build, so the custom layout replaces the collapsed view the
                    // builder produced. Its package name comes from the application held by
                    // ApplicationHolder rather than from the passed Context.
                    notification.contentView = new RemoteViews(ApplicationHolder.getInstance().application.getPackageName(), R.layout.push_custom_notification);
                    notification.contentView.setTextViewText(R.id.tv_push_title, pushInfo.title);
                    notification.contentView.setTextViewText(R.id.tv_push_content, pushInfo.content);
                    notification.contentView.setImageViewBitmap(R.id.iv_push, resource);

                    sendNotify(context, pushInfo.msgId, notification);
                }
            });

        }
    }

    /**
     * The dismiss broadcast carries the entity object itself under push_extra, while the click
     * broadcast carries JSON text under the same key. A receiver must therefore read the extra
     * according to the action.
     */
    private static PendingIntent getDeleteIntent(Context context, PushInfoEntity pushInfo)
    {
        JSON.toJSONString(pushInfo);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_extra", pushInfo);
        intent.setAction("push_delete_action");
        // Request code 0 and a fixed action make every message share one delete PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its extras with the newest message's.
        PendingIntent di = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return di;
    }

    /**
     * Using msgId as the request code gives each message id its own click PendingIntent. For
     * example, msgId 7 and 8 yield two intents, while a second push with msgId 7 reuses the first
     * one, and FLAG_UPDATE_CURRENT swaps in the newer JSON.
     */
    private static PendingIntent getPendingIntent(Context context, PushInfoEntity pushInfo)
    {
        String extra = JSON.toJSONString(pushInfo);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_extra", extra);
        intent.setAction("push_content_action");
        PendingIntent pi = PendingIntent.getBroadcast(context, pushInfo.msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    /**
     * Notifying with an msgId already on screen replaces that notification instead of adding a
     * second one.
     */
    public static void sendNotify(Context context, int msgId, Notification notification)
    {
        if (notificationManager == null)
        {
            notificationManager = getNotificationManager(context);
        }

        try
        {
            notificationManager.notify(msgId, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static NotificationCompat.Builder getNotificationBuilder(Context context)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // -1 is DEFAULT_ALL, which turns on default sound, vibration and lights.
        builder.setDefaults(-1);
        builder.setAutoCancel(true);//设置点击Item后自动消失
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.drawable.pull_small);//设置通知小ICON
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            builder.setColor(context.getResources().getColor(R.color.old_status_bar_color));
        }
        else
        {
            builder.setSmallIcon(R.drawable.pull_small);//设置通知小ICON
        }
        return builder;
    }

    /**
     * Sets title and ticker, then picks a layout from the lines of content, which must not be
     * null. For example, "a\nb" splits into two lines and becomes an inbox list on Jelly Bean and
     * later, while "hello" is set as plain content text. split drops trailing empty strings, so
     * "a\n" counts as one line, and "\n" yields an empty array that leaves neither text nor
     * maximum priority set.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String title, String content)
    {
        NotificationCompat.Builder builder = getNotificationBuilder(context);
        builder.setContentTitle(title);
        builder.setTicker(title);
        String[] lines = content.split("\n");
        if (lines != null && lines.length > 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && lines.length >= 2)
            {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                for (String line : lines)
                {
                    inboxStyle.addLine(line);
                }
                builder.setStyle(inboxStyle);
            }
            else
            {
                builder.setContentText(content);
            }
            builder.setPriority(NotificationCompat.PRIORITY_MAX);//设置该通知优先级
        }
        return builder;
    }

    private static NotificationManager getNotificationManager(Context context)
    {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
