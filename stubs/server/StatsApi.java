package server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the statistics servers: stats.example (the ctj trackers' rule files and the posts
 * they send) and stat.example (the device-id SDK's stat pixel, v.gif).
 */
class StatsApi extends Api {

    StatsApi(Store store) {
        super(store);
        under("/rule/", this::rule);
        on("/ctj/wenku", this::post);
        on("/v.gif", this::statPixel);
    }

    /**
     * /rule/NAME.rule: the rule file of that name; a versioned name the data lacks
     * (wenku_android_VERSION.rule) gets the general one, wenku.rule.
     */
    private BackendServer.Reply rule(Call call) throws Exception {
        String name = call.path.substring("/rule/".length());
        if (!name.endsWith(".rule") || name.contains("/") || name.contains("..")) {
            return null;
        }
        String rule = store.read("ctj/" + name);
        if (rule == null) {
            int underscore = name.indexOf('_');
            rule = underscore < 0 ? null : store.read("ctj/" + name.substring(0, underscore) + ".rule");
        }
        return rule == null ? null : text("application/json; charset=utf-8", rule);
    }

    /** Keeps each posted record; answers how many this tracker path holds now. */
    private BackendServer.Reply post(Call call) {
        if (call.params.isEmpty() && call.body.length > 0) {
            call.params.put("body", new String(call.body, java.nio.charset.Charset.forName("UTF-8")));
        }
        store.report(call.host + call.path, call.params);
        JSONObject data = new JSONObject(true);
        data.put("received", store.reportCount(call.host + call.path));
        return ok(data);
    }

    /** Keeps the stat's parameters and answers a one-pixel GIF. */
    private BackendServer.Reply statPixel(Call call) throws Exception {
        if (call.param("name", "").isEmpty()) {
            return new BackendServer.Reply(400, "text/plain", "name missing".getBytes("UTF-8"));
        }
        store.report(call.host + call.path, call.params);
        return bytes("image/gif", Media.image("v.gif", 1, "gif"));
    }
}
