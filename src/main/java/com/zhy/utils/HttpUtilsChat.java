/*
 * Blocking GET helper for the chat server. sendMsg puts the caller's parameters between the base
 * URL and the &end terminator and passes the result to request, which re-encodes the URL, requires
 * status 200 and returns the body decoded as UTF-8. Every failure surfaces as IOException.
 */
package com.zhy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 聊天服务器的同步请求，须在子线程调用
 */
public class HttpUtilsChat {
	public static final String CHAT_URL = "http://chat.app.example:8102/chat/";

	public static String sendMsg(String params) throws IOException {
		// For example, "&type=get-tel&username=x" becomes the base URL followed by
		// "&type=get-tel&username=x&end".
		return request(CHAT_URL + params + "&end");
	}

	// 中文和空格按 UTF-8 编码后发出，返回 200 的内容
	static String request(String address) throws IOException {
		URL url = new URL(address);
		try {
			// Rebuilding through the multi-argument URI constructor percent-encodes illegal
			// characters in path and query, so a space becomes %20, and toASCIIString turns
			// non-ASCII text into UTF-8 percent escapes.
			url = new URL(new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null).toASCIIString());
		} catch (URISyntaxException e) {
			// A URL that cannot form a URI is reported as IOException, so callers handle one
			// exception type.
			throw new IOException(e);
		}
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Ten-second limits on connect and read make a dead server fail with an exception instead
		// of blocking the calling thread indefinitely.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 becomes an IOException carrying the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}
}
