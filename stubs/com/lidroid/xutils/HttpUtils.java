// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: real HTTP over HttpURLConnection. Query string parameters
// go into the url; send/download run on worker threads with callbacks on the main thread; sendSync blocks.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private final int socketTimeout;
	private final String userAgent;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT, null);
	}

	public HttpUtils(int socketTimeout) {
		this(socketTimeout, null);
	}

	public HttpUtils(String userAgent) {
		this(DEFAULT_TIMEOUT, userAgent);
	}

	public HttpUtils(int socketTimeout, String userAgent) {
		this.socketTimeout = socketTimeout;
		this.userAgent = userAgent;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** The result handed to callBack is the body as a String. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(this, method, url, params, null, false, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			HttpURLConnection conn = openConnection(method, url, params, 0);
			int code = conn.getResponseCode();
			if (code >= 300) {
				conn.disconnect();
				throw new HttpException(code, conn.getResponseMessage());
			}
			return new ResponseStream(conn, params == null ? "UTF-8" : params.getCharset());
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/** autoResume continues an existing target file with a Range request; autoRename is not supported. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(this, HttpRequest.HttpMethod.GET, url, null, target,
				autoResume, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}

	/** Opens the request; from > 0 asks for the rest of a file from that byte. */
	public HttpURLConnection openConnection(HttpRequest.HttpMethod method, String url, RequestParams params,
			long from) throws IOException {
		StringBuilder full = new StringBuilder(url);
		// Only query-string parameters are sent. Body parameters in params are dropped, where the
		// library sends them as the request entity.
		if (params != null) {
			List<NameValuePair> query = params.getQueryStringParams();
			String charset = params.getCharset();
			char sep = url.indexOf('?') < 0 ? '?' : '&';
			for (NameValuePair pair : query) {
				full.append(sep).append(URLEncoder.encode(pair.getName(), charset)).append('=');
				if (pair.getValue() != null) {
					full.append(URLEncoder.encode(pair.getValue(), charset));
				}
				sep = '&';
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
		conn.setRequestMethod(method.name());
		// The connect timeout stays at 15 s whatever is passed in. The library applies the given
		// timeout to connecting as well as reading.
		conn.setConnectTimeout(DEFAULT_TIMEOUT);
		conn.setReadTimeout(socketTimeout);
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		if (from > 0) {
			conn.setRequestProperty("Range", "bytes=" + from + "-");
		}
		return conn;
	}
}
