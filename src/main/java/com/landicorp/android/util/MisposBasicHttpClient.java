/*
 * Blocking HTTP helpers built on HttpURLConnection. httpGet and httpPost each open a connection
 * and send the request. For status 200 they read the whole body through getResponse into a String.
 * Any other status is reported by throwing NullPointerException with the code in its message. The
 * connection is disconnected in finally either way. On Android the calls block, so they cannot run
 * on the main thread.
 */
package com.landicorp.android.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MisposBasicHttpClient {
	// 连接超时（毫秒），静态为3分钟
	private static final int TIME_OUT = 180000;
	// 请求成功
	private static final int HTTP_OK = 200;
	// 请求方法 GET
	private static final String METHOD_GET = "GET";
	// 请求方法 POST
	private static final String METHOD_POST = "POST";

	/**
	 * 获取url返回数据
	 * 
	 * @param isConnection
	 * @return
	 */
	private static String getResponse(InputStream isConnection) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		try {
			// Reads 1024-byte chunks until end of stream. An IOException in the middle is
			// rethrown as an unchecked exception.
			while ((len = isConnection.read(b)) != -1) {
				// Only len bytes are copied, because the final read usually fills just part of the
				// buffer.
				bos.write(b, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		byte[] data = bos.toByteArray();
		// The bytes are decoded with the platform default charset, while httpPost encodes its
		// request body as UTF-8.
		return new String(data);

	}

	/**
	 * http的get方式请求
	 * 
	 * @param url
	 * @return 服务器返回的数据
	 * @throws IOException
	 */
	public static String httpGet(String url) throws IOException {
		URL conn_url = new URL(url);
		HttpURLConnection httpURLConn = (HttpURLConnection) conn_url
				.openConnection();
		httpURLConn.setDoInput(true);
		// Only the connect timeout is set, at 180000 ms (3 minutes). Reads keep the connection's
		// default timeout.
		httpURLConn.setConnectTimeout(TIME_OUT);
		httpURLConn.setRequestMethod(METHOD_GET);
		httpURLConn.setRequestProperty("accept", "*/*");
		httpURLConn.connect();

		try {
			int code = httpURLConn.getResponseCode();

			if (code == HTTP_OK) {
				InputStream is = httpURLConn.getInputStream();

				String res = getResponse(is);
				httpURLConn.disconnect();
				return res;
			} else {
				// A non-200 code such as 404 ends up as the number at the end of this exception
				// message.
				throw new NullPointerException("请求失败:" + code);
			}
		} finally {
			httpURLConn.disconnect();
		}

	}

	/**
	 * post方式请求，参数 内容
	 * 
	 * @param url
	 * @param data
	 *            post要发送的数据
	 * @return 服务器返回的字符串
	 * @throws IOException
	 */
	public static String httpPost(String url, String data) throws IOException {
		// Encoding first lets Content-Length count bytes rather than chars: "é" is 1 char but 2
		// UTF-8 bytes.
		byte[] bodyBytes = data.getBytes("utf-8");
		URL conn_url = new URL(url);
		HttpURLConnection httpURLConn = (HttpURLConnection) conn_url
				.openConnection();
		httpURLConn.setConnectTimeout(TIME_OUT);
		httpURLConn.setDoOutput(true);
		httpURLConn.setDoInput(true);
		httpURLConn.setUseCaches(false);
		httpURLConn.setRequestMethod(METHOD_POST);
		httpURLConn.setRequestProperty("Connection", "Keep-Alive");
		httpURLConn.setRequestProperty("Charset", "UTF-8");
		httpURLConn.setRequestProperty("Content-Length",
				String.valueOf(bodyBytes.length));
		httpURLConn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		httpURLConn.connect();
		try {
			DataOutputStream os = new DataOutputStream(
					httpURLConn.getOutputStream());
			try {
				os.write(bodyBytes);
				os.flush();
			} finally {
				// The body is fully written and the stream closed before getResponseCode reads the
				// reply.
				os.close();
			}

			int code = httpURLConn.getResponseCode();

			if (code == HTTP_OK) {
				String res = getResponse(httpURLConn.getInputStream());
				httpURLConn.disconnect();
				return res;
			} else {
				throw new NullPointerException("请求失败,responseCode:" + code);
			}
		} finally {
			httpURLConn.disconnect();
		}

	}

}
