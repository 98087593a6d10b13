package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the comment service (comment.example): one path, /nabook/nbcomment, whose act is getall (a page of
 * a document's comments from the offset pn, rn of them, newest first), check (may the user comment on the
 * document) or add (post one). Comments are the catalogue's (comments.json, doc_id is the album's id) and those
 * posted since, by the catalogue's one user. Answers carry the service's status codes the app maps.
 */
class CommentApi extends Api {
    static final int TOO_SHORT = 212348;
    static final int TOO_LONG = 212349;
    static final int DUPLICATE = 212347;
    static final int NO_DOC = 212350;

    CommentApi(Store store) {
        super(store);
        on("/nabook/nbcomment", this::comment);
    }

    private BackendServer.Reply comment(Call call) {
        String docId = call.param("doc_id", "");
        if (docId.isEmpty()) {
            return fail(NO_DOC, "doc_id missing");
        }
        String act = call.param("act", "");
        if (act.equals("getall")) {
            return list(docId, call.intParam("pn", 0), call.intParam("rn", 10));
        } else if (act.equals("check")) {
            return ok(null);
        } else if (act.equals("add")) {
            return add(docId, call.param("content", ""));
        }
        return fail(1, "unknown act " + act);
    }

    private BackendServer.Reply list(String docId, int offset, int size) {
        List<JSONObject> all = store.comments(docId);
        JSONArray page = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = Math.max(0, offset); i < all.size() && page.size() < Math.max(1, size); i++) {
            JSONObject comment = all.get(i);
            JSONObject item = new JSONObject(true);
            item.put("reply_id", comment.getString("id"));
            item.put("uname", comment.getString("user_name"));
            item.put("content", comment.getString("content"));
            item.put("create_time", format.format(new Date(comment.getLongValue("time") * 1000)));
            item.put("img_url", "https://h5.portal.example/static/avatar/" + comment.getString("uid") + ".png");
            item.put("is_owner", store.user.getString("uid").equals(comment.getString("uid")) ? 1 : 0);
            item.put("sub_count", 0);
            item.put("title", "");
            page.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("comment_count", all.size());
        data.put("comment_content", page);
        return ok(data);
    }

    /** Refuses fewer than 5 or more than 1000 characters, and the user's same text on the same document twice. */
    private BackendServer.Reply add(String docId, String content) {
        String text = content.trim();
        if (text.length() < 5) {
            return fail(TOO_SHORT, "too short");
        }
        if (text.length() > 1000) {
            return fail(TOO_LONG, "too long");
        }
        synchronized (store) {
            for (JSONObject comment : store.comments(docId)) {
                if (comment.getString("uid").equals(store.user.getString("uid")) && comment.getString("content").equals(text)) {
                    return fail(DUPLICATE, "duplicate");
                }
            }
            JSONObject added = store.addComment(docId, text);
            JSONObject data = new JSONObject(true);
            data.put("reply_id", added.getString("id"));
            return ok(data);
        }
    }
}
