package service.interfaces;

import android.app.Activity;

/**
 * The small play control shown over a screen.
 */
public interface IQuickPlay {
    void showQuick(Activity activity);

    void showQuick(Activity activity, boolean isHomeTab);

    void hideQuick(Activity activity);
}
