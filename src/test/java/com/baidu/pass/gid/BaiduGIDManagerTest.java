/*
 * Runs the GID manager's report against the backend server with a configuration of the test's own
 * swapped in. The test first fetches the server's configuration and waits until storage records
 * its date. It then triggers a check on an account login and waits for a GID to be stored. It
 * checks the GID's form, that a device id was stored too, that the saved preference token does not
 * hold the GID in plain form, and the cookies built from it.
 */
package com.baidu.pass.gid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaiduGIDManagerTest {

    private Context context;
    private BaiduGIDConfig appConfig;

    /**
     * The app's start has configured the manager already, with the app's own app id, which is a
     * placeholder a report can't carry (it must be a number); the reports here run on a
     * configuration of the test's own, given to the manager in its place.
     */
    @Before
    public void configure() {
        BackendServer.start();
        // Runs what the app's start posted to the main looper before its configuration is saved
        // and replaced.
        shadowOf(Looper.getMainLooper()).idle();
        // Kept to be put back after the test.
        appConfig = BaiduGIDManager.getInstance().getConfig();
        BaiduGIDConfig config = new BaiduGIDConfig(RuntimeEnvironment.getApplication(), "tingshu", "1");
        config.setRuntimeEnvironment(BaiduPassDomain.DOMAIN_ONLINE);
        ReflectionHelpers.setStaticField(BaiduGIDManager.class, "config", config);
        // the storage is one per process: it is made anew on this test's application
        ReflectionHelpers.setStaticField(GIDStorage.class, "instance", null);
        // Taken from the config so storage and preferences read the same application the reports
        // use.
        context = config.getApplication();
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(BaiduGIDManager.class, "config", appConfig);
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 15 seconds of wall-clock time, idling the main looper between tries; the
     * final assertTrue turns a timeout into a failed assertion.
     */
    private static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.met());
    }

    @Test
    public void reportGivesAGidThatIsStoredSealedAndReadBack() throws Exception {
        // The reporter is given the manager's config, which is now the test's own.
        new GIDReporter(BaiduGIDManager.getInstance().getConfig()).fetchConfig();
        await(() -> GIDStorage.getInstance(context).getUpdateConfigDate() != 0);
        assertEquals(ServerConfig.GRAY_MAX, GIDStorage.getInstance(context).loadOption().getRepGray());

        BaiduGIDManager.getInstance().check(GIDEvent.BUSINESS_ACCOUNT_LOGIN);
        await(() -> !GIDStorage.getInstance(context).getGid().isEmpty());

        String gid = BaiduGIDManager.getInstance().getGID();
        assertTrue(gid.startsWith("G"));
        assertFalse(GIDStorage.getInstance(context).getDid().isEmpty());
        String sealed = context.getSharedPreferences("bdg_system", Context.MODE_PRIVATE).getString("gid_token", "");
        assertFalse(sealed.isEmpty());
        // The preference holds a token that does not contain the GID text.
        assertFalse(sealed.contains(gid));
        assertTrue(BaiduGIDManager.getInstance().getGIDCookie().startsWith("GID=" + gid + ";domain=.baidu.com"));
        assertEquals(gid, BaiduGIDManager.getInstance().getBasicGIDCookie().getValue());
    }
}
