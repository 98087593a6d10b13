package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The backend stand-in's paths for search, developer mode and crowdfunding, added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class SearchPaths {
    /** How many words each hot-word list and each suggestion list holds at most. */
    private static final int LIMIT = 3;

    private final Store store;
    /** The crowdfunding tasks the user has finished, by task_user_id. */
    private final Set<String> finishedTasks = new LinkedHashSet<String>();

    SearchPaths(PortalApi api) {
        this.store = api.store;
        api.on("/calranex/attopquery", this::hotwords);
        api.on("/calranex/audionasug", this::suggests);
        api.on("/calranex/search", this::resultPage);
        api.on("/calranex/user/task_finish", this::taskFinish);
    }

    /** Hot words from the catalogue: tag names, album titles and each album's first audio. */
    private BackendServer.Reply hotwords(Call call) {
        JSONArray themes = new JSONArray();
        for (int i = 0; i < store.tags.size() && themes.size() < LIMIT; i++) {
            themes.add(store.tags.getJSONObject(i).getString("name"));
        }
        JSONArray albums = new JSONArray();
        JSONArray audios = new JSONArray();
        for (int i = 0; i < store.albums.size(); i++) {
            JSONObject album = store.albums.getJSONObject(i);
            if (albums.size() < LIMIT) {
                albums.add(album.getString("title"));
            }
            JSONArray items = album.getJSONArray("audios");
            if (audios.size() < LIMIT && !items.isEmpty()) {
                audios.add(items.getJSONObject(0).getString("title"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("theme_hotwords", themes);
        data.put("collection_hotwords", albums);
        data.put("audio_hotwords", audios);
        return Api.ok(data);
    }

    /** The tag names, album titles and audio titles holding the query (any case). */
    private BackendServer.Reply suggests(Call call) {
        String query = call.param("query", "").trim().toLowerCase();
        if (query.isEmpty()) {
            return Api.fail(1, "query missing");
        }
        List<String> themes = new ArrayList<String>();
        for (int i = 0; i < store.tags.size(); i++) {
            match(themes, store.tags.getJSONObject(i).getString("name"), query);
        }
        List<String> albums = new ArrayList<String>();
        List<String> audios = new ArrayList<String>();
        for (int i = 0; i < store.albums.size(); i++) {
            JSONObject album = store.albums.getJSONObject(i);
            match(albums, album.getString("title"), query);
            JSONArray items = album.getJSONArray("audios");
            for (int j = 0; j < items.size(); j++) {
                match(audios, items.getJSONObject(j).getString("title"), query);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("theme", themes);
        data.put("album", albums);
        data.put("audio", audios);
        return Api.ok(data);
    }

    private static void match(List<String> words, String word, String query) {
        if (words.size() < LIMIT && word.toLowerCase().contains(query)) {
            words.add(word);
        }
    }

    /**
     * The H5 result page of a query: the albums it finds (resource_type=collection) or their
     * audios whose titles hold it (resource_type=audio); once loaded it tells the app so.
     */
    private BackendServer.Reply resultPage(Call call) {
        String query = call.param("query", "");
        boolean audio = "audio".equals(call.param("resource_type"));
        StringBuilder html = new StringBuilder("<html><head><title>search</title></head><body><ul>");
        int count = 0;
        for (JSONObject album : store.search(query)) {
            JSONArray items = album.getJSONArray("audios");
            for (int j = 0; audio && j < items.size(); j++) {
                String title = items.getJSONObject(j).getString("title");
                if (title.toLowerCase().contains(query.trim().toLowerCase())) {
                    html.append("<li>").append(title).append("</li>");
                    count++;
                }
            }
            if (!audio) {
                html.append("<li>").append(Api.albumLink(album)).append("</li>");
                count++;
            }
        }
        if (count == 0) {
            html.append("<li>no results</li>");
        }
        return Api.text("text/html; charset=utf-8", html.append("</ul>" + Api.LOADED + "</body></html>").toString());
    }

    /** Finishes a crowdfunding task once: data.code 0 the first time, 1 when it was finished already. */
    private BackendServer.Reply taskFinish(Call call) {
        String task = call.param("task_user_id", "");
        if (task.isEmpty() || !"finish".equals(call.param("act"))) {
            return Api.fail(1, "task_user_id or act missing");
        }
        JSONObject data = new JSONObject(true);
        synchronized (finishedTasks) {
            data.put("code", finishedTasks.add(task) ? 0 : 1);
        }
        data.put("task_user_id", task);
        return Api.ok(data);
    }
}
