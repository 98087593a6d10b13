/*
 * Runs the force-update flow end to end in Robolectric. openAtStart starts the host and sets the
 * server.forcedTo system property to 1.6.5. It then makes a connected wifi network the active one
 * and opens the main page as if from the splash. Finally it waits for that page to start
 * ForceUpdateActivity and builds the activity from the recorded intent. Each test then works on
 * the latest dialog: one confirms the download and checks the installer intent, and the other
 * refuses storage and goes to the settings page and back. tearDown clears the property and stops
 * the host.
 */
package calranex.business.update.force.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;
import com.baidu.calranex.main.presentation.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.update.R;
import host.AppHost;

/**
 * Force update at start: with the stand-in's force range taking in the installed version, the
 * main page's pop window, asked with the update states, opens the update screen, which shows what
 * the update brings, downloads the package with its progress and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class ForceUpdateActivityTest {

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so leaving this one set would force the update
        // in later tests.
        System.clearProperty("server.forcedTo");
        AppHost.stop();
    }

    /** The update screen the main page opens at start, on wifi, with a forced version in range. */
    private static ForceUpdateActivity openAtStart(Application app) throws Exception {
        AppHost.start();
        // This must be set before the main page is built below, because the update is asked for as
        // that page starts.
        System.setProperty("server.forcedTo", "1.6.5");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is replaced with a connected wifi one before the main page starts, so
        // the check at start sees wifi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // is_from_splash marks this opening as the app start, which is when the main page's pop
        // window asks for updates.
        ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true).navigation(app);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the wait keeps draining
        // started intents until it reaches the one for ForceUpdateActivity.
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && ForceUpdateActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(ForceUpdateActivity.class, next[0]).setup().get();
    }

    @Test
    public void aForcedVersionOpensAtStartAndIsHandedToTheInstaller() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, confirming starts the download without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAtStart(app);
        final Intent[] next = new Intent[1];
        TextView changelog = ShadowDialog.getLatestDialog().findViewById(R.id.changelog);
        // The changelog opens with the newer version, 1.6.6, that the update offers.
        assertTrue(changelog.getText().toString().startsWith("1.6.6"));

        // confirming downloads the package, showing its progress, then starts the installer
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        final TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_text_view);
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // By the time the installer is started, the progress text has been set to a percentage.
        assertTrue(progress.getText().toString().endsWith("%"));
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        // The package is passed as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("com.baidu.tingshu.fileProvider", next[0].getData().getAuthority());
        // and the finished download offers to install again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_update_install).performClick();
        // Install is clicked after the earlier installer intent was already removed, so a new
        // started activity shows that the click starts the installer again.
        AppHost.await(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void storageRefusedLeadsToTheSettingsAndBackToTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Internet is granted but storage is denied, so confirming the update has to ask for
        // storage.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ForceUpdateActivity activity = openAtStart(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        // No system prompt answers the request in this setup, so the refusal is delivered by
        // calling the callback directly with the activity's request code.
        activity.onRequestPermissionsResult(ForceUpdateActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // the user goes to the settings page and comes back to the update
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.tv_common_dialog_positive).performClick();
        // The settings page is started for a result, so coming back from it goes through the
        // activity's result handling.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertTrue(settings.requestCode >= 0);
        // Coming back with RESULT_CANCELED must show the update dialog again rather than leave the
        // user stuck.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Finding the changelog view in the showing dialog shows it is the update dialog and not
        // the permission one.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.changelog));
    }
}
