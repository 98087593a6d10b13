package service.mtj;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import uniform.custom.utils.Logger2;
import uniform.custom.utils.StringUtils;

/**
 * The device's client id (cuid) and the page-visit timing of the mobile statistics. The cuid is
 * the upper-case md5 of the Android id, or of a random id when there is none, kept once made.
 * start and stop bracket a page's visit, keyed by the context and, for a fragment, its name.
 */
public class CuidProvider {
    private static String cuid;
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static synchronized String getCuid(Context context) {
        if (cuid != null) {
            return cuid;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("mtj_cuid", Context.MODE_PRIVATE);
        cuid = sp.getString("cuid", null);
        if (cuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId == null || androidId.length() == 0 ? UUID.randomUUID().toString() : androidId;
            cuid = StringUtils.md5(seed).toUpperCase();
            sp.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }

    public static void start(Activity activity) {
        begin(activity.getClass().getName());
    }

    public static void stop(Activity activity) {
        end(activity.getClass().getName());
    }

    public static void start(Context context, String fragment) {
        begin(context.getClass().getName() + "/" + fragment);
    }

    public static void stop(Context context, String fragment) {
        end(context.getClass().getName() + "/" + fragment);
    }

    private static synchronized void begin(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * Returns the visit's length in ms, or -1 when the page was never started.
     */
    private static synchronized long end(String page) {
        Long start = pageStarts.remove(page);
        if (start == null) {
            return -1;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        Logger2.debug("mtj page " + page + " " + duration + "ms");
        return duration;
    }
}
