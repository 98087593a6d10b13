package server;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the servers' request parsing: one request to the backend stand-in, with its host
 * (port dropped), path, method, and the parameters of its query and of a form body together.
 */
class Call {
    final String host;
    final String path;
    final String method;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, String> cookies = new LinkedHashMap<String, String>();
    final byte[] body;

    Call(RecordedRequest request) throws Exception {
        String h = request.getHeader("Host");
        if (h == null) {
            h = "";
        }
        int colon = h.lastIndexOf(':');
        host = (colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h).toLowerCase();
        // the request line's target as sent: the path, then the query after the first '?'
        String target = request.getPath();
        int question = target.indexOf('?');
        path = question < 0 ? target : target.substring(0, question);
        method = request.getMethod();
        parse(question < 0 ? null : target.substring(question + 1), false);
        body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"), true);
        }
        List<String> cookieHeaders = request.getHeaders().values("Cookie");
        for (String header : cookieHeaders) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    String param(String name) {
        return params.get(name);
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void parse(String raw, boolean form) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key, form), decode(value, form));
        }
    }

    /** A query keeps '+' as it is; a form body means a space by it. */
    private static String decode(String s, boolean form) throws Exception {
        return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
    }
}
