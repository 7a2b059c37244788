// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest: its request methods (the app sends GET only).
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET
	}
}
