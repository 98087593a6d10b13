/*
 * Each test starts the local BackendServer first, then drives the app's own client code against
 * it. The first test sends two token-store requests through CookieInjector and parses the raw
 * reply text, which Collect keeps, with fastjson into CommonHeaderEntity. The second test
 * initialises RainManager with a form URL and polls the file it writes under PATCH_RULE_NAME until
 * the expected patch name appears. It then asks MethodRuleManager for the rule matching one method
 * signature.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.base.manager.MethodRuleManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.magirain.base.utils.MRFileUtils;
import com.baidu.magirain.point.mode.PointEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.frame.data.model.CommonHeaderEntity;
import uniform.net.CookieInjector;
import uniform.net.callback.DataCallback;

/**
 * The app's own network code reaches the backend stand-in by the addresses the code names
 * (stubs/hosts), and what comes back is read by the app's own parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    /**
     * Keeps only the last reply body and ignores the code argument, so the assertions rest on the
     * status parsed out of the body.
     */
    private static class Collect extends DataCallback {
        String data;

        @Override
        public void onResult(int code, String data) {
            this.data = data;
        }
    }

    @Before
    public void startStandIn() {
        // Runs before each test, so every request in a test has the server to reach.
        BackendServer.start();
    }

    @Test
    public void cookieInjectorRequestReachesTheStandInByNameAndItsReplyIsParsed() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cuid", "device-1");
        params.put("third_type", "4");
        params.put("third_id", "token-1");
        params.put("op", "add");
        Collect device = new Collect();
        // The test reads device.data right after this call, so it relies on getSync having run the
        // callback before it returns.
        CookieInjector.getInstance().getSync("https://push.portal.example/naapi/push/storenologintoken?", params, device);
        assertEquals(0, JSON.parseObject(device.data, CommonHeaderEntity.class).mStatus.mCode);

        // The same map is reused: clearing it drops third_type and third_id, so the second request
        // carries only cuid and op.
        params.clear();
        params.put("cuid", "device-1");
        params.put("op", "add");
        Collect user = new Collect();
        CookieInjector.getInstance().getSync("https://push.portal.example/naapi/push/storelogintoken?", params, user);
        // A status code of 0 in the common header is what both calls are expected to return.
        assertEquals(0, JSON.parseObject(user.data, CommonHeaderEntity.class).mStatus.mCode);
        // the stand-in kept the first binding: both now stand for this device
        assertEquals(2, JSON.parseObject(user.data).getJSONObject("data").getIntValue("bindings"));
    }

    @Test
    public void hotPatchEngineFetchesItsRuleFormAndAppliesThePatchRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // init returns without the patch being ready, so the result is polled from the file below
        // rather than taken from a return value.
        RainManager.getInstance().init(context, "https://forms.example/xpage/form/getform?id=calranex_android_magirain");

        // the engine records the patch it took last, after unzipping it and loading its rules
        String taken = "";
        // Up to 100 rounds of 100 ms, about 10 s in all, ending early once the file holds the
        // expected patch name.
        for (int i = 0; i < 100 && !taken.equals("1.6.5__calranex_patch_1"); i++) {
            Thread.sleep(100);
            try {
                // Until the file exists readFile throws IOException; that is read as "not yet
                // written" and the loop keeps going.
                taken = MRFileUtils.readFile(context, RainManager.PATCH_RULE_NAME);
            } catch (java.io.IOException notYet) {
                taken = "";
            }
        }
        assertEquals("1.6.5__calranex_patch_1", taken);
        // The lookup takes the class's internal name, the method name and two descriptor strings;
        // a non-null answer carrying mFixClassPath shows that the rules loaded from the patch
        // cover this method.
        PointEntity.PackageMethodlistEntity rule = MethodRuleManager.getInstance().isIllegalMethod(
                "service/config/ConfigImpl", "getSearchDefaultQuery", "Ljava/lang/String;", "Landroid/content/Context;");
        assertNotNull(rule);
        assertEquals("patch.fix.SearchDefaultQueryFix", rule.mFixClassPath);
    }
}
