/*
 * Posts and refreshes one ongoing status-bar notification for audio playback, with custom compact
 * and expanded layouts carrying play/pause, next, previous and close buttons that send broadcasts.
 * init must run first because every show method posts through the manager it stores. Each show
 * call builds both layouts through buildNotification and reposts under the same id, so each post
 * replaces the previous one. Cover art loads asynchronously: a miss shows a placeholder, and the
 * Glide callback caches the bitmap and reposts if the same cover is still shown. Text and icon
 * colours come from probing the system's default notification layout for its title and content
 * colours.
 */
package service.media.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import service.imageload.GlideRoundTransform;
import service.media.R;
import service.media.model.AudioTile;
import uniform.custom.utils.ApplicationHolder;

/**
 * 通知
 * 1、初始化并显示通知
 * 2、取消全部通知
 */
public class Notifier {

    /**
     * Stays null until init runs; every show method and cancelAll dereference it.
     */
    private static NotificationManager notificationManager;
    /**
     * Cached launcher intent; setBundle clears it so buildNotification rebuilds it with the new
     * extras.
     */
    private static Intent launchIntent;
    private static Bundle extras = null;
    private static Notification currentNotification;
    /**
     * Single-entry cover cache: a newly loaded cover replaces the old one, so switching between
     * two tracks reloads each time.
     */
    private static CachedCover cachedCover;
    /**
     * Next/previous enabled states persist between calls, so showPlay and showPause reuse whatever
     * showNextPre last set; cancelAll resets both to true.
     */
    private static boolean nextEnabled = true;
    private static boolean preEnabled = true;
    /**
     * Last tile and play state passed to buildNotification, read by the cover-load callback to
     * rebuild the notification it belongs to.
     */
    private static AudioTile shownTile;
    private static boolean shownIsPlay;

    public static void init() {
        notificationManager = (NotificationManager) ApplicationHolder.getInstance().application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the id created here must match the one
        // passed to Notification.Builder in buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10004",
                    "channel_play_new", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void setBundle(Bundle extras) {
        // The bundle only reaches the notification on the next build, because the intent is
        // rebuilt lazily there.
        Notifier.extras = extras;
        launchIntent = null;
    }

    /**
     * 显示播放状态的通知
     */
    public static Notification showPlay(AudioTile tile) {
        Notification notification = null;
        // A null tile posts nothing and returns null, leaving the current notification as it was.
        if (tile != null) {
            currentNotification = buildNotification(ApplicationHolder.getInstance().application, tile,
                    true, nextEnabled, preEnabled);
            // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag on the built
            // notification.
            currentNotification.flags = Notification.FLAG_ONGOING_EVENT;
            // Id 1 is shared by every show method, so this replaces whatever notification is
            // showing.
            notificationManager.notify(1, currentNotification);
            notification = currentNotification;
        }
        return notification;
    }

    /**
     * 显示暂停状态的通知
     */
    public static Notification showPause(AudioTile tile) {
        Notification notification = null;
        if (tile != null) {
            currentNotification = buildNotification(ApplicationHolder.getInstance().application, tile,
                    false, nextEnabled, preEnabled);
            currentNotification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(1, currentNotification);
            notification = currentNotification;
        }
        return notification;
    }

    /**
     * 更新上一首、下一首按钮的可用状态并显示通知
     */
    public static Notification showNextPre(AudioTile tile, boolean isPlay,
                                           boolean nextEnabled, boolean preEnabled) {
        Notification notification = null;
        // Stored before building so later showPlay and showPause calls keep these button states.
        Notifier.nextEnabled = nextEnabled;
        Notifier.preEnabled = preEnabled;
        // Unlike showPlay and showPause there is no null check here, and buildNotification reads
        // tile.mTrackName, so the tile must be non-null.
        currentNotification = buildNotification(ApplicationHolder.getInstance().application, tile,
                isPlay, Notifier.nextEnabled, Notifier.preEnabled);
        currentNotification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, currentNotification);
        notification = currentNotification;

        return notification;
    }

