// Part of the app server stand-in: the sign-in users of data/users.json under /user/. Signed POSTs
// login, nickname, password (the old one must match), mobile (not another user's) and avatar (a
// Base64 JPEG, kept in memory and served unsigned under /user/avatar/ID-N.jpg). Changes last while
// the process runs.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes implements HttpHandler {
    private static JSONArray users;
    private static final Map<String, byte[]> AVATARS = new HashMap<String, byte[]>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/user/".length());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] reply;
        try {
            if (path.startsWith("avatar/") && "GET".equals(exchange.getRequestMethod())) {
                reply = avatar(path.substring("avatar/".length()));
                status = reply == null ? 404 : 200;
                type = "image/jpeg";
            } else {
                Map<String, List<String>> query = AppServer.readParams(exchange);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/user/";
                boolean signOk = AppServer.signOk(query);
                status = signOk ? 200 : 403;
                reply = (signOk ? answer(path, last(query), base) : AppServer.error("sign error")).getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = AppServer.error(String.valueOf(e)).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply == null ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        if (reply != null) out.write(reply);
        out.close();
    }

    static synchronized String answer(String path, Map<String, String> p, String base) throws IOException {
        if (users == null) users = JSON.parseArray(AppServer.data("users.json"));
        if ("login".equals(path)) {
            JSONObject user = find("mobile", p.get("mobile"));
            if (user == null || !user.getString("password").equals(p.get("password")))
                return AppServer.error("wrong mobile or password");
            return ok(user);
        }
        JSONObject user = find("id", p.get("userid"));
        if (user == null) return AppServer.error("no such user");
        if ("nickname".equals(path)) {
            user.put("nickname", p.get("nickname"));
        } else if ("password".equals(path)) {
            if (!user.getString("password").equals(p.get("oldpassword"))) return AppServer.error("wrong old password");
            user.put("password", p.get("newpassword"));
        } else if ("mobile".equals(path)) {
            JSONObject other = find("mobile", p.get("mobile"));
            if (other != null && other != user) return AppServer.error("mobile in use");
            user.put("mobile", p.get("mobile"));
        } else if ("avatar".equals(path)) {
            String name = user.getString("id") + "-" + AVATARS.size() + ".jpg";
            AVATARS.put(name, Base64.getDecoder().decode(p.get("image")));
            user.put("avatar", base + "avatar/" + name);
        } else {
            return AppServer.error("bad request");
        }
        return ok(user);
    }

    private static synchronized byte[] avatar(String name) {
        return AVATARS.get(name);
    }

    private static String ok(JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "nickname", "mobile", "avatar"}) data.put(key, user.get(key));
        JSONObject reply = new JSONObject();
        reply.put("state", true);
        reply.put("data", data);
        return reply.toJSONString();
    }

    private static JSONObject find(String key, String value) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) return users.getJSONObject(i);
        }
        return null;
    }

    private static Map<String, String> last(Map<String, List<String>> query) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : query.entrySet())
            params.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
        return params;
    }
}
