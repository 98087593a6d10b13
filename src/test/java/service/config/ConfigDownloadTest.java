package service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import service.interfaces.MediaTestServices;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.PreferenceStore;

/**
 * Config download: the zip of config files from the backend stand-in is unpacked into the
 * preferences, its md5 record kept, and the next sync sends the md5s so unchanged files stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDownloadTest {
    private Application app;

    @After
    public void tearDown() {
        MediaTestServices.reset();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().application = app;
        MediaTestServices.register();
        BackendServer.start();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    @Test
    public void downloadsConfigAndSendsItsMd5sNextTime() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        new ConfigImpl().downloadZip(app);
        waitUntil(() -> PreferenceStore.getInstance().getInt("configCode", 0) == 7);

        // the search box's placeholders, as the stand-in's file gives them (which one the box
        // shows is the hot patch's part: its test is the search screen's)
        JSONArray placeholders = JSON.parseArray(app.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE)
                .getString("placeholders", ""));
        assertEquals("Night Garden", placeholders.getJSONObject(0).getString("text"));
        assertEquals("Morning Tales", placeholders.getJSONObject(1).getString("text"));
        assertTrue(JSON.parseObject(ConfigMd5Store.getConfigFileForMd5()).getJSONObject("calranexSearchHitConfig")
                .getString("md5").matches("[0-9a-f]{32}"));

        // The next sync sends the md5s; the file is unchanged on the server, so it is left out of
        // the zip and the local value stays.
        app.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE).edit().putString("placeholders", "[]").commit();
        PreferenceStore.getInstance().putInt("configCode", 8);
        new ConfigImpl().downloadZip(app);
        waitUntil(() -> PreferenceStore.getInstance().getInt("configCode", 0) == 7);
        assertEquals("[]", app.getSharedPreferences("calranexSearchHitConfig", Context.MODE_PRIVATE).getString("placeholders", ""));
    }
}
