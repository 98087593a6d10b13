// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (gone from the served 2.19.1):
// opens http(s) sources with the user agent, timeouts and request properties given.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final RequestProperties defaultRequestProperties = new RequestProperties();

    /**
     * The listener is ignored here, while ExoPlayer's factory hands it to each data source as a
     * transfer listener.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    InputStream open(String url) throws IOException {
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", userAgent);
            for (Map.Entry<String, String> e : defaultRequestProperties.snapshot().entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
                String next = new URL(new URL(url), connection.getHeaderField("Location")).toString();
                connection.disconnect();
                if (!allowCrossProtocolRedirects && !next.startsWith(url.substring(0, url.indexOf(':')) + ":")) {
                    throw new IOException("cross-protocol redirect to " + next);
                }
                url = next;
                continue;
            }
            if (code < 200 || code >= 300) {
                connection.disconnect();
                // A code outside 2xx gives a plain IOException here, while ExoPlayer throws its
                // InvalidResponseCodeException, which carries the code.
                throw new IOException("Response code: " + code);
            }
            return connection.getInputStream();
        }
        throw new IOException("too many redirects");
    }

    public static final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        synchronized Map<String, String> snapshot() {
            return new HashMap<>(properties);
        }
    }
}
