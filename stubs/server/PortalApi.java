package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's portal servers: api.portal.example (the REST paths), push.portal.example
 * (push token binding) and h5.portal.example (pages and their media: covers, avatars, audio).
 */
class PortalApi extends Api {

    PortalApi(Store store) {
        super(store);
        on("/calranex/userbootstrap", this::userBootstrap);
        on("/calranex/sync", this::configSync);
        on("/naapi/push/storenologintoken", this::storeNoLoginToken);
        on("/naapi/push/storelogintoken", this::storeLoginToken);
        on("/calranex/fufei/maketrade", this::makeTrade);
        on("/calranex/fufei/processorder", this::processOrder);
        // the play screen, album and book detail, album download, voice commands, discovery page
        on("/calranex/user/playlist", this::playList);
        on("/calranex/audio/audiocollection", this::audioCollection);
        on("/calranex/audio/collectiondetail", this::collectionDetail);
        on("/calranex/audio/collectionplaylist", this::collectionPlayList);
        on("/calranex/user/starcollection", this::starCollection);
        on("/calranex/user/operation", this::operation);
        on("/calranex/followheart", this::followHeart);
        on("/calranex/user/updateuserplayinfo", this::updatePlayInfo);
        on("/calranex/incrstatelessval", this::increasePlayCount);
        on("/calranex/main/getunitstate", call -> ok(null));
        on("/calranex/activity/sendsharedcollection", this::sendSharedCollection);
        on("/calranex/user/multidownload", this::multiDownload);
        on("/calranex/query", this::voiceQuery);
        on("/calranex/index", this::discoveryPage);
        under("/static/cover/", call -> image(call, 300));
        under("/static/avatar/", call -> image(call, 96));
        under("/static/audio/", this::audio);
        // each part's paths, in a file of its own
        new UserCenterPaths(this);
        new DownloadPaths(this);
        new ScreenPaths(this, new PushPaths(this));
        new SearchPaths(this);
        payment = new PaymentPaths(this);
    }

    private final PaymentPaths payment;

    /** The interest tags, each marked with whether the user has chosen it. */
    private BackendServer.Reply userBootstrap(Call call) {
        JSONArray chosen = store.user.getJSONArray("tags");
        JSONArray portrait = new JSONArray();
        for (int i = 0; i < store.tags.size(); i++) {
            JSONObject tag = store.tags.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", tag.getIntValue("id"));
            item.put("name", tag.getString("name"));
            item.put("is_select", chosen.contains(tag.getIntValue("id")));
            portrait.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("portrait", portrait);
        return ok(data);
    }

    /**
     * The config files the request names in _services, zipped as set/NAME with set/.index holding
     * each one's filename and md5. A file whose md5 the request already sends in _md5 (same
     * position) is left out; a name the data lacks is answered "not_exist".
     */
    private BackendServer.Reply configSync(Call call) throws Exception {
        String services = call.param("_services");
        if (services == null || services.isEmpty()) {
            return fail(1, "_services missing");
        }
        List<String> names = Arrays.asList(services.split(","));
        List<String> known = Arrays.asList(call.param("_md5", "").split(","));
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        JSONObject index = new JSONObject(true);
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String content = store.read("config/" + name + ".json");
            byte[] bytes = (content == null ? "not_exist" : content.trim()).getBytes(Charset.forName("UTF-8"));
            String md5 = Store.md5(bytes);
            JSONObject record = new JSONObject(true);
            record.put("filename", name);
            record.put("md5", md5);
            index.put(name, record);
            if (i >= known.size() || !md5.equals(known.get(i))) {
                entries.put("set/" + name, bytes);
            }
        }
        entries.put("set/.index", index.toJSONString().getBytes(Charset.forName("UTF-8")));
        return bytes("application/zip", Store.zip(entries));
    }

    /** Binds a device's push token with no login; op=del takes the binding away. */
    private BackendServer.Reply storeNoLoginToken(Call call) {
        return bind(call, "nologin", "third_id");
    }

