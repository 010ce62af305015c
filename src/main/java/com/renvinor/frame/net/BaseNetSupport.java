/*
 * Sends one HTTP request through HttpURLConnection and returns the body decoded as UTF-8. A
 * non-2xx code or any exception gives null, and exceptions are logged. method_GET and method_POST
 * both go to request. request first rebases the url on the net.host property when it is set, then
 * writes a JSON body for POST and reads the reply in 8 KB chunks.
 */
package com.renvinor.frame.net;

import com.renvinor.frame.utils.Mlog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP GET and JSON POST that return the response body, or null on any failure. */
public class BaseNetSupport {
	/** System property that, when set (e.g. "http://127.0.0.1:8123"), replaces the scheme, host and port of every url. */
	public static final String HOST_PROPERTY = "net.host";

	public static String method_POST(String url, String body) {
		return request(url, "POST", body);
	}

	public static String method_GET(String url) {
		return request(url, "GET", null);
	}

	static String request(String url, String method, String body) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			String host = System.getProperty(HOST_PROPERTY);
			if (host != null && host.length() > 0)
				u = new URL(host + u.getFile());
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod(method);
			// Each limit is 15 seconds; a timeout throws, so the call returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			// Any code outside 200 to 299 returns null without reading the body.
			if (code < 200 || code > 299)
				return null;
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) != -1;)
				bos.write(buf, 0, n);
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Mlog.E("BaseNetSupport " + method + " " + url + ": " + e);
			return null;
		} finally {
			// Runs on every path, including the early null return and the exception path.
			if (conn != null)
				conn.disconnect();
		}
	}
}
