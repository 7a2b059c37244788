// Part of the app server stand-in: article search, over the titles of data/articles.json.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchRoutes {
    static void register(Map<String, AppServer.Route> routes) {
        routes.put("article/search", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONObject catalogs = JSON.parseObject(AppServer.data("articles.json"));
                String keyword = String.valueOf(params.get("keyword")).toLowerCase();
                List<Object> found = new ArrayList<Object>();
                for (String catalogId : catalogs.keySet()) {
                    for (Object article : catalogs.getJSONObject(catalogId).getJSONArray("meta")) {
                        String title = ((JSONObject) article).getString("title");
                        if (title != null && title.toLowerCase().contains(keyword)) found.add(article);
                    }
                }
                return CoreRoutes.ok(CoreRoutes.page(found, params));
            }
        });
    }
}
