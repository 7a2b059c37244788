package com.ixnevex.model.utils;

import android.content.Context;

import com.ixnevex.model.user.UserInfo;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewUtils {

    /**
     * The query parameters of a url, decoded, in order ("a?x=1&y=" gives x=1, y=""); null for a
     * null url.
     */
    public static Map<String, String> getUrlParms(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "utf-8");
            } catch (Exception e) {
                // a malformed escape stays as written
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * Whether a page must wait for sign-in: no user is signed in and the screen was opened for a
     * page needing the token ("tag" 1) or the link asks for it with needlogin=1.
     */
    public static boolean judgeDelayLoginParam(Context context, int tokenTag, Map<String, String> params) {
        if (UserInfo.isLogin(context)) {
            return false;
        }
        return tokenTag == 1 || (params != null && "1".equals(params.get("needlogin")));
    }
}
