/*
 * Process-wide registry that maps string keys to class names and creates the activity and fragment
 * lifecycle implementations by reflection on first use. register must be given "activityLifeCycle"
 * and "fragmentLifeCycle" before the matching getter is called. The first successful getter call
 * caches its instance in a field.
 */
package uniform.interfaces;

import java.util.HashMap;
import java.util.Map;

public class AppRuntime {

    private Map<String, String> classNames = new HashMap<>();

    private IActivityLifeCycle activityLifeCycle;
    private IFragmentLifeCycle fragmentLifeCycle;

    private AppRuntime() {

    }

    public static AppRuntime getInstance() {
        return ServiceLocatorHolder.instance;
    }

    public void register(String key, String className) {
        classNames.put(key, className);
    }

    /**
     * Returns t unchanged when it is already set. Otherwise it loads the class named under key and
     * calls its no-argument constructor. On the caught reflection failures it prints the trace and
     * returns null, so the field stays null and the next getter call tries again.
     */
    private <T> T instantiateIfAbsent(T t, String key) {
        if (t == null) {
            String className = classNames.get(key);
            try {
                t = (T) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public IActivityLifeCycle getActivityLifecycle() {
        activityLifeCycle = instantiateIfAbsent(activityLifeCycle, "activityLifeCycle");
        return activityLifeCycle;
    }

    public IFragmentLifeCycle getFragmentLifecycle() {
        fragmentLifeCycle = instantiateIfAbsent(fragmentLifeCycle, "fragmentLifeCycle");
        return fragmentLifeCycle;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization is thread-safe.
     */
    private static class ServiceLocatorHolder {
        private static final AppRuntime instance = new AppRuntime();
    }
}
