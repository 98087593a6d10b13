package com.baidu.pass.gid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.NdidConfig;
import com.baidu.pass.ndid.NdidManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaiduGIDManagerTest {

    private Context context;

    @Before
    public void configure() {
        BackendServer.start();
        NdidManager.setConfig2(new NdidConfig(RuntimeEnvironment.getApplication()));
        BaiduGIDManager.setConfig(new BaiduGIDConfig(RuntimeEnvironment.getApplication(), "tingshu", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        context = BaiduGIDManager.getInstance().getConfig().getApplication();
    }

    private interface Condition {
        boolean met();
    }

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
        new GIDReporter(BaiduGIDManager.getInstance().getConfig()).fetchConfig();
        await(() -> GIDStorage.getInstance(context).loadOption().getRepGray() == ServerConfig.GRAY_MAX);

        BaiduGIDManager.getInstance().check(GIDEvent.BUSINESS_ACCOUNT_LOGIN);
        await(() -> !GIDStorage.getInstance(context).getGid().isEmpty());

        String gid = BaiduGIDManager.getInstance().getGID();
        assertTrue(gid.startsWith("G"));
        assertFalse(GIDStorage.getInstance(context).getDid().isEmpty());
        String sealed = context.getSharedPreferences("bdg_system", Context.MODE_PRIVATE).getString("gid_token", "");
        assertFalse(sealed.isEmpty());
        assertFalse(sealed.contains(gid));
        assertTrue(BaiduGIDManager.getInstance().getGIDCookie().startsWith("GID=" + gid + ";domain=.baidu.com"));
        assertEquals(gid, BaiduGIDManager.getInstance().getBasicGIDCookie().getValue());
    }
}
