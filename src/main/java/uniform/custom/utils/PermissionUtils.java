package uniform.custom.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether a set of runtime permissions still has to be asked for.
 */
public class PermissionUtils {
    private static final PermissionUtils instance = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * @return true when at least one of the permissions is not granted yet
     */
    public boolean needRequest(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ApplicationHolder.getInstance().application, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