    /** Binds the user's account to the device's cuid; op=del takes the binding away. */
    private BackendServer.Reply storeLoginToken(Call call) {
        return bind(call, "login", "cuid");
    }

    private BackendServer.Reply bind(Call call, String kind, String required) {
        String cuid = call.param("cuid");
        if (cuid == null || cuid.isEmpty() || call.param(required, "").isEmpty()) {
            return fail(2, (cuid == null || cuid.isEmpty() ? "cuid" : required) + " missing");
        }
        String op = call.param("op", "add");
        if (!op.equals("add") && !op.equals("del")) {
            return fail(3, "unknown op " + op);
        }
        int count = 0;
        synchronized (store) {
            Iterator<Map<String, String>> it = store.pushBindings.iterator();
            while (it.hasNext()) {
                Map<String, String> binding = it.next();
                if (binding.get("kind").equals(kind) && binding.get("cuid").equals(cuid)) {
                    it.remove();
                }
            }
            if (op.equals("add")) {
                Map<String, String> binding = new LinkedHashMap<String, String>();
                binding.put("kind", kind);
                binding.put("cuid", cuid);
                binding.put("uid", kind.equals("login") ? store.user.getString("uid") : "");
                binding.put("third_type", call.param("third_type", ""));
                binding.put("third_id", call.param("third_id", ""));
                binding.put("device", call.param("device", ""));
                binding.put("app_name", call.param("app_name", ""));
                store.pushBindings.add(binding);
            }
            for (Map<String, String> binding : store.pushBindings) {
                if (binding.get("cuid").equals(cuid)) {
                    count++;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("cuid", cuid);
        data.put("bindings", count);
        return ok(data);
    }


    /**
     * Opens an unpaid order for goods_id, a paid album or a membership (vip.json), and answers the
     * trade with the cashier's parameters under url.
     */
    private BackendServer.Reply makeTrade(Call call) throws Exception {
        String goodsId = call.param("goods_id", "");
        if (goodsId.isEmpty() && !call.param("collection_id", "").isEmpty()) {
            return payment.chapterTrade(call);
        }
        if (goodsId.isEmpty()) {
            return fail(1, "goods_id missing");
        }
        JSONObject goods = null;
        for (Object item : com.alibaba.fastjson.JSON.parseArray(store.read("vip.json"))) {
            if (((JSONObject) item).getString("id").equals(goodsId)) {
                goods = (JSONObject) item;
            }
        }
        for (int i = 0; goods == null && i < store.albums.size(); i++) {
            JSONObject album = store.albums.getJSONObject(i);
            if (album.getString("id").equals(goodsId) && album.getIntValue("price") > 0) {
                goods = album;
            }
        }
        if (goods == null) {
            return fail(2, "no such goods: " + goodsId);
        }
        JSONObject order = new JSONObject(true);
        synchronized (store) {
            order.put("id", "o" + (5001 + store.orders.size()));
            order.put("uid", store.user.getString("uid"));
            order.put("goods_id", goodsId);
            if (goods.containsKey("audios")) {
                order.put("album_id", goodsId);
            }
            order.put("amount", goods.getIntValue("price"));
            order.put("status", "unpaid");
            order.put("time", System.currentTimeMillis() / 1000);
            store.orders.add(order);
        }
        JSONObject url = new JSONObject(true);
        url.put("orderNo", order.getString("id"));
        url.put("goodsName", goods.getString("title"));
        url.put("payAmount", order.getIntValue("amount"));
        url.put("orderCreateTime", order.getLongValue("time"));
        JSONObject data = new JSONObject(true);
        data.put("trade_id", order.getString("id"));
        data.put("effect_str", goods.getString("title"));
        data.put("url", url);
        return ok(data);
    }

    /** An order's payment state: data.status 1001 when paid, 1002 while unpaid. */
    private BackendServer.Reply processOrder(Call call) {
        String tradeId = call.param("trade_id", "");
        synchronized (store) {
            for (int i = 0; i < store.orders.size(); i++) {
                JSONObject order = store.orders.getJSONObject(i);
                if (order.getString("id").equals(tradeId)) {
                    boolean paid = "paid".equals(order.getString("status"));
                    JSONObject data = new JSONObject(true);
                    data.put("status", paid ? 1001 : 1002);
                    data.put("msg", paid ? "paid" : "unpaid");
                    return ok(data);
                }
            }
        }
        return fail(2, "no such trade: " + tradeId);
    }

    private BackendServer.Reply image(Call call, int size) throws Exception {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) {
            return null;
        }
        return bytes("image/png", Media.image(name, size, "png"));
    }

    /** The tone of an audio the catalogue holds, as long as its duration in seconds. */
    private BackendServer.Reply audio(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".wav")) {
            return null;
        }
        JSONObject audio = store.audio(name.substring(0, name.length() - 4));
        return audio == null ? null : bytes("audio/wav", Media.tone(audio.getString("id"), audio.getIntValue("duration")));
    }

