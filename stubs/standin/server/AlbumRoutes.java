// Part of the app server stand-in: vod album pages (album/list) from data/album.json "albums"
// (catalog id -> its "video" and "audio" albums, "component", "float_button", "openedGroup"), both
// groups paged by pageindex/pagesize; and the article/list pages of the catalogs in its "lists"
// (the tab component page and its briefs), other catalogs left to CoreRoutes.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class AlbumRoutes {

    static void register(Map<String, AppServer.Route> routes) {
        routes.put("album/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONObject album = JSON.parseObject(AppServer.data("album.json")).getJSONObject("albums")
                        .getJSONObject(params.get("catalogid"));
                if (album == null) return AppServer.error("no such album catalog");
                JSONObject video = CoreRoutes.page(album.getJSONArray("video"), params);
                JSONObject audio = CoreRoutes.page(album.getJSONArray("audio"), params);
                JSONObject paging = video.getJSONObject("paging");
                paging.put("lastPage", Math.max(paging.getIntValue("lastPage"), audio.getJSONObject("paging").getIntValue("lastPage")));
                JSONObject data = new JSONObject();
                data.put("paging", paging);
                data.put("video", video.getJSONArray("meta"));
                data.put("audio", audio.getJSONArray("meta"));
                data.put("component", album.getJSONArray("component"));
                data.put("float_button", album.getJSONArray("float_button"));
                data.put("openedGroup", album.getBooleanValue("openedGroup"));
                return CoreRoutes.ok(data);
            }
        });
        final AppServer.Route articles = routes.get("article/list");
        routes.put("article/list", new AppServer.Route() {
            public String answer(Map<String, String> params) throws Exception {
                JSONObject list = JSON.parseObject(AppServer.data("album.json")).getJSONObject("lists")
                        .getJSONObject(params.get("catalogid"));
                if (list == null) return articles.answer(params);
                JSONObject data = CoreRoutes.page(list.getJSONArray("meta"), params);
                data.put("component", list.getJSONArray("component"));
                return CoreRoutes.ok(data);
            }
        });
    }
}
