package uniform.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers for the activities: its color, its height and dark (light-background) icons.
 */
public class NavBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarTint.apply(activity, color);
    }

    public static int getStatusBarHeight(Context context) {
        return SystemInfo.getStatusBarHeight(context);
    }

    /**
     * Height of the bar StatusBarTint paints at the top of the window, which is the status bar.
     */
    public static int getNavBarHeight(Activity activity) {
        return getStatusBarHeight(activity);
    }

    /**
     * Dark status bar icons need API 23 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).
     */
    public static boolean isStatusBarDarkTextSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Sets or clears dark status bar icons, keeping the other system UI flags. Does nothing where
     * isStatusBarDarkTextSupported is false.
     */
    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        if (!isStatusBarDarkTextSupported(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