    /** An amount in cents as the yuan text the app shows, e.g. 990 gives "9.90". */
    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** Whether the user has a paid order for the audio, or for the whole album (no audio ids). */
    private boolean paid(String albumId, String audioId) {
        for (int i = 0; i < store.orders.size(); i++) {
            JSONObject order = store.orders.getJSONObject(i);
            JSONArray audioIds = order.getJSONArray("audio_ids");
            if (albumId.equals(order.getString("album_id")) && "paid".equals(order.getString("status"))
                    && (audioIds == null || audioIds.isEmpty() || (audioId != null && audioIds.contains(audioId)))) {
                return true;
            }
        }
        return false;
    }

    private int played(String audioId) {
        JSONArray history = store.user.getJSONArray("history");
        for (int i = 0; i < history.size(); i++) {
            if (history.getJSONObject(i).getString("audio_id").equals(audioId)) {
                return history.getJSONObject(i).getIntValue("progress");
            }
        }
        return 0;
    }

    /** An album in the shape of the app's album models (AlbumEntity, AlbumQueueListResult, BookDetail). */
    private JSONObject albumJson(JSONObject album) {
        String id = album.getString("id");
        int price = album.getIntValue("price");
        boolean chapters = price > 0 && album.getJSONArray("audios").toJavaList(JSONObject.class).stream()
                .anyMatch(a -> a.getIntValue("price") > 0);
        JSONObject json = new JSONObject(true);
        json.put("collection_id", id);
        json.put("collection_name", album.getString("title"));
        json.put("collection_status", "1");
        json.put("collection_desc", album.getString("desc"));
        json.put("cover_url", album.getString("cover"));
        json.put("book_cover_url", album.getString("cover"));
        json.put("podcaster_name", album.getString("narrator"));
        json.put("source_name", album.getString("author"));
        json.put("has_copyright", 1);
        json.put("payable", price > 0 ? 1 : 0);
        json.put("has_paid", paid(id, null) ? 1 : 0);
        json.put("price_type", price == 0 ? 0 : chapters ? 1 : 2);
        json.put("cost", yuan(price));
        json.put("original_price", yuan(price));
        json.put("chapter_cost", yuan(chapters ? album.getJSONArray("audios").toJavaList(JSONObject.class).stream()
                .mapToInt(a -> a.getIntValue("price")).max().orElse(0) : 0));
        boolean subscribed = store.user.getJSONArray("subscribed").contains(id);
        json.put("collection_sub", subscribed ? 1 : 0);
        json.put("collection_stared", subscribed ? 1 : 0);
        json.put("sub_counter", subscribed ? 1 : 0);
        json.put("play_counter", album.getJSONArray("audios").size() * 100);
        json.put("audio_cnt", album.getJSONArray("audios").size());
        json.put("token", "t-" + id);
        return json;
    }

