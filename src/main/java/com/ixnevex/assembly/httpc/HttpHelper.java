/*
 * Issues network requests for a caller and reports results through the inherited mBack callback,
 * optionally with a parser held in mJsonP. Each public method first stores the callback, and the
 * parser where one is given, on the instance and logs the URL. It then either calls the inherited
 * doRequst with a mode number or passes itself as the response handler to put, post or delete.
 * Because the callback lives in fields, a later call on the same instance replaces whatever an
 * earlier call stored.
 */
package com.ixnevex.assembly.httpc;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;

public class HttpHelper extends BaseHttpClients {
    /**
     * Optional header name and value set by addHeader. Only postData sends them, and they stay in
     * effect for every later postData on this instance.
     */
    private String header = null;
    private String val = null;

    public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url);
        doRequst(url, null, 0);
    }

    /**
     * Overloads without a parser leave mJsonP as it was, so it keeps any parser that an earlier
     * call on this instance stored.
     */
    public void getNetData(LoadNetworkBack<? extends Object> back, String url) {
        mBack = back;
        Log.i("HttpHelper", "url:" + url);
        doRequst(url, null, 0);
    }

    public void getNetDataPost(LoadNetworkBack<? extends Object> back, String url, RequestParams param) {
        mBack = back;
        Log.i("HttpHelper", "url:" + url + " param:" + param);
        // Both getNetDataPost overloads pass mode 2. getNetData passes 0, or 1 when it is given
        // params, and the parameterless getNetDataPut passes 3.
        doRequst(url, param, 2);
    }

    public void getNetDataPost(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable, RequestParams param) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url + " param:" + param);
        doRequst(url, param, 2);
    }

    public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable, RequestParams param) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url + " param:" + param);
        doRequst(url, param, 1);
    }

    public void getNetDataPut(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url);
        doRequst(url, null, 3);
    }

    public void getNetDataPut(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable, RequestParams param) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url + " param:" + param);
        // Unlike the overload above, this one skips doRequst and sends the PUT directly with
        // itself as handler.
        put(url, param, this);
    }

    public void postData(String url, RequestParams params, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable jsonParsable) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url + " param:" + params);
        post(url, params, this, header, val);
    }

    public void postData(String url, RequestParams params, LoadNetworkBack<? extends Object> back) {
        mBack = back;
        Log.i("HttpHelper", "url:" + url + " param:" + params);
        post(url, params, this, header, val);
    }

    public void deleteData(String url, RequestParams params, LoadNetworkBack<? extends IJsonParsable> back, IJsonParsable jsonParsable) {
        mBack = back;
        mJsonP = jsonParsable;
        Log.i("HttpHelper", "url:" + url + " param:" + params);
        delete(url, params, this);
    }

    public void deleteData(String url, RequestParams params, LoadNetworkBack<? extends Object> back) {
        mBack = back;
        Log.i("HttpHelper", "url:" + url + " param:" + params);
        delete(url, params, this);
    }

    public void addHeader(String header, String val) {
        this.header = header;
        this.val = val;
    }
}
