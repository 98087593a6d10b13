/*
 * Contract for an object that receives a host Activity's lifecycle and result callbacks, each with
 * that activity passed in, and can report the current activity. It extends Serializable so
 * implementations can be serialized.
 */
package uniform.interfaces;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

public interface IActivityLifeCycle extends Serializable {
    public void onRestart(Activity hostActivity);

    public void onCreate(Activity hostActivity);

    public void onActivityResult(Activity hostActivity, int requestCode, int resultCode, Intent data);

    public void onResume(Activity hostActivity);

    public void onPause(Activity hostActivity);

    public void onDestroy(Activity hostActivity);

    public Activity getCurrentActivity();
}
