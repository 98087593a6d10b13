package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's paths for push messages, send-book activities and comments, added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}. The push token paths are the
 * portal's own (/naapi/push/...); the comment service has a host of its own ({@link CommentApi}).
 * <p>
 * Send-book activities: a diversion (zdl_*) or activity (huodong_*) book received on a device is held for that
 * device (its cuid) until the transfer moves the device's books into the user's books ("subscribed").
 */
final class PushPaths {
    private final Store store;

    /** Books received on each device (cuid), not yet moved to the user's books. */
    private final Map<String, Set<String>> deviceBooks = new LinkedHashMap<String, Set<String>>();

    PushPaths(PortalApi api) {
        this.store = api.store;
        api.on("/calranex/wap/popwindowfinished", this::receiveBook);
        api.on("/calranex/user/transferproperty", this::transferBooks);
        api.on("/naapi/push/querytoken", this::queryTokens);
    }

    /** The push token bindings the portal's store paths keep for a device (cuid): kind, uid, third_id. */
    private BackendServer.Reply queryTokens(Call call) {
        String cuid = call.param("cuid", "");
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Map<String, String> binding : store.pushBindings) {
                if (binding.get("cuid").equals(cuid)) {
                    list.add(new JSONObject(new LinkedHashMap<String, Object>(binding)));
                }
            }
        }
        return Api.ok(list);
    }

    /**
     * A diversion book (zdl_collection_id, zdl_expire) or an activity book (huodong_id, huodong_expire) for the
     * device: refused unsigned, expired (expire in seconds) or for an album the catalogue lacks.
     */
    private BackendServer.Reply receiveBook(Call call) {
        boolean diversion = call.param("zdl_collection_id") != null;
        String id = diversion ? call.param("zdl_collection_id") : call.param("huodong_id", "");
        String expire = diversion ? call.param("zdl_expire", "") : call.param("huodong_expire", "");
        String cuid = call.param("cuid", "");
        if (cuid.isEmpty() || call.param("sign", "").isEmpty()) {
            return Api.fail(2, cuid.isEmpty() ? "cuid missing" : "sign missing");
        }
        if (!expire.isEmpty() && expire.matches("\\d+") && Long.parseLong(expire) < System.currentTimeMillis() / 1000) {
            return Api.fail(3, "expired");
        }
        if (store.album(id) == null) {
            return Api.fail(404, "no such album");
        }
        int held;
        synchronized (deviceBooks) {
            Set<String> books = deviceBooks.get(cuid);
            if (books == null) {
                books = new LinkedHashSet<String>();
                deviceBooks.put(cuid, books);
            }
            books.add(id);
            held = books.size();
        }
        JSONObject data = new JSONObject(true);
        data.put("collection_id", id);
        data.put("type", diversion ? "diversion" : "huodong");
        data.put("device_books", held);
        return Api.ok(data);
    }

    /** Whether the device (cuid) holds the album (id) received and not yet moved to the user's books. */
    boolean holds(String cuid, String id) {
        synchronized (deviceBooks) {
            Set<String> books = deviceBooks.get(cuid);
            return books != null && books.contains(id);
        }
    }

    /** Moves the device's received books into the user's books; answers the ids moved. */
    private BackendServer.Reply transferBooks(Call call) {
        String cuid = call.param("cuid", "");
        if (cuid.isEmpty() || call.param("sign", "").isEmpty()) {
            return Api.fail(2, cuid.isEmpty() ? "cuid missing" : "sign missing");
        }
        List<String> moved = new ArrayList<String>();
        synchronized (deviceBooks) {
            Set<String> books = deviceBooks.remove(cuid);
            if (books != null) {
                moved.addAll(books);
            }
        }
        for (String id : moved) {
            store.mark("subscribed", id, true);
        }
        JSONObject data = new JSONObject(true);
        data.put("transferred", moved);
        return Api.ok(data);
    }
}
