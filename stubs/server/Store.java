package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the backend's database: the catalogue read from stubs/data (albums with their
 * audios, interest tags, one user, comments, orders, config files, forms, patches, tracker rules)
 * and everything later requests store. Every answer of the stand-in is computed from here.
 */
class Store {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;
    final JSONArray albums;
    final JSONArray tags;
    final JSONObject user;
    final JSONArray comments;
    final JSONArray orders;
    final JSONObject forms;
    /** Push token bindings, as the push paths store them. */
    final List<Map<String, String>> pushBindings = new ArrayList<Map<String, String>>();
    /** Records posted to the trackers and the stat pixel, by host and path. */
    final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<String, List<Map<String, String>>>();

    Store(File dir) throws Exception {
        this.dir = dir;
        albums = JSON.parseArray(read("albums.json"));
        tags = JSON.parseArray(read("tags.json"));
        user = JSON.parseObject(read("user.json"));
        comments = JSON.parseArray(read("comments.json"));
        orders = JSON.parseArray(read("orders.json"));
        forms = JSON.parseObject(read("forms.json"));
    }

    /** The text of a data file, or null when there is none. */
    String read(String name) throws Exception {
        File file = new File(dir, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), UTF8) : null;
    }

    JSONObject album(String id) {
        for (int i = 0; i < albums.size(); i++) {
            if (albums.getJSONObject(i).getString("id").equals(id)) {
                return albums.getJSONObject(i);
            }
        }
        return null;
    }

    /** The audio of that id with its album's id added, or null. */
    JSONObject audio(String id) {
        for (int i = 0; i < albums.size(); i++) {
            JSONArray audios = albums.getJSONObject(i).getJSONArray("audios");
            for (int j = 0; j < audios.size(); j++) {
                if (audios.getJSONObject(j).getString("id").equals(id)) {
                    JSONObject audio = (JSONObject) audios.getJSONObject(j).clone();
                    audio.put("album_id", albums.getJSONObject(i).getString("id"));
                    return audio;
                }
            }
        }
        return null;
    }

    /** The albums whose title, or one of whose audios' titles, holds the word (any case). */
    List<JSONObject> search(String word) {
        String w = word == null ? "" : word.trim().toLowerCase();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < albums.size() && !w.isEmpty(); i++) {
            JSONObject album = albums.getJSONObject(i);
            boolean hit = album.getString("title").toLowerCase().contains(w);
            JSONArray audios = album.getJSONArray("audios");
            for (int j = 0; j < audios.size() && !hit; j++) {
                hit = audios.getJSONObject(j).getString("title").toLowerCase().contains(w);
            }
            if (hit) {
                found.add(album);
            }
        }
        return found;
    }

    /**
     * Adds the id to the front of one of the user's lists ("subscribed", "likes") or takes it
     * out; answers whether the list holds it now.
     */
    synchronized boolean mark(String list, String id, boolean on) {
        JSONArray ids = user.getJSONArray(list);
        ids.remove(id);
        if (on) {
            ids.add(0, id);
        }
        return on;
    }

    /** Adds a play record to the front of the user's history, replacing one of the same audio. */
    synchronized void addHistory(String audioId, String albumId, int progress) {
        deleteHistory(java.util.Collections.singletonList(audioId));
        JSONObject record = new JSONObject(true);
        record.put("audio_id", audioId);
        record.put("album_id", albumId);
        record.put("progress", progress);
        record.put("time", System.currentTimeMillis() / 1000);
        user.getJSONArray("history").add(0, record);
    }

    synchronized void deleteHistory(List<String> audioIds) {
        JSONArray history = user.getJSONArray("history");
        for (int i = history.size() - 1; i >= 0; i--) {
            if (audioIds.contains(history.getJSONObject(i).getString("audio_id"))) {
                history.remove(i);
            }
        }
    }

    /** The album's comments, newest first. */
    synchronized List<JSONObject> comments(String albumId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.getJSONObject(i).getString("album_id").equals(albumId)) {
                list.add(comments.getJSONObject(i));
            }
        }
        return list;
    }

    /** Stores a comment by the user on the album and answers it. */
    synchronized JSONObject addComment(String albumId, String content) {
        JSONObject comment = new JSONObject(true);
        comment.put("id", comments.size() + 1);
        comment.put("album_id", albumId);
        comment.put("uid", user.getString("uid"));
        comment.put("user_name", user.getString("name"));
        comment.put("content", content);
        comment.put("time", System.currentTimeMillis() / 1000);
        comment.put("likes", 0);
        comments.add(comment);
        return comment;
    }

    /** One page of a list: page numbers start at 0, sizes below 1 mean 10. */
    static <T> List<T> page(List<T> list, int pn, int rn) {
        int size = rn < 1 ? 10 : rn;
        int from = Math.max(0, pn) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    synchronized void report(String where, Map<String, String> record) {
        List<Map<String, String>> list = reports.get(where);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            reports.put(where, list);
        }
        list.add(new LinkedHashMap<String, String>(record));
    }

    synchronized int reportCount(String where) {
        List<Map<String, String>> list = reports.get(where);
        return list == null ? 0 : list.size();
    }

    /** The files of the data folder {@code name}, zipped under {@code prefix}. */
    byte[] zip(String name, String prefix) throws Exception {
        File[] files = new File(dir, name).listFiles();
        if (files == null) {
            return null;
        }
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        for (File file : files) {
            entries.put(prefix + file.getName(), Files.readAllBytes(file.toPath()));
        }
        return zip(entries);
    }

    static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            out.putNextEntry(new ZipEntry(entry.getKey()));
            out.write(entry.getValue());
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
