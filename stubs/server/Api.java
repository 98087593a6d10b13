package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for one family of the app's backend hosts: a table of paths, each answered by one
 * small method. A subclass adds a path with one {@code on("/path", this::method)} line.
 */
abstract class Api {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** A page's script that tells the app, once the page has loaded, that it has (the bridge's Common.webLoadFinish). */
    static final String LOADED = "<script>prompt(JSON.stringify([{handler: 'Common', action: 'webLoadFinish', params: {}}]))</script>";

    interface Route {
        BackendServer.Reply answer(Call call) throws Exception;
    }

    protected final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, Route> prefixes = new LinkedHashMap<String, Route>();

    Api(Store store) {
        this.store = store;
    }

    /** Answers the path exactly (the query does not count). */
    protected void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers every path under the prefix; the route reads the rest of the path itself. */
    protected void under(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    BackendServer.Reply answer(Call call) throws Exception {
        Route route = routes.get(call.path);
        if (route == null) {
            for (Map.Entry<String, Route> entry : prefixes.entrySet()) {
                if (call.path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    break;
                }
            }
        }
        return route == null ? null : route.answer(call);
    }

    /** An album of the catalogue as a page's link to its album screen (the page bridge's CalraNex Router). */
    static String albumLink(JSONObject album) {
        return "<a onclick=\"prompt(JSON.stringify([{handler: 'CalraNex', action: 'Router', params: {url: "
                + "'bdaiting://calranex.baidu.com/view/album/page?albumId=" + album.getString("id") + "'}}]))\">"
                + album.getString("title") + "</a>";
    }

    /** The envelope the app's parsers read: {"status":{"code":0,"msg":""},"data":...}. */
    static BackendServer.Reply ok(Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status(0, ""));
        envelope.put("data", data == null ? new JSONObject() : data);
        return json(envelope);
    }

    /** An error in the same envelope; HTTP status stays 200 as the app reads the code. */
    static BackendServer.Reply fail(int code, String msg) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status(code, msg));
        return json(envelope);
    }

    static BackendServer.Reply json(Object value) {
        return bytes("application/json; charset=utf-8",
                JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8));
    }

    static BackendServer.Reply text(String type, String text) {
        return bytes(type, text.getBytes(UTF8));
    }

    static BackendServer.Reply bytes(String type, byte[] body) {
        return new BackendServer.Reply(200, type, body);
    }

    private static JSONObject status(int code, String msg) {
        JSONObject status = new JSONObject(true);
        status.put("code", code);
        status.put("msg", msg);
        return status;
    }
}
