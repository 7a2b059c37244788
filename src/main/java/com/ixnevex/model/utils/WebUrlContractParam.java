package com.ixnevex.model.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.Map;

/**
 * The parameters the app hands to the web pages it opens: tenantid always, userid once signed in.
 */
public class WebUrlContractParam {

    /** The http(s) url with the contract parameters it does not hold yet; other urls unchanged. */
    public static String getContract(String url, Context context) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        Map<String, String> params = WebViewUtils.getUrlParms(url);
        int hash = url.indexOf('#');
        StringBuilder builder = new StringBuilder(hash < 0 ? url : url.substring(0, hash));
        if (!params.containsKey("tenantid")) {
            append(builder, "tenantid", DataInvokeUtil.TenantId);
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo.isLogin() && !params.containsKey("userid")) {
            append(builder, "userid", userInfo.getUserid());
        }
        return hash < 0 ? builder.toString() : builder.append(url.substring(hash)).toString();
    }

    private static void append(StringBuilder url, String key, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=')
                .append(Uri.encode(value == null ? "" : value));
    }
}
