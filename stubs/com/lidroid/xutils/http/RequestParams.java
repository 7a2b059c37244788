// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams: query string parameters and their charset.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private String charset = "UTF-8";
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();

	public RequestParams() {
	}

	public RequestParams(String charset) {
		if (charset != null) {
			this.charset = charset;
		}
	}

	public String getCharset() {
		return charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** A new list on each call: subclasses may add to it. */
	public List<NameValuePair> getQueryStringParams() {
		return new ArrayList<NameValuePair>(queryStringParams);
	}
}
