// Stand-in for the app's server (part of AppServer): catalogs, article lists with paging, article
// by id, related articles, read counts, ads and integral, from data/catalogs.json, articles.json,
// ads.json and integral.json. Read counts and integral totals are kept in memory.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CoreRoutes {
    /** catalog id -> {"meta": [...], "audio": [...]} */
    private static JSONObject catalogs;
    private static final Map<String, JSONObject> ARTICLES = new HashMap<String, JSONObject>();
    private static final Map<String, String> CATALOG_OF = new HashMap<String, String>();
    private static final Map<String, Integer> INTEGRAL = new HashMap<String, Integer>();

    static synchronized void load() throws Exception {
        if (catalogs != null) return;
        catalogs = JSON.parseObject(AppServer.data("articles.json"));
        for (String catalogId : catalogs.keySet()) {
            for (String group : new String[]{"meta", "audio"}) {
                JSONArray list = catalogs.getJSONObject(catalogId).getJSONArray(group);
                for (int i = 0; list != null && i < list.size(); i++) {
                    ARTICLES.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
                    CATALOG_OF.put(list.getJSONObject(i).getString("id"), catalogId);
                }
            }
        }
    }

    static String ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("state", true);
        reply.put("data", data);
        return reply.toJSONString();
    }

    static String ads(JSONArray list) throws Exception {
        JSONObject data = new JSONObject();
        data.put("totaltime", JSON.parseObject(AppServer.data("ads.json")).getIntValue("totaltime"));
        data.put("data", list == null ? new JSONArray() : list);
        JSONObject reply = new JSONObject();
        reply.put("returnCode", 200);
        reply.put("returnDesc", "ok");
        reply.put("returnData", data);
        return reply.toJSONString();
    }

    /** One page of list: "paging" and "meta". */
    static JSONObject page(List<Object> list, Map<String, String> params) {
        int index = params.containsKey("pageindex") ? Integer.parseInt(params.get("pageindex")) : 1;
        int size = params.containsKey("pagesize") ? Integer.parseInt(params.get("pagesize")) : 10;
        JSONObject paging = new JSONObject();
        paging.put("currentPage", index);
        paging.put("lastPage", Math.max(1, (list.size() + size - 1) / size));
        paging.put("perPage", size);
        paging.put("total", list.size());
        JSONObject data = new JSONObject();
        data.put("paging", paging);
        int from = Math.min(list.size(), (index - 1) * size);
        data.put("meta", new JSONArray(list.subList(from, Math.min(list.size(), from + size))));
        return data;
    }

    static void register(Map<String, AppServer.Route> routes) {
        routes.put("catalog/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                return ok(JSON.parseArray(AppServer.data("catalogs.json")));
            }
        });
        routes.put("article/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                load();
                JSONObject catalog = catalogs.getJSONObject(params.get("catalogid"));
                if (catalog == null) return AppServer.error("no such catalog");
                JSONObject data = page(catalog.getJSONArray("meta"), params);
                data.put("audio", catalog.getJSONArray("audio"));
                return ok(data);
            }
        });
        routes.put("article/detail", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                load();
                JSONObject article = ARTICLES.get(params.get("id"));
                if (article == null) return AppServer.error("no such article");
                JSONObject room = new JSONObject();
                room.put("chatRoomId", "room" + params.get("id"));
                JSONObject data = new JSONObject();
                data.put("meta", article);
                data.put("rong_cloud", room);
                return ok(data);
            }
        });
        routes.put("article/related", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                load();
                String id = params.get("articleid");
                if (!ARTICLES.containsKey(id)) return AppServer.error("no such article");
                JSONArray related = new JSONArray();
                for (Object item : catalogs.getJSONObject(CATALOG_OF.get(id)).getJSONArray("meta")) {
                    if (!id.equals(((JSONObject) item).getString("id"))) related.add(item);
                }
                return ok(page(related, params));
            }
        });
        routes.put("statistics/read", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                load();
                JSONObject article = ARTICLES.get(params.get("articleid"));
                if (article == null) return AppServer.error("no such article");
                synchronized (article) {
                    article.put("hitCount", article.getIntValue("hitCount") + 1);
                }
                JSONObject data = new JSONObject();
                data.put("hitCount", article.getIntValue("hitCount"));
                return ok(data);
            }
        });
        routes.put("ad/position", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONObject positions = JSON.parseObject(AppServer.data("ads.json")).getJSONObject("positions");
                JSONArray list = positions.getJSONArray(params.get("positionid"));
                return ads(list != null ? list : positions.getJSONArray("default"));
            }
        });
        routes.put("ad/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                return ads(JSON.parseObject(AppServer.data("ads.json")).getJSONObject("items").getJSONArray(params.get("articleid")));
            }
        });
        routes.put("integral/add", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                int points = JSON.parseObject(AppServer.data("integral.json")).getIntValue(params.get("type"));
                JSONObject data = new JSONObject();
                synchronized (INTEGRAL) {
                    Integer total = INTEGRAL.get(params.get("userid"));
                    INTEGRAL.put(params.get("userid"), (total == null ? 0 : total) + points);
                    data.put("total", INTEGRAL.get(params.get("userid")));
                }
                data.put("integral", points);
                return ok(data);
            }
        });
    }
}
