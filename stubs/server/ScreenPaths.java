package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The backend stand-in's paths for the app's own screens (splash, pop window, interests), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 * The pop window offers, in turn: the force update when the request says the installed version
 * must update (force_upgrade=1), a diversion album a zdl link names, the album a wap link names,
 * the standing activity gift of data/screens.json, the page update when the request says one is
 * in range (x_general_upgrade=1); a diversion or gift album the user has among their books, or the
 * requesting device (cuid) holds from a send-book offer, is not offered. The synced page-update
 * rule covers the app's own version, so that offer comes after the gift, which it would otherwise
 * bar from every start. Taking one is the send-book paths' (popwindowfinished, PushPaths).
 */
final class ScreenPaths {
    /** The pop window's kinds, as data.type (the app's DialogEnum). */
    static final int NONE = 0;
    static final int ALBUM = 1;
    static final int HUODONG = 2;
    static final int DIVERSION = 3;
    static final int FORCE_UPDATE = 4;
    static final int X_PAGE_UPDATE = 5;

    private final Store store;
    private final JSONObject huodong;
    private final PushPaths push;

    ScreenPaths(PortalApi api, PushPaths push) {
        this.store = api.store;
        this.push = push;
        try {
            huodong = JSON.parseObject(store.read("screens.json")).getJSONObject("huodong");
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/screens.json", e);
        }
        api.on("/calranex/addusertag", this::addUserTag);
        api.on("/calranex/wap/popwindow", this::popWindow);
    }

    /** The chosen interest tags (classify: ids joined by commas) become the user's tags. */
    private BackendServer.Reply addUserTag(Call call) {
        JSONArray tags = new JSONArray();
        for (String id : call.param("classify", "").split(",")) {
            if (!id.isEmpty() && !id.matches("\\d+")) {
                return Api.fail(2, "bad tag " + id);
            }
            if (!id.isEmpty()) {
                tags.add(Integer.parseInt(id));
            }
        }
        if (tags.isEmpty()) {
            return Api.fail(1, "classify missing");
        }
        synchronized (store) {
            store.user.put("tags", tags);
        }
        return Api.ok(null);
    }

    private BackendServer.Reply popWindow(Call call) {
        JSONObject data = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        String channel = call.param("zdl_channel", "");
        String cuid = call.param("cuid", "");
        JSONObject diversion = store.album(call.param("zdl_collection_id", ""));
        JSONObject album = store.album(call.param("collection_id", ""));
        JSONObject gift = store.album(huodong.getString("album_id"));
        if ("1".equals(call.param("force_upgrade", ""))) {
            data.put("type", FORCE_UPDATE);
        } else if (!channel.isEmpty() && diversion != null && !owned(diversion, cuid)) {
            data.put("type", DIVERSION);
            album(info, diversion);
            info.put("zdl_hint", diversion.getString("desc"));
            info.put("zdl_expire", huodong.getString("expire"));
            info.put("zdl_sign", channel + "-" + diversion.getString("id"));
        } else if (album != null) {
            data.put("type", ALBUM);
            album(info, album);
        } else if (!owned(gift, cuid)) {
            data.put("type", HUODONG);
            album(info, gift);
            info.put("recom_desc", huodong.getString("hint"));
            // the send-book paths take the gift's album as its id
            info.put("huodong_id", gift.getString("id"));
            info.put("huodong_type", huodong.getIntValue("type"));
            info.put("huodong_sign", huodong.getString("sign"));
            info.put("huodong_expire", huodong.getString("expire"));
        } else if ("1".equals(call.param("x_general_upgrade", ""))) {
            data.put("type", X_PAGE_UPDATE);
        } else {
            data.put("type", NONE);
        }
        data.put("info", info);
        return Api.ok(data);
    }

    private boolean owned(JSONObject album, String cuid) {
        synchronized (store) {
            return store.user.getJSONArray("subscribed").contains(album.getString("id"))
                    || push.holds(cuid, album.getString("id"));
        }
    }

    private static void album(JSONObject info, JSONObject album) {
        JSONObject collection = new JSONObject(true);
        collection.put("collection_id", album.getString("id"));
        collection.put("collection_name", album.getString("title"));
        collection.put("collection_desc", album.getString("desc"));
        collection.put("cover_url", album.getString("cover"));
        collection.put("audio_cnt", album.getJSONArray("audios").size());
        info.put("collection", collection);
    }
}
