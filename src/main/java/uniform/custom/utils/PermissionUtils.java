package uniform.custom.utils;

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
            if (PermissionUtil.getInstance().isDenied(permission)) {
                return true;
            }
        }
        return false;
    }
}