    public static void cancelAll() {
        try {
            // A SecurityException is logged and swallowed so the state reset below still runs.
            notificationManager.cancelAll();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        nextEnabled = true;
        preEnabled = true;
        // Clearing the shown tile makes a cover load still in flight skip its repost, so a
        // cancelled notification does not reappear.
        shownTile = null;
    }

    private static Notification buildNotification(Context context, AudioTile tile, boolean isPlay,
                                                  boolean nextEnabled, boolean preEnabled) {
        Notification notification;
        // Recorded before building so the async cover callback can rebuild with the same tile and
        // play state.
        shownTile = tile;
        shownIsPlay = isPlay;
        if (launchIntent == null) {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (extras != null) {
                // Extras are copied only when the intent is rebuilt, that is on the first build or
                // after setBundle.
                launchIntent.putExtras(extras);
            }
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The launch intent is built once and then cached until setBundle passes a new bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 26 the framework builder is used with the channel id; older versions use the
        // compat builder, where PRIORITY_MAX takes the place of channel importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context, "10004");
            builder.setContentIntent(pendingIntent)
                    .setTicker(tile.mTrackName)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setOngoing(true)
                    .setCustomBigContentView(getLargeRemoteViews(context, tile, isPlay, nextEnabled, preEnabled))
                    .setCustomContentView(getRemoteViews(context, tile, isPlay, nextEnabled, preEnabled));
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pendingIntent)
                    .setTicker(tile.mTrackName)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setOngoing(true)
                    .setCustomBigContentView(getLargeRemoteViews(context, tile, isPlay, nextEnabled, preEnabled))
                    .setContent(getRemoteViews(context, tile, isPlay, nextEnabled, preEnabled));
            notification = builder.build();
        }
        return notification;
    }

