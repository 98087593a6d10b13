package calranex.business.update.normal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.calranex.CalranexApp;
import com.baidu.clientupdate.ClientUpdater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IUpdateManager;
import calranex.business.update.R;
import host.AppHost;

/**
 * Normal update: the client-update check finds the stand-in's newer version, and the update
 * downloads it with the notification's progress bar, then installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class LcUpdateManagerTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // the process keeps the update manager and its updater from its first app: this test's app
        // gets its own
        ReflectionHelpers.setStaticField(LcUpdateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ClientUpdater.class, "instance", null);
        IUpdateManager updates = BusinessInterfaces.getInstance().getUpdateManager();
        final Boolean[] offered = new Boolean[1];
        updates.checkLcUpdate(haveNewVersion -> offered[0] = haveNewVersion);
        AppHost.await(() -> offered[0] != null);
        assertTrue(offered[0]);
        // what the dialog asking for the update shows
        assertTrue(updates.getLcUpdateDescription().startsWith("1.6.6"));

        updates.lcUpdate();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the progress notification shows from the start and opens the app when tapped
        Notification progress = shadowOf(notifications).getNotification(2010);
        assertEquals(app.getString(R.string.update_download_ai_ting_update),
                progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(progress.contentIntent);
        final Intent[] installer = new Intent[1];
        AppHost.await(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("com.baidu.tingshu.fileProvider", installer[0].getData().getAuthority());
        // the notification that showed the progress now tells the download finished
        AppHost.await(() -> {
            Notification done = shadowOf(notifications).getNotification(2010);
            return done != null && app.getString(R.string.update_download_ai_ting_finish)
                    .equals(done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        });
    }
}
