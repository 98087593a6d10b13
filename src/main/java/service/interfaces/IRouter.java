package service.interfaces;

import android.content.Context;

/**
 * Opens the screen a scheme names.
 */
public interface IRouter {
    void route(Context context, String scheme);
}
