// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseStream: the body of a synchronous request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {
	private final HttpURLConnection connection;
	private final String charset;

	public ResponseStream(HttpURLConnection connection, String charset) {
		this.connection = connection;
		this.charset = charset;
	}

	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			connection.disconnect();
		}
		return out.toString(charset);
	}
}
