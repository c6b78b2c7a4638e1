/*
 * Sends blocking GET and POST requests through HttpURLConnection and returns the response body as
 * a UTF-8 string. Each public method gets a configured connection from open, writes any body, then
 * hands the connection to read, which checks the status, drains the stream and disconnects.
 */
package com.cyrarex.http;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 用 HttpURLConnection 发请求, 返回响应体
 */
public class HttpClient {
	/**
	 * Both timeouts are in milliseconds: 10 s to connect, 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	public static String get(String url) throws IOException {
		return read(open(url, "GET"));
	}

	public static String post(String url, String json) throws IOException {
		HttpURLConnection conn = open(url, "POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// A null json is sent as an empty body, which gives Content-Length 0.
		byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
		// Fixed-length mode sends the exact Content-Length and streams the body instead of
		// buffering it.
		conn.setFixedLengthStreamingMode(body.length);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body);
		} catch (IOException e) {
			// read, which normally disconnects, is never reached when the write fails, so the
			// connection is dropped here before rethrowing.
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	public static String post(String url, MultipartEntity entity) throws IOException {
		HttpURLConnection conn = open(url, "POST");
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		try (OutputStream os = conn.getOutputStream()) {
			entity.writeTo(os);
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Output is enabled only for POST; a GET has no request body.
		conn.setDoOutput("POST".equals(method));
		return conn;
	}

	/** 读响应体; 非 2xx 时抛出 IOException */
	private static String read(HttpURLConnection conn) throws IOException {
		try {
			int status = conn.getResponseCode();
			// Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301 or 404
			// gives 3 or 4 and throws with the status and URL.
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// in.read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs whether the body was read or an exception was thrown, so every connection
			// handed to read is closed.
			conn.disconnect();
		}
	}
}
