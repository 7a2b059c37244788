package com.ixnevex.assembly.httpc;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Response handler of one request. The reply is parsed into mJsonP and handed to mBack on the
 * thread that made the request (the main thread). Without a parser mBack gets the text through
 * otherData; a reply that does not parse, or a failed request, goes to Failure.
 */
public class BaseHttpClients extends HttpClientUtils {
    protected LoadNetworkBack mBack;
    protected IJsonParsable mJsonP;

    /**
     * type: 0 GET, 1 GET with params, 2 POST, 3 PUT.
     */
    protected void doRequst(String url, RequestParams params, int type) {
        switch (type) {
            case 0:
                get(url, this);
                break;
            case 1:
                get(url, params, this);
                break;
            case 2:
                post(url, params, this, null, null);
                break;
            default:
                put(url, this);
                break;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        String text = body == null ? "" : new String(body, java.nio.charset.Charset.forName("UTF-8"));
        if (mJsonP == null) {
            mBack.otherData(text);
            return;
        }
        try {
            mJsonP.readFromJson(new JSONObject(text));
        } catch (Exception e) {
            mBack.Failure(e);
            return;
        }
        mBack.Suceess(mJsonP);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        mBack.Failure(error);
    }
}
