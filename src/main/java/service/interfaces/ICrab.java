/*
 * Serializable contract for an exception-reporting service. It is set up with init and receives
 * caught exceptions through uploadException. It is configured with user identity, custom key-value
 * pairs, daily upload limits, Wi-Fi-only and screenshot options and a native crash handler.
 * onPause and onResume take the caller's Context, and setmSwitch turns it on or off.
 * ServiceTransfer.getCrab supplies an implementation.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

public interface ICrab extends Serializable {
    void init(Context realBaseContext, String type, String name, String id);

    void setDebugMode(Context realBaseContext, boolean debug);

    void setSendPrivacyInformation(Context realBaseContext, boolean b);

    void uploadException(Context realBaseContext, Exception e);

    void setUsersCustomKV(Context realBaseContext, HashMap<String, String> params);

    void setUid(Context realBaseContext, String uid);

    void setUploadLimitOfSameCrashInOneday(Context realBaseContext, int i);

    void setUploadCrashOnlyWifi(Context realBaseContext, boolean b);

    void setCollectScreenshot(Context realBaseContext, boolean b);

    void setUploadLimitOfCrashInOneday(Context realBaseContext, int i);

    void openNativeCrashHandler(Context realBaseContext);

    void onPause(Context realBaseContext);

    void onResume(Context realBaseContext);


    void setAppId(Context realBaseContext, String currentTag);


    void setUserName(Context realBaseContext, String name);

    void setmSwitch(boolean on);
}
