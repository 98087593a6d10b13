/*
 * Reads the channel meta-data once, on the first getInstance, and keeps it for the process; the
 * first caller's application context is the one used.
 */
package uniform.custom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the build was made for, read from the manifest's application
 * meta-data "channel" (and "channel_name"); "default" when the manifest names none.
 */
public class ChannelInfo {
    private static ChannelInfo instance;

    private final String channel;
    private final String channelName;

    private ChannelInfo(Context context) {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // get plus String.valueOf keeps a channel the manifest stores as a number, which getString
        // would return as null. An empty value falls back to "default".
        String ch = meta == null ? null : meta.get("channel") == null ? null : String.valueOf(meta.get("channel"));
        channel = ch == null || ch.length() == 0 ? "default" : ch;
        String name = meta == null ? null : meta.getString("channel_name");
        // channel_name is read with getString, so a missing or non-string value makes the name
        // equal the channel.
        channelName = name == null ? channel : name;
    }

    public static synchronized ChannelInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }
}
