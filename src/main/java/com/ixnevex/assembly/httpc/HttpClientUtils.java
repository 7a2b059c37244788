/*
 * Sends HTTP requests through one shared AsyncHttpClient configured with a ten-second timeout.
 * Every GET, POST, PUT and DELETE wrapper first rewrites the URL with Utility.replaceUrl and hands
 * the response to the given BaseHttpClients handler. Only post also passes the static mContext and
 * an optional single header.
 */
package com.ixnevex.assembly.httpc;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.Utility;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * The two empty callback overrides are what make this a concrete handler class; the static methods
 * deliver results to their handler argument, not to this class.
 */
public class HttpClientUtils extends AsyncHttpResponseHandler {

	/**
	 * Milliseconds, so 10000 is ten seconds.
	 */
	public static final int TIME_OUT = 10000;

	/**
	 * Shared by every request in the process, so the timeout set in the static block applies to
	 * all of them.
	 */
	public static AsyncHttpClient mHttpClient = new AsyncHttpClient();

	public static Context mContext;

	static {
		mHttpClient.setTimeout(TIME_OUT);
	}

	public static void get(String url, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.get(url_new, responseHandler);
	}

	public static void get(String url, RequestParams params, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.get(url_new, params, responseHandler);
	}

	public static void post(String url, RequestParams params, BaseHttpClients responseHandler, String header, String val) {
		Header[] headers = null;
		// A header is sent only when both name and value are non-null; otherwise headers stays
		// null and the request carries no extra header.
		if (null != header && null != val) {
			headers = new Header[]{new BasicHeader(header, val)};
		}
		String url_new = Utility.replaceUrl(url);
		mHttpClient.post(mContext, url_new, headers, params, null, responseHandler);
	}

	public static void put(String url, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.put(url_new, responseHandler);
	}

	public static void put(String url, RequestParams params, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.put(url_new, params, responseHandler);
	}

	public static void delete(String url, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.delete(url_new, responseHandler);
	}

	public static void delete(String url, RequestParams params, BaseHttpClients responseHandler) {

		String url_new = Utility.replaceUrl(url);
		mHttpClient.delete(url_new, params, responseHandler);
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	}

}
