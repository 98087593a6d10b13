/*
 * All state is static: the application context, options from init, trackers by name, commands
 * queued for trackers not yet started, sample rates per tracker, a session clock and a shared
 * sequence counter. The maps are guarded by the NLog class lock. init must run before any "start"
 * command, because a Tracker reads the context to place its cache file. One single-thread executor
 * runs the rule download and every post in submission order, so uploads from different trackers
 * never overlap. send builds and appends its record on the caller's thread, and only the posting
 * is queued.
 */
package service.ctj.nlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Statistics trackers driven by commands of the form "name.method":
 * <ul>
 * <li>"name.start": creates the tracker; options (keys ending in '=') give postUrl and
 * protocolParameter, the other pairs are fields sent with every record.</li>
 * <li>"name.send", hitType, params...: builds a record (tracker fields, built-in fields, params),
 * lets onReport complete it, writes it to the tracker's cache file and posts the cache.</li>
 * <li>"name.send" with nothing else posts what is cached.</li>
 * <li>"name.update", pairs...: changes tracker fields for later records.</li>
 * </ul>
 * Built-in fields (ht, time, eventAction, seq, ts, appVer, sysVer, model, display, network,
 * operator) are renamed through the tracker's protocolParameter; a null name drops the field.
 * Records are cached one JSON object a line and posted as a JSON array, at most sendMaxLength a
 * post; the cache is cleared only for what the server accepted. Commands for a tracker not yet
 * started wait for its start. The rule file at ruleUrl gives each tracker a sampleRate: the share
 * of records kept (all until the rule has been read).
 */
public class NLog {

    /**
     * Given as the value of an "onCreateSession=" or "onReport=" option. onEvent runs on whichever
     * thread fired it.
     */
    public interface EventListener {
        void onEvent(Map<String, Object> params);
    }

    private static Context context;
    private static boolean initialized;
    private static final Map<String, Object> options = new HashMap<>();
    private static final Map<String, Tracker> trackers = new HashMap<>();
    /**
     * Queued [method, args] pairs for each tracker name, replayed in arrival order when that
     * tracker's "start" comes.
     */
    private static final Map<String, List<Object[]>> pending = new HashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static long sessionStart;
    /**
     * Shared by all trackers, so seq numbers records across the whole process, starting at 1.
     */
    private static int seq;
    /**
     * Filled only by loadRule; a tracker without an entry keeps every record.
     */
    private static final Map<String, Double> sampleRates = new HashMap<>();

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Options in "key=", value pairs; onCreateSession fires once the session has started.
     */
    public static void init(Context ctx, Object... args) {
        synchronized (NLog.class) {
            // The check and the set both happen under the lock, so a second init, even from
            // another thread, returns here and its options are ignored.
            if (initialized) {
                return;
            }
            context = ctx.getApplicationContext();
            options.putAll(buildMap(args));
            initialized = true;
            sessionStart = SystemClock.elapsedRealtime();
        }
        // Without a "ruleUrl=" option no sample rates are loaded, and every record is kept.
        loadRule((String) options.get("ruleUrl="));
        // The session listener is given an empty map.
        fire("onCreateSession", new HashMap<String, Object>());
    }

