package host;

import java.io.InputStream;
import java.net.URL;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.BackendServer;

/**
 * The host's part for the app's start: the backend stand-in runs before the host creates the
 * first app of the run, as a device's servers do, so what the app asks at its start (the hot-patch
 * rule form) is answered. A run listener of the surefire execution that starts the app.
 */
public class StandInBeforeTheApp extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        BackendServer.start();
        // one answer now readies the JDK's TLS for the stand-in, before each test's host puts its
        // own security provider first (whose elliptic curves are fewer than the JDK's TLS sets up)
        try (InputStream in = new URL("https://forms.example/xpage/form/getform?id=calranex_android_magirain").openStream()) {
            in.readAllBytes();
        }
    }
}
