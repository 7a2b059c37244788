// Stand-in for the app's server: a JDK com.sun.net.httpserver server answering the requests of
// DataInvokeUtil and the other invokers from the JSON files in data/. It refuses a request unless
// api_version, tenantid and sign come exactly once, the tenant and version are known, and the sign
// is md5 of the sorted "k=v&..." text plus the secret, taken over all parameters (RequestParamsX,
// XUtilsRequestParams) or over api_version and tenantid only (HTTPClient, XUtilsHTTPClient).
package standin.server;

import com.ixnevex.reslib.util.DataInvokeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class AppServer {

    /** One path of the server: gets the request's parameters, returns the reply's JSON text. */
    public interface Route {
        String answer(Map<String, String> params) throws Exception;
    }

    /** path without the leading "/" -> route */
    static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    static {
        CoreRoutes.register(ROUTES);
        SearchRoutes.register(ROUTES);
        LikeRoutes.register(ROUTES);
        AlbumRoutes.register(ROUTES);
        CommentRoutes.register(ROUTES);
    }

    private final HttpServer server;

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on port (0: a free one) of 127.0.0.1. */
    public static AppServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String reply;
                try {
                    Map<String, List<String>> query = readParams(exchange);
                    Route route = ROUTES.get(exchange.getRequestURI().getPath().substring(1));
                    if (!signOk(query)) {
                        status = 403;
                        reply = error("sign error");
                    } else if (route == null) {
                        status = 404;
                        reply = error("no such path");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        for (Map.Entry<String, List<String>> e : query.entrySet()) {
                            params.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
                        }
                        reply = route.answer(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    reply = error(String.valueOf(e));
                }
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.createContext("/user/", new UserRoutes());
        server.createContext("/files/", new FileRoutes());
        server.start();
        return new AppServer(server);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static String error(String message) {
        return "{\"state\":false,\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    /** The text of data/name. */
    public static String data(String name) throws IOException {
        return new String(readAll(AppServer.class.getResourceAsStream("data/" + name)), "UTF-8");
    }

    static boolean signOk(Map<String, List<String>> query) throws Exception {
        for (String key : new String[]{"api_version", "tenantid", "sign"}) {
            if (query.get(key) == null || query.get(key).size() != 1) return false;
        }
        String version = query.get("api_version").get(0);
        String tenant = query.get("tenantid").get(0);
        if (!DataInvokeUtil.HTTPInterfaceVersion.equals(version) || !DataInvokeUtil.TenantId.equals(tenant)) return false;
        TreeMap<String, String> all = new TreeMap<String, String>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            all.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
        }
        String sign = all.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sign.equals(md5(text + DataInvokeUtil.Sign))
                || sign.equals(md5("api_version=" + version + "&tenantid=" + tenant + DataInvokeUtil.Sign));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Query and form parameters. */
    static Map<String, List<String>> readParams(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        addPairs(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(params, new String(body, "UTF-8"));
        }
        return params;
    }

    private static void addPairs(Map<String, List<String>> params, String text) throws IOException {
        if (text == null || text.length() == 0) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!params.containsKey(name)) params.put(name, new ArrayList<String>());
            params.get(name).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
