/*
 * Push contract: init, restartPush and stopPush control the push channel, bindUser reports through
 * PushBindCallback, and addLocalPush schedules local notifications.
 */
package business.interfaces;

import java.io.Serializable;

public interface IPushManager extends Serializable {

    void init();

    void restartPush();

    void stopPush();

    void bindUser(PushBindCallback callback);

    void startLocalPushCheck();

    void addLocalPush(int whichGroup, String title, String content, int state, int day, String notificationUrl);

    void intentJump(String url);

    interface PushBindCallback {
        void onBindSuccess();

        void onBindFailed();
    }
}
