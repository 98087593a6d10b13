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
import com.baidu.calranex.main.presentation.view.activity.MainActivity;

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
        System.clearProperty("server.forcedTo");
        AppHost.stop();
    }

    @Test
    public void aForcedVersionOpensAtStartAndIsHandedToTheInstaller() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        System.setProperty("server.forcedTo", "1.6.5");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true).navigation(app);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final Intent[] next = new Intent[1];
        AppHost.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && ForceUpdateActivity.class.getName().equals(next[0].getComponent().getClassName()));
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
