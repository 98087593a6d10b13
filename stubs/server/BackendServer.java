package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the app's backend servers: every host in stubs/hosts is answered here, HTTPS on
 * port 443 and HTTP on port 80 (and on 8099 and 8082, the developer mode's offline hosts') of the
 * loopback address the test JVM's name table gives them, dispatching on the Host header to one
 * {@link Api} per host family, and on the path inside it. Answers are computed by {@link Store}
 * from stubs/data and from what earlier requests stored. The TLS key pair is the keystore the JVM
 * trusts (-Djavax.net.ssl.trustStore, made at build time by tools/android-build.sh). It serves
 * through okhttp's MockWebServer, which takes a request line as a web server does (braces and
 * other characters a URI forbids in the query, as the developer mode's 重新请求 sends them), over
 * HTTP/1.1 only.
 */
public class BackendServer extends Dispatcher {

    /** Kept in the system properties: each Robolectric sandbox loads this class anew. */
    private static final String STARTED = "server.BackendServer.started";
    /** A ranged answer's pace: 2 KiB each quarter second, 8 KiB a second. */
    private static final int RANGED_CHUNK = 2048;
    private static final long RANGED_PAUSE_MS = 250;
    /** Keeps the servers' logger, set to warnings only, from being collected with its level. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final Map<String, Api> hosts = new HashMap<String, Api>();

    BackendServer(Store store) {
        Api portal = new PortalApi(store);
        hosts.put("api.portal.example", portal);
        hosts.put("h5.portal.example", portal);
        hosts.put("push.portal.example", portal);
        hosts.put("update.portal.test", portal);
        // the developer mode's online and offline hosts, stored in place of the portal's
        hosts.put("server.example", portal);
        hosts.put("fe.example", portal);
        hosts.put("server-offline.example", portal);
        hosts.put("fe-offline.example", portal);
        Api forms = new FormsApi(store);
        hosts.put("forms.example", forms);
        Api stats = new StatsApi(store);
        hosts.put("stats.example", stats);
        hosts.put("stat.example", stats);
        Api pass = new PassApi(store);
        hosts.put("passport.example", pass);
        hosts.put("passport-rd.example", pass);
        hosts.put("passport-conf.example", pass);
        hosts.put("passport-conf-rd.example", pass);
        hosts.put("comment.example", new CommentApi(store));
        Api pages = new PagesApi(store);
        hosts.put("docs.example", pages);
        hosts.put("content.example", pages);
        hosts.put("books.example", pages);
    }

    /**
     * Starts the stand-in once per JVM; later calls, from any class loader, return at once.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STARTED) != null) {
                return;
            }
            try {
                BackendServer server = new BackendServer(new Store(new File(System.getProperty("server.data", "stubs/data"))));
                // the loopback address the name table gives the stand-in's hosts
                InetAddress loopback = InetAddress.getByName("api.portal.example");

                // one request each is logged otherwise
                QUIET.setLevel(Level.WARNING);
                SSLSocketFactory tls = sslContext().getSocketFactory();
                for (int port : new int[] {443, 80, 8099, 8082}) {
                    serve(server, port == 443 ? tls : null, loopback, port);
                }
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
            System.getProperties().put(STARTED, Boolean.TRUE);
        }
    }

    /**
     * Another JVM on this machine (a parallel test run, the launcher) may hold the port for a
     * while: waits up to three minutes for it.
     */
    private static void serve(Dispatcher dispatcher, SSLSocketFactory tls, InetAddress address, int port) throws Exception {
        long deadline = System.currentTimeMillis() + 180000;
        while (true) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(dispatcher);
            // no ALPN: HTTP/1.1 over TLS too
            server.setProtocolNegotiationEnabled(false);
            if (tls != null) {
                server.useHttps(tls, false);
            }
            try {
                server.start(address, port);
                return;
            } catch (BindException e) {
                server.shutdown();
                if (System.currentTimeMillis() > deadline) {
                    throw new BindException("port " + port + " stays taken: " + e.getMessage());
                }
                Thread.sleep(500);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/server.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stand-in").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            Call call = new Call(request);
            Api api = hosts.get(call.host);
            Reply reply = api == null ? null : api.answer(call);
            if (reply == null) {
                reply = new Reply(404, "text/plain", ("no such path: " + call.host + call.path).getBytes("UTF-8"));
            }
            MockResponse response = new MockResponse().setHeader("Content-Type", reply.type);
            // a download asks from the byte it holds ("Range: bytes=N-"), is answered from there,
            // and its bytes arrive at a phone network's pace, so it can be paused on its way
            String range = request.getHeader("Range");
            int from = range != null && range.matches("bytes=\\d+-") && reply.code == 200
                    ? Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.body.length) : 0;
            if (range != null && from > 0) {
                response.setHeader("Content-Range",
                        "bytes " + from + "-" + (reply.body.length - 1) + "/" + reply.body.length);
            }
            response.setResponseCode(from > 0 ? 206 : reply.code);
            response.setBody(new Buffer().write(reply.body, from, reply.body.length - from));
            if (range != null) {
                response.throttleBody(RANGED_CHUNK, RANGED_PAUSE_MS, TimeUnit.MILLISECONDS);
            }
            return response;
        } catch (Throwable t) {
            t.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    /** A computed answer: status code, content type and bytes. */
    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }
}