    /** An audio in the shape of AudioEntity / BookAudio, numbered from 1 in its album. */
    private JSONObject audioJson(JSONObject album, int index) {
        JSONObject audio = album.getJSONArray("audios").getJSONObject(index);
        String id = audio.getString("id");
        boolean free = audio.getBooleanValue("free");
        JSONObject json = new JSONObject(true);
        json.put("audio_id", id);
        json.put("audio_name", audio.getString("title"));
        json.put("photo_url", album.getString("cover"));
        json.put("audio_url", "https://h5.portal.example/static/audio/" + id + ".wav");
        json.put("download_url", "https://h5.portal.example/static/audio/" + id + ".wav");
        json.put("enc_info", DownloadPaths.encInfoOf(id));
        json.put("audio_duration", audio.getIntValue("duration"));
        json.put("collection_id", album.getString("id"));
        json.put("audio_status", "1");
        json.put("audio_like", store.user.getJSONArray("likes").contains(id) ? 1 : 0);
        json.put("audio_timer", played(id));
        json.put("create_time", 1700000000L + index * 86400L);
        json.put("audio_play_counter", 100);
        json.put("author_names", album.getString("author"));
        json.put("announcer_names", album.getString("narrator"));
        json.put("cost", yuan(audio.getIntValue("price")));
        json.put("original_price", yuan(audio.getIntValue("price")));
        json.put("audio_index", index + 1);
        json.put("audio_size", Media.tone(id, audio.getIntValue("duration")).length);
        json.put("trial", free && album.getIntValue("price") > 0 ? 1 : 0);
        json.put("payable", free ? 0 : 1);
        json.put("has_paid", paid(album.getString("id"), id) ? 1 : 0);
        json.put("has_copyright", 1);
        return json;
    }

