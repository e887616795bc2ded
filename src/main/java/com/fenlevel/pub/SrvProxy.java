/*
 * Sends a request string to an HTTP service by POST and returns the reply as text, using UTF-8
 * both ways.
 */
package com.fenlevel.pub;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类作用： <br>
 * 服务调用代理：把请求串发往服务，返回结果串
 */
public class SrvProxy {
	// 以HTTP POST (UTF-8) 发送查询请求，返回应答内容
	public static String doSelect(String url, String request) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(request.getBytes("UTF-8"));
		}
		// Reading the response completes the exchange, and an HTTP error status makes
		// getInputStream throw.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