    private static RemoteViews getRemoteViews(Context context, AudioTile tile, boolean isPlay,
                                              boolean nextEnabled, boolean preEnabled) {
        RemoteViews notiView;
        // The subtitle prefers the album name and falls back to the track artist, then to an empty
        // string when both are missing.
        String trackName = tile.mTrackName;
        String artist = null;
        if (TextUtils.isEmpty(tile.mAlbumName)) {
            artist = tile.mTrackArtist;
        } else {
            artist = tile.mAlbumName;
        }
        if (artist == null) {
            artist = "";
        }
        Bitmap bitmap = null;
        // The cache is used only when its URL is non-empty and equals this tile's cover URL;
        // otherwise a load starts and the placeholder is shown for now.
        if (cachedCover != null && cachedCover.bitmap != null
                && !TextUtils.isEmpty(cachedCover.url)
                && cachedCover.url.equals(tile.mCoverUrl)) {
            bitmap = cachedCover.bitmap;
        } else {
            // Both layout builders make this call on a miss, so one build can start two loads of
            // the same cover.
            loadAlbumBitmap(context, tile);
        }
        notiView = new RemoteViews(context.getPackageName(), R.layout.notification);
        if (bitmap != null) {
            notiView.setImageViewBitmap(R.id.media_icon, bitmap);
        } else {
            notiView.setImageViewResource(R.id.media_icon, R.drawable.icon_share);
        }
        int titleColor = getNotificationTextColor(context);
        notiView.setTextViewText(R.id.media_title, trackName);
        notiView.setTextColor(R.id.media_title, titleColor);

        int subTitleColor = getContentColor(context);
        notiView.setTextViewText(R.id.media_sub_title, artist);
        notiView.setTextColor(R.id.media_sub_title, subTitleColor);
        // True when the system title colour is near black, meaning a light background; the icon
        // helpers then pick dark icons.
        boolean isLight = isLightNotificationTheme(ApplicationHolder.getInstance().application);
        Intent playOrPauseIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        playOrPauseIntent.putExtra("action", "play_or_pause");
        // Each action uses its own request code (play/pause 0, next 1, previous 2, close 3);
        // PendingIntent matching ignores extras, so sharing a code would merge them into one
        // intent and FLAG_UPDATE_CURRENT would overwrite the action extra.
        PendingIntent play_or_pause = PendingIntent.getBroadcast(context, 0,
                playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_pause_or_play, getPlayIconRes(isLight, isPlay));
        notiView.setOnClickPendingIntent(R.id.media_pause_or_play, play_or_pause);

        Intent nextIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        nextIntent.putExtra("action", "next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 1,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The compact layout sets play/pause, next and close only; the previous button appears
        // only in the large layout.
        notiView.setImageViewResource(R.id.media_next, getNextIconRes(isLight, nextEnabled));
        notiView.setOnClickPendingIntent(R.id.media_next, nextPendingIntent);

        Intent closeIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        closeIntent.putExtra("action", "close");
        PendingIntent ClosePendingIntent = PendingIntent.getBroadcast(context, 3,
                closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_close, getCloseIconRes(isLight));
        notiView.setOnClickPendingIntent(R.id.media_close, ClosePendingIntent);

        return notiView;
    }

    private static RemoteViews getLargeRemoteViews(Context context, AudioTile tile, boolean isPlay,
                                                   boolean nextEnabled, boolean preEnabled) {
        RemoteViews notiView;
        String trackName = tile.mTrackName;
        String artist = null;
        if (TextUtils.isEmpty(tile.mAlbumName)) {
            artist = tile.mTrackArtist;
        } else {
            artist = tile.mAlbumName;
        }
        if (artist == null) {
            artist = "";
        }
        Bitmap bitmap = null;
        if (cachedCover != null && cachedCover.bitmap != null
                && !TextUtils.isEmpty(cachedCover.url)
                && cachedCover.url.equals(tile.mCoverUrl)) {
            bitmap = cachedCover.bitmap;
        } else {
            loadAlbumBitmap(context, tile);
        }
        // Same data binding as the compact view, but inflates the expanded layout and adds the
        // previous button.
        notiView = new RemoteViews(context.getPackageName(), R.layout.notification_large);
        if (bitmap != null) {
            notiView.setImageViewBitmap(R.id.media_icon, bitmap);
        } else {
            notiView.setImageViewResource(R.id.media_icon, R.drawable.icon_share);
        }

        int titleColor = getNotificationTextColor(context);
        notiView.setTextViewText(R.id.media_title, trackName);
        notiView.setTextColor(R.id.media_title, titleColor);
        int subTitleColor = getContentColor(context);
        notiView.setTextViewText(R.id.media_sub_title, artist);
        notiView.setTextColor(R.id.media_sub_title, subTitleColor);

        boolean isLight = isLightNotificationTheme(ApplicationHolder.getInstance().application);

        Intent playOrPauseIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        playOrPauseIntent.putExtra("action", "play_or_pause");
        PendingIntent play_or_pause = PendingIntent.getBroadcast(context, 0,
                playOrPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_pause_or_play, getPlayIconRes(isLight, isPlay));
        notiView.setOnClickPendingIntent(R.id.media_pause_or_play, play_or_pause);

        Intent nextIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        nextIntent.putExtra("action", "next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 1,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_next, getNextIconRes(isLight, nextEnabled));
        notiView.setOnClickPendingIntent(R.id.media_next, nextPendingIntent);

        Intent preIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        preIntent.putExtra("action", "pre");
        // Request code 2 is used only here, keeping the previous action separate from the other
        // three broadcasts.
        PendingIntent preNextPendingIntent = PendingIntent.getBroadcast(context, 2,
                preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_pre, getPreIconRes(isLight, preEnabled));
        notiView.setOnClickPendingIntent(R.id.media_pre, preNextPendingIntent);

        Intent closeIntent = new Intent("com.baidu.soundroad.action.NOTIFY_STATUS_BAR");
        closeIntent.putExtra("action", "close");
        PendingIntent ClosePendingIntent = PendingIntent.getBroadcast(context, 3,
                closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notiView.setImageViewResource(R.id.media_close, getCloseIconRes(isLight));
        notiView.setOnClickPendingIntent(R.id.media_close, ClosePendingIntent);

        return notiView;
    }

    // 异步加载专辑封面，加载完成后缓存并刷新通知
    private static void loadAlbumBitmap(Context context, final AudioTile tile) {
        // Glide scales the image to 100 by 100 pixels with a round transform of radius 0, then
        // delivers it to the callback below.
        Glide.with(context).load(tile.mCoverUrl).asBitmap()
                .transform(new GlideRoundTransform(context, 0))
                .override(100, 100).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bimap,
                                        GlideAnimation<? super Bitmap> arg1) {
                if (bimap != null) {
                    // Caches any loaded bitmap, even when the track has changed meanwhile, so a
                    // later return to that cover finds it ready.
                    cachedCover = new CachedCover(bimap, tile.mCoverUrl);
                    // Reposts only if the tile shown now has the same cover URL; TextUtils.equals
                    // treats two null URLs as equal.
                    if (shownTile != null && TextUtils.equals(shownTile.mCoverUrl, tile.mCoverUrl)) {
                        // Rebuilds through showNextPre with the stored states, and this time
                        // getRemoteViews finds the cached bitmap.
                        showNextPre(shownTile, shownIsPlay, nextEnabled, preEnabled);
                    }
                }
            }
        });
    }

    private static int getPlayIconRes(boolean isLightTheme, boolean isPlay) {
        // On a light theme the dark drawables are chosen for contrast: isPlay true with a light
        // theme gives ic_media_play_dark, and false with a dark theme gives ic_media_pause_light.
        return isPlay ?
                (isLightTheme ? R.drawable.ic_media_play_dark : R.drawable.ic_media_play_light) :
                (isLightTheme ? R.drawable.ic_media_pause_dark : R.drawable.ic_media_pause_light);
    }