    /** The album's audios in the requested order (0 oldest first, any other value newest first). */
    private List<JSONObject> audios(JSONObject album, int sort) {
        List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < album.getJSONArray("audios").size(); i++) {
            list.add(audioJson(album, i));
        }
        if (sort > 0) {
            java.util.Collections.reverse(list);
        }
        return list;
    }

    /** The 1-based page of the list holding the audio, or the page asked for (1 when neither). */
    private static int pageOf(List<JSONObject> list, String audioId, int pn, int rn) {
        if (pn >= 1) {
            return pn;
        }
        for (int i = 0; audioId != null && i < list.size(); i++) {
            if (list.get(i).getString("audio_id").equals(audioId)) {
                return i / rn + 1;
            }
        }
        return 1;
    }

    /** A page of the play queue: one album's audios, or (type 2) the liked audios with their albums. */
    private BackendServer.Reply playList(Call call) {
        int rn = Math.max(1, call.intParam("rn", 20));
        String audioId = call.param("audio_id");
        List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONObject album = store.album(call.param("id", ""));
        if (call.intParam("type", 0) == 2) {
            for (Object liked : store.user.getJSONArray("likes")) {
                JSONObject audio = store.audio((String) liked);
                JSONObject owner = audio == null ? null : store.album(audio.getString("album_id"));
                if (owner != null) {
                    JSONObject json = null;
                    for (int i = 0; i < owner.getJSONArray("audios").size(); i++) {
                        if (owner.getJSONArray("audios").getJSONObject(i).getString("id").equals(liked)) {
                            json = audioJson(owner, i);
                        }
                    }
                    json.put("col", albumJson(owner));
                    list.add(json);
                }
            }
        } else if (album == null) {
            return fail(404, "no such album");
        } else {
            list = audios(album, call.intParam("order", 0));
        }
        int pn = pageOf(list, audioId, call.intParam("pn", 0), rn);
        JSONObject data = new JSONObject(true);
        data.put("currentAudioId", audioId != null ? audioId : list.isEmpty() ? "" : list.get(0).getString("audio_id"));
        data.put("currentOrder", call.intParam("order", 0));
        data.put("token", album == null ? "" : "t-" + album.getString("id"));
        data.put("pageNum", rn);
        data.put("totalAudioNum", list.size());
        data.put("totalPageNum", (list.size() + rn - 1) / rn);
        data.put("selectPageIndex", pn);
        data.put("currentPageIndex", pn);
        data.put("audios", Store.page(list, pn - 1, rn));
        if (album != null) {
            data.put("col", albumJson(album));
        }
        return ok(data);
    }

    /** The album with one page of its audios and the audio last listened to. */
    private BackendServer.Reply audioCollection(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return fail(404, "no such album");
        }
        int rn = Math.max(1, call.intParam("rn", 20));
        List<JSONObject> list = audios(album, call.intParam("sortby", 0));
        int pn = pageOf(list, call.param("audioId"), call.intParam("pn", 0), rn);
        int pages = (list.size() + rn - 1) / rn;
        JSONObject data = albumJson(album);
        data.put("totalAudioNum", list.size());
        data.put("totalPageNum", pages);
        data.put("pageNum", rn);
        data.put("currentPage", pn);
        data.put("next", pn < pages ? 1 : 0);
        data.put("sortBy", call.intParam("sortby", 0));
        data.put("audios", call.intParam("need_audio", 1) == 0 ? new JSONArray() : Store.page(list, pn - 1, rn));
        JSONObject last = new JSONObject(true);
        for (Object item : store.user.getJSONArray("history")) {
            JSONObject record = (JSONObject) item;
            if (record.getString("album_id").equals(album.getString("id")) && last.isEmpty()) {
                for (JSONObject audio : list) {
                    if (audio.getString("audio_id").equals(record.getString("audio_id"))) {
                        last = audio;
                    }
                }
            }
        }
        data.put("lastListenAudio", last);
        return ok(data);
    }

    /** The book detail: the album, its first audios as samples, the book info, the audio playing last. */
    private BackendServer.Reply collectionDetail(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return fail(404, "no such album");
        }
        List<JSONObject> list = audios(album, 0);
        JSONObject data = albumJson(album);
        data.put("recom_desc", album.getString("desc"));
        data.put("samples", Store.page(list, 0, 3));
        JSONObject info = new JSONObject(true);
        info.put("title", album.getString("title"));
        info.put("author", album.getString("author"));
        data.put("book_info", info);
        data.put("series", list.size());
        data.put("update_time", "2023-11-15");
        data.put("can_share_get_one", false);
        data.put("user_can_share_get_one", false);
        for (JSONObject audio : list) {
            if (audio.getIntValue("audio_timer") > 0 && !data.containsKey("playing_audio")) {
                data.put("playing_audio", audio);
            }
        }
        return ok(data);
    }

    /** A page of the book's audio list. */
    private BackendServer.Reply collectionPlayList(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return fail(404, "no such album");
        }
        int rn = Math.max(1, call.intParam("rn", 20));
        List<JSONObject> list = audios(album, call.intParam("sort_by", 0));
        int pn = pageOf(list, call.param("audio_id"), call.intParam("pn", call.intParam("current_page", 0)), rn);
        JSONObject data = new JSONObject(true);
        data.put("pn", pn);
        data.put("offset", (pn - 1) * rn);
        data.put("rn", rn);
        data.put("total", list.size());
        data.put("sort_by", call.intParam("sort_by", 0));
        data.put("playlist", Store.page(list, pn - 1, rn));
        return ok(data);
    }

    /** Subscribes (op=star) or unsubscribes (op=unstar) the album; data.status 0 when done. */
    private BackendServer.Reply starCollection(Call call) {
        String id = call.param("collection_id", "");
        if (store.album(id) == null) {
            return fail(404, "no such album");
        }
        store.mark("subscribed", id, "star".equals(call.param("op")));
        JSONObject data = new JSONObject(true);
        data.put("status", 0);
        return ok(data);
    }

    /** Likes (type=like) or unlikes (like_cancel) an audio; data.status is whether it is liked now. */
    private BackendServer.Reply operation(Call call) {
        String id = call.param("targetId", "");
        String type = call.param("type", "");
        if (store.audio(id) == null || !(type.equals("like") || type.equals("like_cancel"))) {
            return fail(2, "unknown target or type");
        }
        JSONObject data = new JSONObject(true);
        data.put("status", store.mark("likes", id, type.equals("like")) ? 1 : 0);
        return ok(data);
    }

    /** Two one-audio queues to go on with: the liked audio and the subscribed album first. */
    private BackendServer.Reply followHeart(Call call) {
        JSONArray list = new JSONArray();
        for (String kind : new String[]{"likes", "subscribed"}) {
            JSONArray ids = store.user.getJSONArray(kind);
            JSONObject album = ids.isEmpty() ? null : kind.equals("likes")
                    ? store.album(store.audio(ids.getString(0)).getString("album_id")) : store.album(ids.getString(0));
            if (album != null) {
                JSONObject queue = new JSONObject(true);
                queue.put("totalAudioNum", album.getJSONArray("audios").size());
                queue.put("col", albumJson(album));
                queue.put("audios", Store.page(audios(album, 0), 0, 1));
                list.add(queue);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return ok(data);
    }

    /** Records where the user is in an audio (audio_timer, in seconds). */
    private BackendServer.Reply updatePlayInfo(Call call) {
        String audioId = call.param("audio_id", "");
        if (store.audio(audioId) == null) {
            return fail(2, "no such audio");
        }
        store.addHistory(audioId, store.audio(audioId).getString("album_id"), call.intParam("audio_timer", 0));
        JSONObject data = new JSONObject(true);
        data.put("status", 0);
        return ok(data);
    }

    /** Counts a play by a user who is not logged in. */
    private BackendServer.Reply increasePlayCount(Call call) {
        store.report("playcount", call.params);
        JSONObject data = new JSONObject(true);
        data.put("status", store.audio(call.param("audio_id", "")) == null ? 1 : 0);
        return ok(data);
    }

    private BackendServer.Reply sendSharedCollection(Call call) {
        return store.album(call.param("collection_id", "")) == null ? fail(404, "no such album") : ok(null);
    }

    /** A page of the album's audios for choosing downloads, with the album under "col". */
    private BackendServer.Reply multiDownload(Call call) {
        JSONObject album = store.album(call.param("collectionId", ""));
        if (album == null) {
            return fail(404, "no such album");
        }
        int rn = Math.max(1, call.intParam("rn", 20));
        List<JSONObject> list = audios(album, 0);
        JSONObject data = new JSONObject(true);
        data.put("totalAudioNum", list.size());
        data.put("totalPageNum", (list.size() + rn - 1) / rn);
        data.put("col", albumJson(album));
        data.put("audios", Store.page(list, Math.max(1, call.intParam("pn", 1)) - 1, rn));
        return ok(data);
    }

    /**
     * A spoken command: the play controls by their words, otherwise an album whose title holds the
     * words (action play_collection), otherwise none_content.
     */
    private BackendServer.Reply voiceQuery(Call call) {
        String query = call.param("query", "").trim();
        String[][] controls = {{"下一集", "user_ctr_next"}, {"上一集", "user_ctr_prev"}, {"暂停", "user_ctr_pause"},
                {"继续播放", "user_ctr_play"}, {"大声", "user_sound_big"}, {"小声", "user_sound_small"},
                {"快", "user_speed_fast"}, {"慢", "user_speed_slow"}, {"随便", "play_recommend"}};
        JSONObject data = new JSONObject(true);
        for (String[] control : controls) {
            if (query.contains(control[0])) {
                data.put("action", control[1]);
                data.put("type", "control");
                data.put("speechOut", "好的");
                return ok(data);
            }
        }
        List<JSONObject> found = store.search(query);
        if (found.isEmpty()) {
            data.put("action", "none_content");
            data.put("speechOut", "没有找到" + query);
        } else {
            data.put("action", "play_collection");
            data.put("type", "search");
            data.put("collection_id", found.get(0).getString("id"));
            data.put("speechOut", "为你播放" + found.get(0).getString("title"));
        }
        return ok(data);
    }

    /** The discovery page the discovery tab loads: the catalogue's albums as links; once loaded it tells the app so. */
    private BackendServer.Reply discoveryPage(Call call) {
        StringBuilder html = new StringBuilder("<html><head><title>discovery</title></head><body><ul>");
        for (int i = 0; i < store.albums.size(); i++) {
            JSONObject album = store.albums.getJSONObject(i);
            html.append("<li>").append(albumLink(album)).append("</li>");
        }
        return text("text/html; charset=utf-8", html.append("</ul>" + LOADED + "</body></html>").toString());
    }
}
