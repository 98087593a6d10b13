package uniform.custom.utils;

import android.app.Application;

/**
 * Holds the process's Application, set once by the app's onCreate, so code without a Context can
 * reach resources, services and preferences.
 */
public class ApplicationHolder {

    public Application application;

    public static ApplicationHolder getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ApplicationHolder instance = new ApplicationHolder();
    }

    private ApplicationHolder() {
    }
}
