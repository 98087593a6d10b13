/*
 * Runs CookieInjector's synchronous GET against a JDK HttpServer on loopback. The server records
 * each request's raw query and Cookie header, and it always answers "ok" with a Set-Cookie of
 * sid=abc. The status is 500 for the path /fail and 200 otherwise. The tests check three things:
 * how extra params join an existing query, that the stored cookie is replayed while BDUSS is not
 * sent to this host, and how a failed status reaches the callback.
 */
package uniform.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uniform.net.callback.DataCallback;

@RunWith(RobolectricTestRunner.class)
public class CookieInjectorTest {
    private HttpServer server;
    private String base;
    private final List<String> queries = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();

    private static class Collect extends DataCallback {
        String data;
        /**
         * -1 means onError was never called; the failing test expects it to become 0.
         */
        int errorCode = -1;

        @Override
        public void onResult(int code, String data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // String.valueOf turns a missing Cookie header into the text "null", so entries are
            // never null and contains() checks are safe to call.
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            byte[] body = "ok".getBytes("UTF-8");
            // Every answer sets sid=abc, which later requests are expected to send back.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The injector is a singleton, so the BDUSS set by one test is cleared here before the
        // next test runs.
        CookieInjector.getInstance().setBduss(null);
        server.stop(0);
    }

    @Test
    public void joinsQueryAndReplaysStoredCookiesWithoutBdussOffBaiduHosts() throws Exception {
        CookieInjector injector = CookieInjector.getInstance();
        injector.setBduss("secret");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("p", "2");
        // A null value is expected to be sent as an empty value, giving "q=".
        params.put("q", null);
        Collect first = new Collect();
        injector.getSync(base + "/list?x=1", params, first);
        assertEquals("ok", first.data);
        // The params follow the URL's own x=1 in LinkedHashMap order, so p comes before q.
        assertEquals("x=1&p=2&q=", queries.get(0));

        Collect second = new Collect();
        // This URL ends in "?" with no params; the check is on the cookies this second request
        // carries.
        injector.getSync(base + "/list?", null, second);
        assertEquals("ok", second.data);
        assertTrue(cookies.get(1).contains("sid=abc"));
        assertFalse(cookies.get(1).contains("BDUSS"));
    }

    @Test
    public void failedAnswerReachesOnErrorWithCodeZero() throws Exception {
        Collect result = new Collect();
        CookieInjector.getInstance().getSync(base + "/fail", null, result);
        // A 500 answer reaches onError with code 0 rather than the HTTP status, and data stays
        // null because onResult was never called.
        assertEquals(0, result.errorCode);
        assertEquals(null, result.data);
    }
}
