package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's paths for the user centre (user info, starred and paid collections, read history, likes), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class UserCenterPaths {
    private final Store store;

    UserCenterPaths(PortalApi api) {
        this.store = api.store;
        api.on("/calranex/atuserinfo", this::userInfo);
        api.on("/calranex/user/getstaredcollections", this::staredCollections);
        api.on("/calranex/user/getpaidcollections", this::paidCollections);
        api.on("/calranex/getreadhistory", this::readHistory);
        api.on("/calranex/addreadhistory", this::addReadHistory);
        api.on("/calranex/delreadhistory", this::delReadHistory);
        api.on("/calranex/getmylike", this::myLikes);
    }

    /** The my-listen header: greeting, the user's name as title, and the like and history totals. */
    private BackendServer.Reply userInfo(Call call) {
        JSONObject data = new JSONObject(true);
        synchronized (store) {
            data.put("welcome", "你好");
            data.put("title", store.user.getString("name"));
            data.put("sub_title", store.user.getJSONArray("subscribed").size() + " 个订阅");
            data.put("like_total", store.user.getJSONArray("likes").size());
            data.put("history_total", store.user.getJSONArray("history").size());
        }
        return Api.ok(data);
    }

    /** The subscribed albums, one page (pn counts from 1, as the app sends it). */
    private BackendServer.Reply staredCollections(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (store) {
            for (Object id : store.user.getJSONArray("subscribed")) {
                JSONObject album = store.album(id.toString());
                if (album != null) {
                    list.add(collection(album));
                }
            }
        }
        return page(call, list);
    }

    /** The albums of the user's paid orders, newest first, one page. */
    private BackendServer.Reply paidCollections(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<String> seen = new ArrayList<String>();
        synchronized (store) {
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                JSONObject order = store.orders.getJSONObject(i);
                String albumId = order.getString("album_id");
                if ("paid".equals(order.getString("status")) && store.user.getString("uid").equals(order.getString("uid"))
                        && !seen.contains(albumId) && store.album(albumId) != null) {
                    seen.add(albumId);
                    list.add(collection(store.album(albumId)));
                }
            }
        }
        return page(call, list);
    }

    /** The user's play records, newest first, each with its audio and album names. */
    private BackendServer.Reply readHistory(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (store) {
            for (Object item : store.user.getJSONArray("history")) {
                JSONObject record = (JSONObject) item;
                JSONObject audio = store.audio(record.getString("audio_id"));
                if (audio != null) {
                    JSONObject row = audioRow(audio);
                    row.put("audio_timer", record.getIntValue("progress"));
                    list.add(row);
                }
            }
        }
        return page(call, list);
    }

    /** params: the app's JSON array of play records; each becomes the newest of the history. */
    private BackendServer.Reply addReadHistory(Call call) {
        JSONArray records = JSON.parseArray(call.param("params", "[]"));
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject record = records.getJSONObject(i);
            String audioId = record.getString("audio_id");
            if (store.audio(audioId) == null) {
                return Api.fail(1, "no such audio: " + audioId);
            }
            store.addHistory(audioId, store.audio(audioId).getString("album_id"), record.getIntValue("audio_timer"));
        }
        return Api.ok(null);
    }

    /** Takes the audios named in audio_id (comma separated) out of the history. */
    private BackendServer.Reply delReadHistory(Call call) {
        String ids = call.param("audio_id", "");
        if (ids.isEmpty()) {
            return Api.fail(1, "audio_id missing");
        }
        store.deleteHistory(Arrays.asList(ids.split(",")));
        return Api.ok(null);
    }

    /** The liked audios, newest first, one page. */
    private BackendServer.Reply myLikes(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (store) {
            for (Object id : store.user.getJSONArray("likes")) {
                JSONObject audio = store.audio(id.toString());
                if (audio != null) {
                    list.add(audioRow(audio));
                }
            }
        }
        return page(call, list);
    }

    private JSONObject collection(JSONObject album) {
        JSONObject row = new JSONObject(true);
        row.put("collection_id", album.getString("id"));
        row.put("collection_name", album.getString("title"));
        row.put("cover_url", album.getString("cover"));
        row.put("collection_desc", album.getString("desc"));
        row.put("sub_counter", store.user.getJSONArray("subscribed").contains(album.getString("id")) ? 1 : 0);
        row.put("play_counter", 0);
        row.put("new_count", 0);
        row.put("collection_status", 0);
        return row;
    }

    private JSONObject audioRow(JSONObject audio) {
        JSONObject album = store.album(audio.getString("album_id"));
        JSONObject row = new JSONObject(true);
        row.put("audio_id", audio.getString("id"));
        row.put("audio_name", audio.getString("title"));
        row.put("audio_duration", audio.getIntValue("duration"));
        row.put("collection_id", album.getString("id"));
        row.put("collection_name", album.getString("title"));
        row.put("cover_url", album.getString("cover"));
        row.put("has_paid", audio.getBooleanValue("free"));
        return row;
    }

    private static BackendServer.Reply page(Call call, List<JSONObject> list) {
        int pn = call.intParam("pn", 1);
        int rn = call.intParam("rn", 20);
        JSONObject data = new JSONObject(true);
        data.put("total", list.size());
        data.put("pn", pn);
        data.put("rn", rn);
        data.put("list", Store.page(list, pn - 1, rn));
        return Api.ok(data);
    }
}
