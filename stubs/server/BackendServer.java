package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend servers: every host in stubs/hosts is answered here, HTTPS on
 * port 443 and HTTP on port 80 (and on 8099 and 8082, the developer mode's offline hosts') of the
 * loopback address the test JVM's name table gives them, dispatching on the Host header to one
 * {@link Api} per host family, and on the path inside it. Answers are computed by {@link Store}
 * from stubs/data and from what earlier requests stored. The TLS key pair is the keystore the JVM
 * trusts (-Djavax.net.ssl.trustStore, made at build time by tools/android-build.sh).
 */
public class BackendServer implements HttpHandler {

    /** Kept in the system properties: each Robolectric sandbox loads this class anew. */
    private static final String STARTED = "server.BackendServer.started";
    /** A ranged answer's pace: 2 KiB each quarter second, 8 KiB a second. */
    private static final int RANGED_CHUNK = 2048;
    private static final long RANGED_PAUSE_MS = 250;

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

                HttpsServer https = HttpsServer.create();
                bind(https, new InetSocketAddress(loopback, 443));
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", server);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();

                for (int port : new int[] {80, 8099, 8082}) {
                    HttpServer http = HttpServer.create();
                    bind(http, new InetSocketAddress(loopback, port));
                    http.createContext("/", server);
                    http.setExecutor(Executors.newCachedThreadPool());
                    http.start();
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
    private static void bind(HttpServer server, InetSocketAddress address) throws Exception {
        long deadline = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                server.bind(address, 0);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new BindException("port " + address.getPort() + " stays taken: " + e.getMessage());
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
    public void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            Api api = hosts.get(call.host);
            Reply reply = api == null ? null : api.answer(call);
            if (reply == null) {
                reply = new Reply(404, "text/plain", ("no such path: " + call.host + call.path).getBytes("UTF-8"));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            // a download asks from the byte it holds ("Range: bytes=N-"), is answered from there,
            // and its bytes arrive at a phone network's pace, so it can be paused on its way
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") && reply.code == 200
                    ? Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.body.length) : 0;
            if (range != null && from > 0) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (reply.body.length - 1) + "/" + reply.body.length);
            }
            int length = reply.body.length - from;
            exchange.sendResponseHeaders(from > 0 ? 206 : reply.code, length == 0 ? -1 : length);
            OutputStream out = exchange.getResponseBody();
            for (int at = from; at < reply.body.length; at += range != null ? RANGED_CHUNK : length) {
                out.write(reply.body, at, range != null ? Math.min(RANGED_CHUNK, reply.body.length - at) : length);
                if (range != null) {
                    out.flush();
                    Thread.sleep(RANGED_PAUSE_MS);
                }
            }
            out.close();
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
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
