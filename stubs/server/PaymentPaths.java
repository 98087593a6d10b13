package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's paths for payment (packages, orders, vouchers, trades), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class PaymentPaths {
    private final Store store;
    /** The user's vouchers (stubs/data/payment.json), each with the least amount in cents it needs. */
    private final JSONArray vouchers;

    PaymentPaths(PortalApi api) {
        this.store = api.store;
        JSONArray read;
        try {
            read = JSON.parseObject(store.read("payment.json")).getJSONArray("vouchers");
        } catch (Exception e) {
            read = new JSONArray();
        }
        vouchers = read;
        api.on("/calranex/fufei/getaudiopackages", this::audioPackages);
        api.on("/calranex/fufei/confirmaudiopackage", this::confirmAudioPackage);
        api.on("/calranex/fufei/gettradeaudiopackage", this::tradeAudioPackage);
        api.on("/calranex/fufei/getorderinfo", this::orderInfo);
        api.on("/naapi/pay/getvoucher", this::usableVouchers);
        api.on("/naapi/pay/canceltrade", this::cancelTrade);
        api.on("/naapi/pay/gototrade", this::goToTrade);
        api.on("/calranex/fufei/paynotify", this::payNotify);
    }

    /**
     * The chapter packages of an album from start_audio_id on: its priced audios not yet bought,
     * one package of the first of them and one of them all. No package when there is none to buy.
     */
    private BackendServer.Reply audioPackages(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return Api.fail(2, "no such collection");
        }
        List<JSONObject> unpaid = unpaidFrom(album, call.param("start_audio_id", ""));
        JSONObject start = startAudio(album, call.param("start_audio_id", ""));
        JSONArray packages = new JSONArray();
        for (int count : new int[]{1, unpaid.size()}) {
            if (count == 0 || (count == 1 && !packages.isEmpty())) {
                continue;
            }
            JSONObject pack = new JSONObject(true);
            pack.put("package_id", String.valueOf(count));
            pack.put("package_price", String.valueOf(price(unpaid.subList(0, count))));
            pack.put("package_desc", count == 1 ? "1集" : "共" + count + "集");
            pack.put("package_count", String.valueOf(count));
            pack.put("default", packages.isEmpty() ? 1 : 0);
            packages.add(pack);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", 0);
        data.put("msg", "");
        data.put("collection", collection(album));
        JSONObject startAudio = new JSONObject(true);
        startAudio.put("audio_id", start.getString("id"));
        startAudio.put("audio_name", start.getString("title"));
        data.put("start_audio", startAudio);
        data.put("packages", packages);
        return Api.ok(data);
    }

    /** The chosen package (package_id is its number of audios) with its price and its audios' titles. */
    private BackendServer.Reply confirmAudioPackage(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return Api.fail(2, "no such collection");
        }
        List<JSONObject> unpaid = unpaidFrom(album, call.param("start_audio_id", ""));
        int count = Integer.parseInt(call.param("package_id", "0"));
        JSONObject data = new JSONObject(true);
        if (count <= 0 || count > unpaid.size()) {
            data.put("status", 1);
            data.put("msg", "该章节包已不可购买");
            return Api.ok(data);
        }
        List<JSONObject> chosen = unpaid.subList(0, count);
        JSONObject pack = new JSONObject(true);
        pack.put("package_id", String.valueOf(count));
        pack.put("package_price", String.valueOf(price(chosen)));
        pack.put("package_detail", chosen.get(0).getString("title")
                + (count > 1 ? " 至 " + chosen.get(count - 1).getString("title") : ""));
        data.put("status", 0);
        data.put("msg", "");
        data.put("collection", collection(album));
        data.put("package", pack);
        return Api.ok(data);
    }

    /**
     * Opens an unpaid order for a chapter package (maketrade with collection_id, start_audio_id and
     * package_id instead of goods_id) and answers the trade as maketrade does.
     */
    BackendServer.Reply chapterTrade(Call call) {
        JSONObject album = store.album(call.param("collection_id", ""));
        if (album == null) {
            return Api.fail(2, "no such collection");
        }
        List<JSONObject> unpaid = unpaidFrom(album, call.param("start_audio_id", ""));
        int count = Integer.parseInt(call.param("package_id", "0"));
        if (count <= 0 || count > unpaid.size()) {
            return Api.fail(3, "no such package: " + call.param("package_id", ""));
        }
        JSONArray audioIds = new JSONArray();
        for (JSONObject audio : unpaid.subList(0, count)) {
            audioIds.add(audio.getString("id"));
        }
        JSONObject order = new JSONObject(true);
        synchronized (store) {
            order.put("id", "o" + (5001 + store.orders.size()));
            order.put("uid", store.user.getString("uid"));
            order.put("album_id", album.getString("id"));
            order.put("audio_ids", audioIds);
            order.put("amount", price(unpaid.subList(0, count)));
            order.put("status", "unpaid");
            order.put("time", System.currentTimeMillis() / 1000);
            store.orders.add(order);
        }
        String name = album.getString("title") + " " + count + "集";
        JSONObject url = new JSONObject(true);
        url.put("orderNo", order.getString("id"));
        url.put("goodsName", name);
        url.put("payAmount", order.getIntValue("amount"));
        url.put("orderCreateTime", order.getLongValue("time"));
        JSONObject data = new JSONObject(true);
        data.put("trade_id", order.getString("id"));
        data.put("effect_str", name);
        data.put("url", url);
        return Api.ok(data);
    }

    /** The audios a trade bought: all of the album's priced audios when it bought the album. */
    private BackendServer.Reply tradeAudioPackage(Call call) {
        JSONObject order = order(call.param("trade_id", ""));
        if (order == null) {
            return Api.fail(2, "no such trade");
        }
        JSONArray audios = new JSONArray();
        JSONObject album = order.getString("album_id") == null ? null : store.album(order.getString("album_id"));
        JSONArray ids = order.getJSONArray("audio_ids");
        for (int i = 0; album != null && i < album.getJSONArray("audios").size(); i++) {
            JSONObject audio = album.getJSONArray("audios").getJSONObject(i);
            if (audio.getIntValue("price") > 0 && (ids == null || ids.isEmpty() || ids.contains(audio.getString("id")))) {
                JSONObject item = new JSONObject(true);
                item.put("audio_id", audio.getString("id"));
                item.put("name", audio.getString("title"));
                audios.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("status", "paid".equals(order.getString("status")) ? "0" : "1");
        data.put("msg", order.getString("status"));
        data.put("audios", audios);
        return Api.ok(data);
    }

    /**
     * The user's orders, newest first, page pn (from 1) of rn; status "1" paid, "0" unpaid,
     * "2" cancelled, payed the amount paid in cents.
     */
    private BackendServer.Reply orderInfo(Call call) {
        int page = Math.max(1, call.intParam("pn", 1));
        int size = Math.max(1, call.intParam("rn", 20));
        List<JSONObject> mine = new ArrayList<JSONObject>();
        synchronized (store) {
            for (int i = 0; i < store.orders.size(); i++) {
                JSONObject order = store.orders.getJSONObject(i);
                if (store.user.getString("uid").equals(order.getString("uid"))) {
                    mine.add(order);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject order = mine.get(i);
            String status = order.getString("status");
            JSONObject item = new JSONObject(true);
            item.put("trade_id", order.getString("id"));
            item.put("status", "paid".equals(status) ? "1" : "cancelled".equals(status) ? "2" : "0");
            item.put("payed", "paid".equals(status) ? String.valueOf(order.getIntValue("amount")) : "0");
            item.put("goods_name", goodsName(order));
            item.put("create_time", String.valueOf(order.getLongValue("time")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", 0);
        data.put("total", mine.size());
        data.put("list", list);
        return Api.ok(data);
    }

    /** The vouchers usable on goods_id: those whose least amount its price reaches. */
    private BackendServer.Reply usableVouchers(Call call) throws Exception {
        int price = goodsPrice(call.param("goods_id", ""));
        if (price < 0) {
            return Api.fail(2, "no such goods");
        }
        JSONArray usable = new JSONArray();
        for (int i = 0; i < vouchers.size(); i++) {
            JSONObject voucher = (JSONObject) vouchers.getJSONObject(i).clone();
            if (price >= voucher.getIntValue("min_amount")) {
                voucher.remove("min_amount");
                usable.add(voucher);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("voucher_info", usable);
        return Api.ok(data);
    }

    /** Cancels an unpaid order (tradeId); a paid or cancelled one stays as it is. */
    private BackendServer.Reply cancelTrade(Call call) {
        synchronized (store) {
            JSONObject order = order(call.param("tradeId", ""));
            if (order == null) {
                return Api.fail(2, "no such trade");
            }
            if (!"unpaid".equals(order.getString("status"))) {
                return Api.fail(3, "trade is " + order.getString("status"));
            }
            order.put("status", "cancelled");
            JSONObject data = new JSONObject(true);
            data.put("trade_id", order.getString("id"));
            return Api.ok(data);
        }
    }

    /** The cashier's parameters of an unpaid order (tradeId) again, to go on paying it. */
    private BackendServer.Reply goToTrade(Call call) {
        JSONObject order = order(call.param("tradeId", ""));
        if (order == null || !"unpaid".equals(order.getString("status"))) {
            return Api.fail(2, "no unpaid trade: " + call.param("tradeId", ""));
        }
        JSONObject url = new JSONObject(true);
        url.put("orderNo", order.getString("id"));
        url.put("goodsName", goodsName(order));
        url.put("payAmount", order.getIntValue("amount"));
        url.put("orderCreateTime", order.getLongValue("time"));
        JSONObject data = new JSONObject(true);
        data.put("trade_id", order.getString("id"));
        data.put("effect_str", goodsName(order));
        data.put("url", url);
        return Api.ok(data);
    }

    /** The cashier's word that it took the money for order_no: the order is paid from now on. */
    private BackendServer.Reply payNotify(Call call) {
        synchronized (store) {
            JSONObject order = order(call.param("order_no", ""));
            if (order == null) {
                return Api.fail(2, "no such trade");
            }
            if ("unpaid".equals(order.getString("status"))) {
                order.put("status", "paid");
            }
            return Api.ok(null);
        }
    }

    private JSONObject order(String id) {
        for (int i = 0; i < store.orders.size(); i++) {
            if (store.orders.getJSONObject(i).getString("id").equals(id)) {
                return store.orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** The album's priced audios from the start audio on (all of them without one) not yet paid for. */
    private List<JSONObject> unpaidFrom(JSONObject album, String startAudioId) {
        List<JSONObject> unpaid = new ArrayList<JSONObject>();
        JSONArray audios = album.getJSONArray("audios");
        boolean from = startAudioId.isEmpty();
        for (int i = 0; i < audios.size(); i++) {
            JSONObject audio = audios.getJSONObject(i);
            from = from || audio.getString("id").equals(startAudioId);
            if (from && audio.getIntValue("price") > 0 && !bought(album.getString("id"), audio.getString("id"))) {
                unpaid.add(audio);
            }
        }
        return unpaid;
    }

    private JSONObject startAudio(JSONObject album, String startAudioId) {
        JSONArray audios = album.getJSONArray("audios");
        for (int i = 0; i < audios.size(); i++) {
            if (audios.getJSONObject(i).getString("id").equals(startAudioId)) {
                return audios.getJSONObject(i);
            }
        }
        return audios.getJSONObject(0);
    }

    private boolean bought(String albumId, String audioId) {
        for (int i = 0; i < store.orders.size(); i++) {
            JSONObject order = store.orders.getJSONObject(i);
            JSONArray ids = order.getJSONArray("audio_ids");
            if (albumId.equals(order.getString("album_id")) && "paid".equals(order.getString("status"))
                    && (ids == null || ids.isEmpty() || ids.contains(audioId))) {
                return true;
            }
        }
        return false;
    }

    private static int price(List<JSONObject> audios) {
        int sum = 0;
        for (JSONObject audio : audios) {
            sum += audio.getIntValue("price");
        }
        return sum;
    }

    private static JSONObject collection(JSONObject album) {
        JSONObject collection = new JSONObject(true);
        collection.put("collection_id", album.getString("id"));
        collection.put("collection_name", album.getString("title"));
        collection.put("cover_url", album.getString("cover"));
        return collection;
    }

    /** A goods' price in cents, an album's or a membership's (vip.json); -1 when there is none. */
    private int goodsPrice(String goodsId) throws Exception {
        JSONObject album = store.album(goodsId);
        if (album != null) {
            return album.getIntValue("price");
        }
        for (Object item : JSON.parseArray(store.read("vip.json"))) {
            if (((JSONObject) item).getString("id").equals(goodsId)) {
                return ((JSONObject) item).getIntValue("price");
            }
        }
        return -1;
    }

    private String goodsName(JSONObject order) {
        String goodsId = order.getString("goods_id") != null ? order.getString("goods_id") : order.getString("album_id");
        JSONObject album = store.album(goodsId);
        if (album != null) {
            return album.getString("title");
        }
        try {
            for (Object item : JSON.parseArray(store.read("vip.json"))) {
                if (((JSONObject) item).getString("id").equals(goodsId)) {
                    return ((JSONObject) item).getString("title");
                }
            }
        } catch (Exception e) {
            // the name stays the goods id
        }
        return goodsId;
    }
}