    private static int getNextIconRes(boolean isLightTheme, boolean nextEnabled) {
        // When next is disabled the grey variant of the same shade is shown; the button still
        // carries its PendingIntent.
        return nextEnabled ?
                (isLightTheme ? R.drawable.ic_media_next_dark : R.drawable.ic_media_next_light) :
                (isLightTheme ? R.drawable.ic_media_next_dark_grey : R.drawable.ic_media_next_light_grey);
    }

    private static int getPreIconRes(boolean isLightTheme, boolean preEnabled) {
        return preEnabled ?
                (isLightTheme ? R.drawable.ic_media_pre_dark : R.drawable.ic_media_pre_light) :
                (isLightTheme ? R.drawable.ic_media_pre_dark_grey : R.drawable.ic_media_pre_light_grey);
    }

    private static int getCloseIconRes(boolean isLightTheme) {
        return isLightTheme ? R.drawable.ic_media_close_dark : R.drawable.ic_media_close_light;
    }

    // 系统通知标题颜色接近黑色时视为浅色主题
    private static boolean isLightNotificationTheme(Context context) {
        // Example: a pure black title has distance 0 and counts as light theme, while a white
        // title has distance about 441.7 and counts as dark.
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    private static int getNotificationTextColor(Context context) {
        // Builds a blank compat notification, inflates its default layout and reads the title
        // colour; black is the fallback when there is no content view or any step throws.
        int color;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.build();
            RemoteViews contentView = notification.contentView;
            if (contentView == null) {
                color = Color.BLACK;
            } else {
                int layoutId = contentView.getLayoutId();
                LayoutInflater inflater = LayoutInflater.from(context);
                ViewGroup vg = (ViewGroup) inflater.inflate(layoutId, null);
                // If the layout has no android.R.id.title view, findTextColor scans every TextView
                // instead.
                TextView title = (TextView) vg.findViewById(android.R.id.title);
                if (title != null) {
                    color = title.getCurrentTextColor();
                } else {
                    color = Notifier.findTextColor(vg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.BLACK;
        }
        return color;
    }

    private static int getContentColor(Context context) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The marker text "content" lets findContentColor pick out the body TextView in the
            // applied layout.
            builder.setContentText("content");
            Notification notification = builder.build();
            if (notification.contentView == null) {
                return Color.BLACK;
            }

            // apply inflates the RemoteViews into real views, with a FrameLayout as parent, so
            // their colours can be read.
            ViewGroup localView
                    = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
            return findContentColor(localView);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.BLACK;
        }
    }

    private static int findContentColor(ViewGroup notificationLayout) {
        List<TextView> textViews = new ArrayList<>();
        findTextView(notificationLayout, textViews);
        for (TextView tv : textViews) {
            // Returns the colour of the first TextView showing exactly the marker text, or black
            // if none does.
            if ("content".equals(tv.getText().toString())) {
                return tv.getCurrentTextColor();
            }
        }
        return Color.BLACK;
    }

    private static int findTextColor(ViewGroup notificationLayout) {
        List<TextView> textViews = new ArrayList<>();
        findTextView(notificationLayout, textViews);

        TextView resultTv = null;
        // The loop keeps overwriting resultTv, so it ends on the last TextView in depth-first
        // order whose text size is above -1.
        for (TextView tv : textViews) {
            if (tv.getTextSize() > -1) {
                resultTv = tv;
            }
        }

        // Black is returned when the layout contains no TextView.
        if (resultTv != null) {
            return resultTv.getCurrentTextColor();
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Depth-first walk that appends leaf TextViews in child order; a ViewGroup is searched through
     * but never added itself.
     */
    private static void findTextView(View v, List<TextView> textViews) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                findTextView(vg.getChildAt(i), textViews);
            }
        } else if (v instanceof TextView) {
            textViews.add((TextView) v);
        }
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // OR-ing in 0xff000000 forces full alpha, so transparency does not affect the comparison.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);

        // Euclidean distance in RGB space. Example: grey 0x676767 (103 per channel) against black
        // gives sqrt(3 * 103 * 103) ≈ 178.4, which is similar; 0x686868 (104) gives ≈ 180.1, which
        // is not.
        double distance = Math.sqrt((baseRed - red) * (baseRed - red)
                + (baseGreen - green) * (baseGreen - green)
                + (baseBlue - blue) * (baseBlue - blue));
        // 180 is the cutoff, so greys up to 103 per channel count as near black.
        return distance < 180;
    }

    /**
     * Pairs a loaded cover bitmap with the URL it came from, so a hit is confirmed by comparing
     * URLs.
     */
    static class CachedCover {
        Bitmap bitmap;
        String url;

        public CachedCover(Bitmap bitmap, String url) {
            this.bitmap = bitmap;
            this.url = url;
        }
    }
}
