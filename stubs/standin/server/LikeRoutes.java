// Part of the app server stand-in: article likes. like/add and like/cancel take "articleid" and
// "userid" (empty for a guest, who can only add) and answer the article's like count and whether
// the user now likes it. Starts from data/likes.json (article id -> users who like it); changes
// last while the process runs.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LikeRoutes {
    private static Map<String, Set<String>> likes;
    private static final Map<String, Integer> GUEST_LIKES = new HashMap<String, Integer>();

    static void register(Map<String, AppServer.Route> routes) {
        routes.put("like/add", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                return like(params.get("articleid"), params.get("userid"), true);
            }
        });
        routes.put("like/cancel", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                return like(params.get("articleid"), params.get("userid"), false);
            }
        });
    }

    static synchronized String like(String articleId, String userId, boolean add) throws Exception {
        if (likes == null) {
            likes = new HashMap<String, Set<String>>();
            JSONObject data = JSON.parseObject(AppServer.data("likes.json"));
            for (String id : data.keySet()) {
                likes.put(id, new HashSet<String>(data.getJSONArray(id).toJavaList(String.class)));
            }
        }
        if (articleId == null || articleId.isEmpty()) return AppServer.error("no article");
        if (!likes.containsKey(articleId)) likes.put(articleId, new HashSet<String>());
        Set<String> users = likes.get(articleId);
        Integer guests = GUEST_LIKES.get(articleId);
        boolean guest = userId == null || userId.isEmpty();
        if (guest && add) {
            guests = guests == null ? 1 : guests + 1;
            GUEST_LIKES.put(articleId, guests);
        } else if (guest) {
            return AppServer.error("sign in to cancel a like");
        } else if (add ? !users.add(userId) : !users.remove(userId)) {
            return AppServer.error(add ? "already liked" : "not liked");
        }
        JSONObject data = new JSONObject();
        data.put("count", users.size() + (guests == null ? 0 : guests));
        data.put("isSupport", add ? 1 : 0);
        return CoreRoutes.ok(data);
    }
}
