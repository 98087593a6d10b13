/*
 * Checks runtime permissions through one shared instance, always against the application held by
 * ApplicationHolder rather than a caller's context.
 */
package uniform.custom.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionUtil {
    private static final PermissionUtil instance = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return instance;
    }

    /**
     * Anything but PERMISSION_GRANTED counts as denied.
     */
    public boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(ApplicationHolder.getInstance().application, permission)
                != PackageManager.PERMISSION_GRANTED;
    }
}
