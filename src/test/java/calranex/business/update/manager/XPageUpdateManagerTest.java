package calranex.business.update.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.calranex.CalranexApp;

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
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.PreferenceStore;

/**
 * Page update: the update rule the config sync stores names a newer package for the installed
 * version; the update downloads it with a notification, checks its md5 and installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class XPageUpdateManagerTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void theSyncedRuleUpdatesTheApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // a fresh install's first download (the preference store is one per process)
        PreferenceStore.getInstance().putInt("configCode", 0);
        ServiceTransfer.getInstance().getConfig().downloadZip(app);
        AppHost.await(() -> app.getSharedPreferences("androidNormalUpdateSet", Context.MODE_PRIVATE)
                .contains("xpage_update_config"));
        // the manager reads the rule once, when made: this process's manager is made from now on
        ReflectionHelpers.setStaticField(XPageUpdateManager.class, "instance", null);

        IUpdateManager updates = BusinessInterfaces.getInstance().getUpdateManager();
        assertTrue(updates.isNeedXPageUpdate());
        assertTrue(updates.getXPageUpdateDescription().startsWith("1.6.6"));
        updates.xPageUpdate();
        final Intent[] installer = new Intent[1];
        AppHost.await(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("com.baidu.tingshu.fileProvider", installer[0].getData().getAuthority());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getNotification(1001);
        assertEquals(app.getString(R.string.update_download_ai_ting_finish),
                done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
