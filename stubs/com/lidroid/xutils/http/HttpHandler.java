// Stand-in for xUtils 2 (com.lidroid.xutils) HttpHandler: one request run on a worker thread, callbacks posted to
// the main thread; a download goes to a file (appending when resumed), reporting progress; cancel stops it.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final long PROGRESS_INTERVAL = 100;

	private final HttpUtils httpUtils;
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final boolean autoResume;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpUtils httpUtils, HttpRequest.HttpMethod method, String url, RequestParams params,
			String target, boolean autoResume, RequestCallBack<T> callBack) {
		this.httpUtils = httpUtils;
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.callBack = callBack;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		if (cancelled) {
			return;
		}
		cancelled = true;
		final HttpURLConnection conn = connection;
		if (conn != null) {
			// disconnect waits for a read under way, which a stalled server holds up to the read timeout
			new Thread(new Runnable() {
				@Override
				public void run() {
					conn.disconnect();
				}
			}).start();
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		}, true);
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		}, false);
		OutputStream out = null;
		try {
			File file = target == null ? null : new File(target);
			long done = 0;
			if (file != null && autoResume && file.exists()) {
				done = file.length();
			}
			connection = httpUtils.openConnection(method, url, params, done);
			int code = connection.getResponseCode();
			// A 416 answer to a resumed download counts as success here, handing back the file
			// already on disk, unlike xUtils 2, which reports it through onFailure as an
			// HttpException with code 416.
			if (code == 416 && file != null && autoResume) {
				finish(file);
				return;
			}
			if (code >= 300) {
				throw new HttpException(code, connection.getResponseMessage());
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			long length = connection.getContentLengthLong();
			final long total = length < 0 ? -1 : done + length;
			if (file != null) {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file, done > 0);
			} else {
				out = new ByteArrayOutputStream();
			}
			InputStream in = connection.getInputStream();
			byte[] buf = new byte[8192];
			long last = 0;
			int n;
			progress(total, done);
			while ((n = in.read(buf)) != -1 && !cancelled) {
				out.write(buf, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				if (now - last >= PROGRESS_INTERVAL) {
					last = now;
					progress(total, done);
				}
			}
			in.close();
			out.close();
			if (cancelled) {
				return;
			}
			progress(total, done);
			if (file != null) {
				finish(file);
			} else {
				finish(((ByteArrayOutputStream) out).toString(params == null ? "UTF-8" : params.getCharset()));
			}
		} catch (final Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			post(new Runnable() {
				@Override
				public void run() {
					HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					callBack.onFailure(error, e.getMessage());
				}
			}, false);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void progress(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		}, false);
	}

	@SuppressWarnings("unchecked")
	private void finish(Object result) {
		final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		}, false);
	}

	/** Runs r on the main thread unless the request was cancelled by then (cancel's own notice always runs). */
	private void post(final Runnable r, final boolean always) {
		if (callBack == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (always || !cancelled) {
					r.run();
				}
			}
		});
	}
}
