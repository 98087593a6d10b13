package calranex.business.update.force.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.update.R;
import calranex.business.update.force.manager.ForceUpdateManager;
import host.AppHost;

/**
 * Force update: the stand-in's newest version is forced for the installed one, so the update
 * screen opened by its route shows what it brings, downloads the package with its progress and
 * hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class ForceUpdateActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aForcedVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        final boolean[] checked = new boolean[1];
        ForceUpdateManager.getInstance().checkForUpdate(() -> checked[0] = true);
        AppHost.await(() -> checked[0]);
        assertTrue(ForceUpdateManager.getInstance().isReadyToUpdate());

        ARouter.getInstance().build("/update/force_update").navigation(app);
        final Intent[] next = new Intent[1];
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ForceUpdateActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(ForceUpdateActivity.class, next[0]).setup();
        TextView changelog = ShadowDialog.getLatestDialog().findViewById(R.id.changelog);
        assertTrue(changelog.getText().toString().startsWith("1.6.6"));

        // confirming downloads the package, showing its progress, then starts the installer
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        final TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_text_view);
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(progress.getText().toString().endsWith("%"));
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        assertEquals("com.baidu.tingshu.fileProvider", next[0].getData().getAuthority());
        // and the finished download offers to install again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_update_install).performClick();
        AppHost.await(() -> shadowOf(app).getNextStartedActivity() != null);
    }
}