    private static void loadRule(final String ruleUrl) {
        if (ruleUrl == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(ruleUrl).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any answer other than 200 leaves the sample rates as they were.
                    if (connection.getResponseCode() != 200) {
                        return;
                    }
                    BufferedReader in = new BufferedReader(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder text = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        text.append(line);
                    }
                    in.close();
                    // Expects JSON such as {"trackers": {"name": {"sampleRate": 0.5}}}.
                    // getDoubleValue gives 0 for a missing sampleRate, and a rate of 0 drops every
                    // record of that tracker.
                    com.alibaba.fastjson.JSONObject trackers = JSON.parseObject(text.toString()).getJSONObject("trackers");
                    if (trackers != null) {
                        synchronized (NLog.class) {
                            for (String name : trackers.keySet()) {
                                sampleRates.put(name, trackers.getJSONObject(name).getDoubleValue("sampleRate"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, network or JSON, leaves the earlier rates in place.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static void command(String cmd, Object... args) {
        int dot = cmd.indexOf('.');
        // The name is the text before the first dot and the method is the rest, so "a.b.send"
        // gives method "b.send", which run matches to nothing. A cmd with no dot gives -1 here,
        // and substring throws.
        String name = cmd.substring(0, dot);
        String method = cmd.substring(dot + 1);
        Tracker tracker;
        synchronized (NLog.class) {
            if ("start".equals(method)) {
                // A second start replaces the tracker and its fields. The new tracker uses the
                // same cache file name, so lines already cached stay.
                tracker = new Tracker(name, buildMap(args));
                trackers.put(name, tracker);
                List<Object[]> waiting = pending.remove(name);
                if (waiting != null) {
                    for (Object[] w : waiting) {
                        // Replayed while the class lock is held; the lock is reentrant, so the
                        // NLog.class locking inside send does not block here.
                        run(tracker, (String) w[0], (Object[]) w[1]);
                    }
                }
                return;
            }
            tracker = trackers.get(name);
            if (tracker == null) {
                List<Object[]> waiting = pending.get(name);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    pending.put(name, waiting);
                }
                waiting.add(new Object[]{method, args});
                return;
            }
        }
        // Runs outside the lock, so a slow send on one thread does not stop other threads from
        // starting trackers or queueing commands.
        run(tracker, method, args);
    }

    private static void run(Tracker tracker, String method, Object[] args) {
        if ("send".equals(method)) {
            if (args.length == 0) {
                tracker.post();
            } else {
                // args[0] becomes the hit type as text, and the remaining arguments go through
                // buildMap as pairs.
                tracker.send(String.valueOf(args[0]), slice(args, 1));
            }
        } else if ("update".equals(method)) {
            // Methods other than send and update reach this point and are silently ignored.
            Map<String, Object> changes = buildMap(flatten(args));
            synchronized (tracker.fields) {
                tracker.fields.putAll(changes);
            }
        }
    }

    /**
     * Pairs to a map; a Map among the arguments is merged in whole. Keys ending in '=' keep it.
     */
    public static Map<String, Object> buildMap(Object... args) {
        Map<String, Object> map = new LinkedHashMap<>();
        int i = 0;
        // Walk-through: buildMap("a", 1, m, "b") with m = {x=2} gives a=1 and x=2, while the
        // trailing "b" has no value and is dropped. A later equal key overwrites the value but
        // keeps the key's first position.
        while (i < args.length) {
            if (args[i] instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                    map.put(String.valueOf(e.getKey()), e.getValue());
                }
                i++;
            } else {
                if (i + 1 < args.length) {
                    map.put(String.valueOf(args[i]), args[i + 1]);
                }
                i += 2;
            }
        }
        return map;
    }

    public static Map<String, Object> merge(Map... maps) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Later maps win on equal keys, null maps are skipped, and keys become strings.
        for (Map m : maps) {
            if (m != null) {
                for (Object k : m.keySet()) {
                    map.put(String.valueOf(k), m.get(k));
                }
            }
        }
        return map;
    }

    /**
     * Examples: toInteger(" 42 ", 0) gives 42, toInteger(3.9, 0) gives 3, and toInteger(null, 7)
     * gives 7 because "null" does not parse.
     */
    public static int toInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static void fire(String event, Map<String, Object> params) {
        Object listener;
        synchronized (NLog.class) {
            listener = options.get(event + "=");
        }
        // An option that is absent, or not an EventListener, is ignored.
        if (listener instanceof EventListener) {
            ((EventListener) listener).onEvent(params);
        }
    }

    private static Object[] slice(Object[] args, int from) {
        // Math.max keeps the length from going negative, so a start index past the end gives an
        // empty array.
        Object[] out = new Object[Math.max(0, args.length - from)];
        System.arraycopy(args, from, out, 0, out.length);
        return out;
    }

    /** "x.update" may be given its pairs as one Object[] argument. */
    private static Object[] flatten(Object[] args) {
        // Only one level of nesting is unwrapped; an Object[] alongside other arguments is left as
        // it is.
        return args.length == 1 && args[0] instanceof Object[] ? (Object[]) args[0] : args;
    }

    private static String networkName() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An active Wi-Fi network gives "wifi", no connected network gives "none", and an
            // exception (for example, a missing permission) gives "unknown".
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "unknown";
        }
    }

    static class Tracker {
        final String name;
        final String postUrl;
        final Map<String, Object> protocol;
        final Map<String, Object> fields = new LinkedHashMap<>();
        final File cache;

        Tracker(String name, Map<String, Object> args) {
            this.name = name;
            // Null when the tracker has no "postUrl=" option. post then never uploads, and records
            // only accumulate in the cache.
            this.postUrl = (String) args.get("postUrl=");
            Object p = args.get("protocolParameter=");
            // Protocol keys keep their '=' suffix; for example, {"ht=": "type", "model=": null}
            // puts the hit type under "type" and drops the model field.
            this.protocol = p instanceof Map ? buildMap(p) : new HashMap<String, Object>();
            for (Map.Entry<String, Object> e : args.entrySet()) {
                if (!e.getKey().endsWith("=")) {
                    fields.put(e.getKey(), e.getValue());
                }
            }
            // The cache is files/nlog/<name>.cache, so trackers started under the same name share
            // one file.
            File dir = new File(context.getFilesDir(), "nlog");
            dir.mkdirs();
            cache = new File(dir, name + ".cache");
        }

        void send(String hitType, Object[] params) {
            Double rate;
            synchronized (NLog.class) {
                rate = sampleRates.get(name);
            }
            // Math.random() is in [0, 1), so a rate of 0.25 keeps about one record in four, 1
            // keeps all and 0 keeps none. Records dropped here use no sequence number.
            if (rate != null && Math.random() >= rate) {
                return;
            }
            Map<String, Object> given = buildMap(params);
            Map<String, Object> builtIn = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            builtIn.put("ht", hitType);
            // A non-null "time=" param replaces the current time; as an option key it is not
            // copied into the record under its own name.
            builtIn.put("time", given.containsKey("time=") && given.get("time=") != null ? given.get("time=") : now);
            builtIn.put("seq", nextSeq());
            // Milliseconds since init started the session.
            builtIn.put("ts", SystemClock.elapsedRealtime() - sessionStart);
            builtIn.put("appVer", appVersion());
            builtIn.put("sysVer", Build.VERSION.RELEASE);
            builtIn.put("model", Build.MODEL);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            builtIn.put("display", dm.widthPixels + "*" + dm.heightPixels);
            builtIn.put("network", networkName());
            builtIn.put("operator", "");
            Map<String, Object> record;
            synchronized (fields) {
                // Copied under the fields lock so that a concurrent update cannot change the map
                // during the copy. Tracker fields come first, then built-ins, then params, and
                // each overrides the earlier value on an equal key.
                record = new LinkedHashMap<>(fields);
            }
            for (Map.Entry<String, Object> e : builtIn.entrySet()) {
                String key = e.getKey();
                if (protocol.containsKey(key + "=")) {
                    Object renamed = protocol.get(key + "=");
                    if (renamed == null) {
                        continue;
                    }
                    key = String.valueOf(renamed);
                }
                record.put(key, e.getValue());
            }
            for (Map.Entry<String, Object> e : given.entrySet()) {
                if (!e.getKey().endsWith("=")) {
                    String key = e.getKey();
                    // The event's own action goes under the name the protocol gives eventAction.
                    if ("act".equals(key) && protocol.containsKey("eventAction=") && protocol.get("eventAction=") != null) {
                        key = String.valueOf(protocol.get("eventAction="));
                    }
                    record.put(key, e.getValue());
                }
            }
            Map<String, Object> report = new HashMap<>();
            report.put("data", record);
            // The listener gets the record map itself before serialization, so any change it makes
            // is written to the cache.
            fire("onReport", report);
            append(JSON.toJSONString(record));
            // Every send also queues a post of the tracker's whole cache.
            post();
        }

        /**
         * All three cache methods synchronize on the tracker, so appending, reading and trimming
         * one file never interleave.
         */
        private synchronized void append(String line) {
            try {
                OutputStream out = new FileOutputStream(cache, true);
                try {
                    out.write((line + "\n").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private synchronized List<String> readCache() {
            List<String> lines = new ArrayList<>();
            if (!cache.exists()) {
                return lines;
            }
            try {
                BufferedReader in = new BufferedReader(new FileReader(cache));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Blank lines are skipped here. dropFirst reads through this method as
                        // well, so its n counts the same lines as the posted batch.
                        if (line.length() > 0) {
                            lines.add(line);
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return lines;
        }

        /** Drops the first n cached lines, which the server has taken. */
        private synchronized void dropFirst(int n) {
            // Rereads the file so that lines appended during the upload survive. The first n lines
            // are the batch just sent, because appends only add at the end and only the sender
            // thread trims the file.
            List<String> lines = readCache();
            StringBuilder rest = new StringBuilder();
            for (int i = n; i < lines.size(); i++) {
                rest.append(lines.get(i)).append('\n');
            }
            try {
                OutputStream out = new FileOutputStream(cache, false);
                try {
                    out.write(rest.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void post() {
            if (postUrl == null) {
                return;
            }
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    // Read on every post; with no option set, or one that does not parse, the
                    // limit is 100.
                    int max = toInteger(options.get("sendMaxLength="), 100);
                    List<String> lines = readCache();
                    while (!lines.isEmpty()) {
                        // For example, 250 cached lines with a limit of 100 are posted as 100, 100
                        // and 50 in three requests, and the file is trimmed after each.
                        List<String> batch = lines.subList(0, Math.min(max, lines.size()));
                        StringBuilder body = new StringBuilder("[");
                        for (int i = 0; i < batch.size(); i++) {
                            body.append(i == 0 ? "" : ",").append(batch.get(i));
                        }
                        body.append(']');
                        if (!upload(body.toString())) {
                            // The first failed batch ends this post; it and everything after it
                            // stay cached for the next attempt.
                            return;
                        }
                        dropFirst(batch.size());
                        lines = readCache();
                    }
                }
            });
        }

        private boolean upload(String body) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(postUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                int code = connection.getResponseCode();
                // Only a 2xx status counts as accepted; any other status keeps the lines cached.
                return code >= 200 && code < 300;
            } catch (IOException e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static synchronized int nextSeq() {
            // Synchronized on Tracker.class rather than the NLog lock, so numbering does not wait
            // on the maps.
            return ++seq;
        }

        private static String appVersion() {
            try {
                // versionName can be null, and a null goes into the record as it is.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
    }
}
