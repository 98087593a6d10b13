/*
 * Repeats the push notification flow on the platform Notification.Builder for Android O and later,
 * where every notification belongs to a channel. Builders are created on channel "10002", and
 * sendOreoNotify obtains the NotificationManager through getNotificationManager, which registers
 * that channel before each post. The picture and custom variants build and post only after
 * GlideManager delivers the bitmap. Click and dismiss broadcasts are attached by getPendingIntent
 * and getDeleteIntent, in the same form as the support-library helper.
 */
package calranex.business.push.manager;

import calranex.business.push.R;
import calranex.business.push.data.model.PushInfoEntity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import service.imageload.GlideManager;
import uniform.custom.utils.ApplicationHolder;

public class PushOreoNotificationHelper
{
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyStandard(Context context, PushInfoEntity pushInfo)
    {
        // Any Throwable while building or posting is printed and swallowed. In the other notify
        // methods, exceptions reach the caller.
        if (pushInfo != null)
        {
            try
            {
                final Notification.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);
                PendingIntent pi = getPendingIntent(context, pushInfo);
                builder.setContentIntent(pi);

                PendingIntent di = getDeleteIntent(context, pushInfo);
                builder.setDeleteIntent(di);

                Notification notification = builder.build();
                sendOreoNotify(context, pushInfo.msgId, notification);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-empty bigContent. The big-text style replaces any inbox style the base
     * builder chose, because a builder keeps only its last style.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyBigText(Context context, PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.bigContent))
        {
            final Notification.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);

            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(pushInfo.title);
            bigTextStyle.bigText(pushInfo.bigContent);
            builder.setStyle(bigTextStyle);

            PendingIntent pi = getPendingIntent(context, pushInfo);
            builder.setContentIntent(pi);

            PendingIntent di = getDeleteIntent(context, pushInfo);
            builder.setDeleteIntent(di);

            Notification notification = builder.build();
            sendOreoNotify(context, pushInfo.msgId, notification);
        }
    }

    /**
     * Nothing is posted unless the load of bigPicUrl reaches onResourceReady. The big-picture
     * style then replaces any inbox style set for multi-line content.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyBigPicture(final Context context, final PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.bigPicUrl))
        {
            GlideManager.start().show(context, pushInfo.bigPicUrl, new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    final Notification.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);

                    Notification.BigPictureStyle bigTextStyle = new Notification.BigPictureStyle();
                    bigTextStyle.setBigContentTitle(pushInfo.title);
                    bigTextStyle.bigPicture(resource);   //指定图片
                    builder.setStyle(bigTextStyle);

                    PendingIntent pi = getPendingIntent(context, pushInfo);
                    builder.setContentIntent(pi);

                    PendingIntent di = getDeleteIntent(context, pushInfo);
                    builder.setDeleteIntent(di);

                    Notification notification = builder.build();
                    sendOreoNotify(context, pushInfo.msgId, notification);
                }
            });

        }
    }

    /**
     * After the picUrl bitmap loads, the built notification gets the push_custom_notification
     * layout filled with title, content and image.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyCustom(final Context context, final PushInfoEntity pushInfo)
    {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.picUrl))
        {
            GlideManager.start().show(context, pushInfo.picUrl, new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    final Notification.Builder builder = getNotificationBuilder(context, pushInfo.title, pushInfo.content);
                    PendingIntent pi = getPendingIntent(context, pushInfo);
                    builder.setContentIntent(pi);

                    PendingIntent di = getDeleteIntent(context, pushInfo);
                    builder.setDeleteIntent(di);

                    Notification notification = builder.build();

                    // Set after build, so the builder's own collapsed layout is discarded. The
                    // layout is resolved against the application package from ApplicationHolder.
                    notification.contentView = new RemoteViews(ApplicationHolder.getInstance().application.getPackageName(), R.layout.push_custom_notification);
                    notification.contentView.setTextViewText(R.id.tv_push_title, pushInfo.title);
                    notification.contentView.setTextViewText(R.id.tv_push_content, pushInfo.content);
                    notification.contentView.setImageViewBitmap(R.id.iv_push, resource);

                    sendOreoNotify(context, pushInfo.msgId, notification);
                }
            });

        }
    }

    /**
     * Restricted to this app's package. The entity object travels under push_extra here, while the
     * click intent puts JSON text under that key.
     */
    private static PendingIntent getDeleteIntent(Context context, PushInfoEntity pushInfo)
    {
        JSON.toJSONString(pushInfo);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_extra", pushInfo);
        intent.setAction("push_delete_action");
        // Request code 0 and a fixed action mean every message shares one delete PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras with the latest message's.
        PendingIntent di = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return di;
    }

    /**
     * The request code msgId keeps one click PendingIntent per message id. For example, two pushes
     * with msgId 7 share one intent, and FLAG_UPDATE_CURRENT replaces its JSON with the later
     * push's.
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

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void sendOreoNotify(Context context, int msgId, Notification notification)
    {
        // Looked up on every call, so the channel is registered again before each post.
        NotificationManager notificationManager = getNotificationManager(context);

        try
        {
            if (notificationManager != null)
            {
                // Posting under an msgId that is already shown replaces that notification.
                notificationManager.notify(msgId, notification);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder getNotificationBuilder(Context context)
    {
        // "10002" must match the channel id created in getNotificationManager. From O on, sound,
        // lights and importance come from that channel rather than from the defaults and priority
        // set on this builder.
        Notification.Builder builder = new Notification.Builder(context, "10002");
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

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder getNotificationBuilder(Context context, String title, String content)
    {
        Notification.Builder builder = getNotificationBuilder(context);
        builder.setContentTitle(title);
        builder.setTicker(title);
        // Same line rule as the support-library helper. For example, "a\nb" becomes a two-line
        // inbox, "hello" becomes content text, and "\n" splits into an empty array, so neither
        // text nor priority is set.
        String[] lines = content.split("\n");
        if (lines != null && lines.length > 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && lines.length >= 2)
            {
                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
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
            builder.setPriority(Notification.PRIORITY_MAX);//设置该通知优先级
        }
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationManager getNotificationManager(Context context)
    {
        // Creating a channel whose id already exists does not add a duplicate, so running this on
        // every send is how the code makes sure the channel exists before notify.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "10002";
        String name = "channel_two";
        // Default importance lets notifications make sound but not pop up as heads-up banners.
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(true);
        //设置是否应在锁定屏幕上显示此频道的通知
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //设置提示灯
        mChannel.setLightColor(Color.RED);
        //设置显示角标
        mChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(mChannel);
        return notificationManager;
    }
}
