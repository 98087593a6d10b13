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
        under("/static/cover/", call -> image(call, 300));
        under("/static/avatar/", call -> image(call, 96));
        under("/static/audio/", this::audio);
    }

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
}
