package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the page servers the app opens in its web screen: docs.example's user agreement
 * and privacy policy (stubs/data/rule/), and the listening-list (theme) page of content.example and
 * books.example, its title and albums read from stubs/data/themes.json, each album a link to it as
 * on the discovery page.
 */
class PagesApi extends Api {

    PagesApi(Store store) {
        super(store);
        on("/rule/protocol", this::rule);
        on("/rule/privacy", this::rule);
        on("/calranex/theme/detail", this::theme);
    }

    /** /rule/NAME: the page stubs/data/rule/NAME.html. */
    private BackendServer.Reply rule(Call call) throws Exception {
        return text("text/html; charset=utf-8", store.read(call.path.substring(1) + ".html"));
    }

    /** The theme of themeId: its title and its albums of the catalogue; an unknown one says it is not found. */
    private BackendServer.Reply theme(Call call) throws Exception {
        String id = call.param("themeId", "");
        JSONArray themes = JSON.parseArray(store.read("themes.json"));
        StringBuilder html = new StringBuilder("<html><head><title>听单详情</title></head><body>");
        for (int i = 0; i < themes.size(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            if (theme.getString("id").equals(id)) {
                html.append("<h1>").append(theme.getString("title")).append("</h1><ul>");
                JSONArray albums = theme.getJSONArray("albums");
                for (int j = 0; j < albums.size(); j++) {
                    JSONObject album = store.album(albums.getString(j));
                    html.append("<li>").append(albumLink(album)).append("</li>");
                }
                return text("text/html; charset=utf-8", html.append("</ul></body></html>").toString());
            }
        }
        return text("text/html; charset=utf-8", html.append("<p>听单不存在: ").append(id).append("</p></body></html>").toString());
    }
}
