// Stand-in for xUtils 2 (com.lidroid.xutils) ResponseStream: the body of a synchronous request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream extends InputStream {
	private final HttpURLConnection connection;
	private final InputStream baseStream;
	private final String charset;

	public ResponseStream(HttpURLConnection connection, InputStream baseStream, String charset) {
		this.connection = connection;
		this.baseStream = baseStream;
		this.charset = charset;
	}

	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = baseStream.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			close();
		}
		return out.toString(charset);
	}

	@Override
	public int read() throws IOException {
		return baseStream.read();
	}

	@Override
	public void close() throws IOException {
		baseStream.close();
		connection.disconnect();
	}
}
