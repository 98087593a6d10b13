/*
 * Two tests of the statistics path. The first compares the post count reported by the statistics
 * server before and after addAct. The second starts its own local HttpServer, which answers 500
 * and then 200. It checks that the nlog cache file keeps a record through the failed post, and
 * that the first successful post carries both records and empties the cache.
 */
package service.ctj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import service.ctj.nlog.NLog;
import service.interfaces.MediaTestServices;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.FileUtil;

/**
 * ctj statistics: an act is completed from its buried point, cached by the tracker and posted to
 * the statistics server.
 */
@RunWith(RobolectricTestRunner.class)
public class CtjStatisticsTest {
    /**
     * Set afresh in setUp before each test.
     */
    private Application app;

    @After
    public void tearDown() {
        // Undoes the register call made in setUp, so registered services do not carry over between
        // tests.
        MediaTestServices.reset();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().application = app;
        MediaTestServices.register();
        BackendServer.start();
        // Granted before either test runs any tracker code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Checks the condition up to 500 times with 20 ms sleeps, about 10 s, and fails the test if it
     * never holds; it does not idle the main looper, so the awaited work must happen off it.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** How many posts the statistics server holds, after one more of its own. */
    private static int serverPosts() throws Exception {
        // Posting "[]" sends an empty batch, and the server counts that as a post too, so the
        // number returned includes this call.
        HttpURLConnection c = (HttpURLConnection) new URL("http://stats.example/ctj/wenku").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("[]".getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // The whole reply is read before parsing; the count sits at data.received.
        return JSON.parseObject(out.toString("UTF-8")).getJSONObject("data").getIntValue("received");
    }

    @Test
    public void actIsCompletedFromItsBuriedPointAndPosted() throws Exception {
        // The baseline already includes this probe's own post.
        final int before = serverPosts();

        new CtjImpl().addAct("download_abnormal_statistics");

        assertEquals("download_abnormal_statistics", CtjActionLogger.getInstance().getActParams("download_abnormal_statistics").get("act_id"));
        // Each look at the server is a post of its own; any more are the tracker's.
        final int[] looks = {0};
        // Worked case: before is 5. If the tracker has not posted yet, the first look returns 6
        // and looks becomes 1, giving 6-5-1=0. After one tracker post it returns 7, giving
        // 7-5-1=1, which passes. Every retry adds one look of its own, and the counter subtracts
        // it.
        waitUntil(() -> serverPosts() - before - ++looks[0] >= 1);
    }

    @Test
    public void recordsStayCachedUntilTheServerTakesThem() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // An array, so the handler lambda reads a value the test changes between phases; it starts
        // at 500, so the first post fails.
        final int[] status = {500};
        // Port 0 lets the system pick a free port, which is read back into the postUrl below; a
        // backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            // The handler runs on the server's threads, so additions to the list are made under
            // its lock.
            synchronized (bodies) {
                bodies.add(body.toString("UTF-8"));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        try {
            CtjReporter.getInstance().startSession(app);
            // The later assertions show the effect of this setup: a record's act comes out under
            // act_id, fr is added as "3", and no display key is sent.
            NLog.command("probe.start", "postUrl=", "http://127.0.0.1:" + server.getAddress().getPort() + "/post",
                    "protocolParameter=", NLog.buildMap("eventAction=", "act_id", "display=", null), "fr", "3");
            NLog.command("probe.send", "event", NLog.buildMap("act", "first"));
            final File cache = new File(app.getFilesDir(), "nlog/probe.cache");
            // This first post is answered with 500.
            waitUntil(() -> bodies.size() == 1);
            // A short pause gives the tracker time to act on the 500 before the cache file is
            // read.
            Thread.sleep(100);
            // One line in the cache is the failed record, still kept.
            assertEquals(1, FileUtil.readFile(cache).trim().split("\n").length);

            // From here on the server accepts posts.
            status[0] = 200;
            NLog.command("probe.send", "event", NLog.buildMap("act", "second"));
            // An empty cache means the accepted post took every cached record with it.
            waitUntil(() -> FileUtil.readFile(cache).isEmpty());
            // The last body holds both records, the one cached earlier first.
            JSONArray posted = JSON.parseArray(bodies.get(bodies.size() - 1));
            assertEquals(2, posted.size());
            JSONObject first = posted.getJSONObject(0);
            assertEquals("first", first.getString("act_id"));
            assertEquals("3", first.getString("fr"));
            // A time field is added to the record, while display, mapped to null above, is left
            // out.
            assertTrue(first.containsKey("time") && !first.containsKey("display"));
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
