// Part of the app server stand-in: article comments. comment/list answers one page ("pageindex",
// "pagesize") of an article's comments, newest first, as {"page", "pages", "list"}; comment/add
// stores a comment; comment/reply stores one that names the comment it answers ("commentid").
// Starts from data/comments.json (article id -> comments, newest first); posts last while the
// process runs.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CommentRoutes {
    private static JSONObject comments;
    private static int lastId;

    static void register(Map<String, AppServer.Route> routes) {
        routes.put("comment/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONArray list = list(params.get("articleid"));
                int index = Integer.parseInt(params.get("pageindex"));
                int size = Integer.parseInt(params.get("pagesize"));
                int from = Math.min(list.size(), (index - 1) * size);
                JSONObject data = new JSONObject();
                data.put("page", index);
                data.put("pages", Math.max(1, (list.size() + size - 1) / size));
                data.put("list", new JSONArray(list.subList(from, Math.min(list.size(), from + size))));
                return CoreRoutes.ok(data);
            }
        });
        routes.put("comment/add", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                return add(params, null);
            }
        });
        routes.put("comment/reply", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONObject answered = null;
                for (Object item : list(params.get("articleid"))) {
                    if (((JSONObject) item).getString("id").equals(params.get("commentid"))) answered = (JSONObject) item;
                }
                if (answered == null) return AppServer.error("no such comment");
                JSONObject reply = new JSONObject();
                reply.put("id", answered.getString("id"));
                reply.put("nickname", answered.getString("nickname"));
                reply.put("content", answered.getString("content"));
                return add(params, reply);
            }
        });
    }

    /** The article's comments (empty for an article without any), newest first. */
    static synchronized JSONArray list(String articleId) throws Exception {
        if (comments == null) {
            comments = JSON.parseObject(AppServer.data("comments.json"));
            for (String id : comments.keySet()) lastId += comments.getJSONArray(id).size();
        }
        if (!comments.containsKey(articleId)) comments.put(articleId, new JSONArray());
        return comments.getJSONArray(articleId);
    }

    static synchronized String add(Map<String, String> params, JSONObject reply) throws Exception {
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) return AppServer.error("empty comment");
        String nickname = params.get("nickname");
        JSONObject comment = new JSONObject();
        comment.put("id", "c" + (++lastId));
        comment.put("content", content.trim());
        comment.put("nickname", nickname == null || nickname.isEmpty() ? "Guest" : nickname);
        comment.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if (reply != null) comment.put("reply", reply);
        list(params.get("articleid")).add(0, comment);
        return CoreRoutes.ok(comment);
    }
}
