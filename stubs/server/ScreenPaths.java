package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The backend stand-in's paths for the app's own screens (splash, pop window, interests), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 * The pop window offers, in turn: the album a wap link names, a diversion album a zdl link names,
 * the standing activity gift of data/screens.json; a gift or diversion album, once taken
 * (popwindowfinished), is given to the user and not offered again.
 */
final class ScreenPaths {
    /** The pop window's kinds, as data.type (the app's DialogEnum). */
    static final int NONE = 0;
    static final int ALBUM = 1;
    static final int HUODONG = 2;
    static final int DIVERSION = 3;

    private final Store store;
    private final JSONObject huodong;
    /** The offers taken: "huodong:ID" or "zdl:CHANNEL:ALBUM". */
    private final Set<String> finished = new HashSet<String>();

    ScreenPaths(PortalApi api) {
        this.store = api.store;
        try {
            huodong = JSON.parseObject(store.read("screens.json")).getJSONObject("huodong");
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/screens.json", e);
        }
        api.on("/calranex/addusertag", this::addUserTag);
        api.on("/calranex/wap/popwindow", this::popWindow);
        api.on("/calranex/wap/popwindowfinished", this::popWindowFinished);
    }

    /** The chosen interest tags (classify: ids joined by commas) become the user's tags. */
    private BackendServer.Reply addUserTag(Call call) {
        String classify = call.param("classify", "");
        JSONArray tags = new JSONArray();
        for (String id : classify.split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            if (!id.matches("\\d+")) {
                return Api.fail(2, "bad tag " + id);
            }
            tags.add(Integer.parseInt(id));
        }
        if (tags.isEmpty()) {
            return Api.fail(1, "classify missing");
        }
        synchronized (store) {
            store.user.put("tags", tags);
        }
        return Api.ok(null);
    }

    private synchronized BackendServer.Reply popWindow(Call call) {
        JSONObject data = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        String zdlChannel = call.param("zdl_channel", "");
        String zdlAlbum = call.param("zdl_collection_id", "");
        String albumId = call.param("collection_id", "");
        if (!zdlChannel.isEmpty() && store.album(zdlAlbum) != null
                && !finished.contains("zdl:" + zdlChannel + ":" + zdlAlbum)) {
            data.put("type", DIVERSION);
            album(info, store.album(zdlAlbum));
            info.put("zdl_hint", store.album(zdlAlbum).getString("desc"));
            info.put("zdl_expire", huodong.getString("expire"));
            info.put("zdl_sign", zdlChannel + "-" + zdlAlbum);
        } else if (store.album(albumId) != null) {
            data.put("type", ALBUM);
            album(info, store.album(albumId));
        } else if (!finished.contains("huodong:" + huodong.getString("id"))) {
            data.put("type", HUODONG);
            album(info, store.album(huodong.getString("album_id")));
            info.put("recom_desc", huodong.getString("hint"));
            info.put("huodong_id", huodong.getString("id"));
            info.put("huodong_type", huodong.getIntValue("type"));
            info.put("huodong_sign", huodong.getString("sign"));
            info.put("huodong_expire", huodong.getString("expire"));
        } else {
            data.put("type", NONE);
        }
        data.put("info", info);
        return Api.ok(data);
    }

    private static void album(JSONObject info, JSONObject album) {
        info.put("collection_id", album.getString("id"));
        info.put("collection_name", album.getString("title"));
        info.put("collection_desc", album.getString("desc"));
        info.put("cover_url", album.getString("cover"));
        info.put("audio_cnt", album.getJSONArray("audios").size());
    }

    /** Takes an offer: the gift or diversion album goes to the user's subscriptions. */
    private synchronized BackendServer.Reply popWindowFinished(Call call) {
        String id = call.param("huodong_id", "");
        String channel = call.param("zdl_channel", "");
        String albumId;
        String key;
        if (!id.isEmpty()) {
            if (!id.equals(huodong.getString("id")) || !huodong.getString("sign").equals(call.param("huodong_sign"))) {
                return Api.fail(3, "no such gift");
            }
            albumId = huodong.getString("album_id");
            key = "huodong:" + id;
        } else if (!channel.isEmpty()) {
            albumId = call.param("zdl_collection_id", "");
            if (store.album(albumId) == null || !(channel + "-" + albumId).equals(call.param("zdl_sign"))) {
                return Api.fail(3, "no such album");
            }
            key = "zdl:" + channel + ":" + albumId;
        } else {
            return Api.fail(1, "huodong_id or zdl_channel missing");
        }
        if (!finished.add(key)) {
            return Api.fail(4, "already taken");
        }
        store.mark("subscribed", albumId, true);
        return Api.ok(null);
    }
}
