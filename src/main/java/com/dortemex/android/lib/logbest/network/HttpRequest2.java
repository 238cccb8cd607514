/*
 * A minimal HttpURLConnection client for GET, string-body POST and multipart file upload. Each
 * request method opens a connection, applies headers, writes any body, and then calls
 * readResponse, which fills an HttpResult and disconnects. Exceptions are not passed on to
 * callers: buildErrorResult turns each one into an HttpResult that carries it. One boundary, made
 * when the class loads, is shared by all multipart requests.
 */
package com.dortemex.android.lib.logbest.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

class HttpRequest2 {

    private static final int READ_TIMEOUT = 30 * 1000;

    private static final int CONNECT_TIMEOUT = 30 * 1000;

    private static final String CHARSET = "utf-8"; //设置编码

    /**
     * Used in both the multipart Content-Type header and every part delimiter, so the two always
     * match.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成

    private static final String BOUNDARY_PREFIX = "--";

    private static final String LINE_END = "\r\n";

    private static final String TAG = "ThCrash.HttpRequest";
    /**
     * Set by get and postRequest, but not by postMultipart.
     */
    private static String lastUrl;


    /**
     * code stays 0, so callers can tell a request that got no response from any real HTTP status.
     */
    private HttpResult buildErrorResult(Exception e) {
        HttpResult result = new HttpResult();
        result.exception = e;
        result.errorBody = e.getMessage();
        Log.i(TAG, result.toString());
        return result;
    }


    /**
     * Only POST enables output so that a body can be written; GET leaves it off.
     */
    private HttpURLConnection openConnection3(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();;
        conn.setRequestMethod(method);
        conn.setUseCaches(false);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (method.equals("POST")) {
            conn.setDoOutput(true);
        }
        return conn;
    }

    /**
     * Codes below 400 read the body into result, and 400 and above read the error stream into
     * errorBody. For example, a 404 fills errorBody and leaves result null.
     */
    private HttpResult readResponse(HttpURLConnection conn) {
        HttpResult result = new HttpResult();
        try {
            // getResponseCode sends the request if it has not gone out yet, blocking up to the
            // timeouts.
            result.code = conn.getResponseCode();
            if (StreamUtils.isRedirect(result.code)) {
                result.location = StreamUtils.getLocation(conn, conn.getURL().toString());
            }
            result.contentLength = conn.getContentLength();
            if (result.code < 400) {
                result.result = StreamUtils.readStream(conn.getInputStream());
            } else {
                result.errorBody = StreamUtils.readStream(conn.getErrorStream());
            }
        } catch (IOException e) {
            return buildErrorResult(e);
        } finally {
            // The connection is disconnected on every path, so it cannot be used after
            // readResponse returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.i(TAG, result.toString());
        return result;
    }

    /**
     * Each entry becomes one part: boundary line, three header lines, a blank line, the value and
     * CRLF. For example, "appId" to "a1" ends in "\r\n\r\na1\r\n". The closing boundary is not
     * written here; postMultipart adds it after the files.
     */
    private static StringBuilder buildFormParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
            sb.append(LINE_END);
            sb.append(entry.getValue());
            sb.append(LINE_END);
        }
        return sb;
    }

    private void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }

    HttpResult get(String url, Map<String, String> headers) {
        try {
            lastUrl = url;
            HttpURLConnection conn = openConnection3(url, "GET");
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();
            return readResponse(conn);
        } catch (Exception e) {
            return buildErrorResult(e);
        }
    }


    /**
     * The body is written as UTF-8 only when params is non-empty, so an empty POST sends no body.
     * Headers must be set before connect.
     */
    HttpResult postRequest(String url, String params,
                           String contentType, Map<String, String> headers) {

        BufferedWriter writer = null;
        try {
            lastUrl = url;
            Log.i(TAG, String.format("url:%s\nparams:%s\nmethod:POST", url, params));
            HttpURLConnection conn = openConnection3(url, "POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();

            if (!TextUtils.isEmpty(params)) {
                writer = new BufferedWriter(new OutputStreamWriter(
                        conn.getOutputStream(), "UTF-8"));
                writer.write(params);
                writer.flush();
            }

            return readResponse(conn);
        } catch (Exception e) {
            return buildErrorResult(e);
        } finally {
            // Errors while closing are logged at verbose level and otherwise ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.v("", e.getMessage());
                }
            }
        }
    }


    /**
     * Body order: string parts, then one part per non-null file, then the closing delimiter. Every
     * file part has the form name "file" and uses its map key as the filename.
     */
    HttpResult postMultipart(Map<String, String> stringMap,
                                    Map<String, File> fileMap,
                                    String url) {

        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            /*设置输入输出，因为这个是post请求，必须设置*/
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            /*发送请求参数*/
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            // Encoded as UTF-8 bytes, so non-ASCII values keep their characters.
            outputStream.write(buildFormParams(stringMap).toString().getBytes(CHARSET));
            outputStream.flush();
            /*发送文件数据*/
            StringBuilder fileSb = new StringBuilder();
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // each file part gets only its own header
                fileSb.setLength(0);
                fileSb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                fileSb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                        + entry.getKey() + "\"" + LINE_END);
                fileSb.append("Content-Type: application/zip" + LINE_END);
                fileSb.append(LINE_END);
                // writeBytes keeps only the low byte of each char, so the header text, including
                // the filename from the map key, must be ASCII to arrive intact.
                outputStream.writeBytes(fileSb.toString());
                outputStream.flush();
                InputStream is = new FileInputStream(entry.getValue());
                try {
                    // Copies in 1 KB chunks, and the file stream is closed in finally even if a
                    // read fails.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
                // The CRLF ends the file data before the next boundary or the closing delimiter.
                outputStream.writeBytes(LINE_END);
            }
            /*请求结束标志此处也要和请求头的边界一致*/
            outputStream.writeBytes(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + LINE_END);
            outputStream.flush();
            // Closing the output completes the request body before readResponse reads the status.
            outputStream.close();
            return readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return buildErrorResult(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


}
