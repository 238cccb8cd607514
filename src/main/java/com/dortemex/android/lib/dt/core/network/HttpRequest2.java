/*
 * Sends GET, POST and multipart upload requests over HttpURLConnection and returns each outcome as
 * an HttpResult instead of throwing. get and post build their connection through openConnection2,
 * which adds timeouts, while upload opens its own. All three end in readResponse, which reads the
 * status, any redirect target and the body or error text, then disconnects. Exceptions become
 * results through buildErrorResult, and currentUrl and boundary are static and shared by every
 * instance.
 */
package com.dortemex.android.lib.dt.core.network;

import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;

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

    private static final String TAG = "ThCrash.HttpRequest";

    private static final String CHARSET = "utf-8";
    private static final String BOUNDARY_PREFIX = "--";
    private static final String LINE_BREAK = "\r\n";
    /**
     * Generated once when the class loads, so every upload in the process uses the same separator;
     * no part content may contain it.
     */
    private static final String boundary = UUID.randomUUID().toString();
    /**
     * This is static and shared by all instances. get and post set it. readResponse resolves
     * relative redirects against the connection's own URL instead. upload does not set it.
     */
    private static String currentUrl;

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;


    /**
     * Headers go on before connect because HttpURLConnection rejects request properties once
     * connected. Any failure, including a malformed URL, comes back as an error result with code
     * 0.
     */
    HttpResult get(String url, Map<String, String> headers) {
        try {
            AppLog.info(TAG, String.format("url:%s,\nmethod:GET", url));
            currentUrl = url;
            HttpURLConnection conn = openConnection2(url, "GET");
            if (headers != null) {
                applyHeaders(conn, headers);
            }

            conn.connect();

            return readResponse(conn);
        } catch (Exception e) {
            return buildErrorResult(e);
        }
    }

    /**
     * Content-Type is set before the extra headers, so a Content-Type entry in headers replaces
     * it. result is assigned only on the failure path, since success returns from inside the try;
     * the finally block closes the writer either way.
     */
    HttpResult post(String url, String body, String contentType, Map<String, String> headers) {
        AppLog.verbose("requestUrl = " + url);
        HttpResult result;
        BufferedWriter writer = null;
        try {
            currentUrl = url;
            AppLog.info(TAG, String.format("url:%s\nparams:%s\nmethod:POST", url, body));
            HttpURLConnection conn = openConnection2(url, "POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }

            if (headers != null) {
                applyHeaders(conn, headers);
            }

            conn.connect();

            if (!TextUtils.isEmpty(body)) {
                writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.flush();
            }
            return readResponse(conn);
        } catch (Exception e) {
            result = buildErrorResult(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    AppLog.verbose("", e);
                }
            }
        }
        return result;

    }

    /**
     * 文件上传
     */
    HttpResult upload(Map<String, String> params, Map<String, File> files, String url) {

        HttpURLConnection conn = null;
        StringBuilder formParams;
        HttpResult result;
        try {
            //打开连接
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            //初始化HttpURLConnection
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // MIME +BOUNDARY
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            //发送表单中参数
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            // Form fields go first, each as its own part, then one part per file, then the closing
            // delimiter.
            formParams = buildFormParts(params);
            out.write(formParams.toString().getBytes(CHARSET));
            out.flush();
            //发送文件数据
            StringBuilder sb = new StringBuilder();
            // files must be non-null. Each key becomes the filename while the field name is always
            // "file": for {"a.zip": f} the header reads filename="a.zip".
            for (Map.Entry<String, File> entry : files.entrySet()) {
                sb.setLength(0);
                sb.append(BOUNDARY_PREFIX+boundary);
                sb.append(LINE_BREAK);
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + entry.getKey()+ "\"");
                sb.append(LINE_BREAK);
                sb.append("Content-Type: application/zip");
                sb.append(LINE_BREAK);
                sb.append(LINE_BREAK);
                out.write(sb.toString().getBytes(CHARSET));
                out.flush();

                // The file is copied in 1024-byte chunks, and the finally block closes it even
                // when a write fails.
                InputStream is = new FileInputStream(entry.getValue());
                try {
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while((len=is.read(bytes))!=-1){
                        out.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                }
                out.writeBytes(LINE_BREAK);
            }
            //请求结束标志
            String endTarget = BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + LINE_BREAK;
            // The closing delimiter is the boundary with "--" on both sides, telling the server no
            // parts follow.
            out.writeBytes(endTarget);
            out.flush();
            out.close();
            // readResponse already disconnects; the finally block disconnects again, which also
            // covers failures before the response.
            result = readResponse(conn);// 返回结果
        } catch (Exception e) {
            e.printStackTrace();
            result = buildErrorResult(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }


    /**
     * Sets method, disables caches and applies both 30 000 ms timeouts; POST also enables output.
     * Nothing connects yet, so callers can still add headers.
     */
    private HttpURLConnection openConnection2(String url, String method) throws IOException {
        URL serviceUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) serviceUrl.openConnection();
        conn.setRequestMethod(method);

        conn.setUseCaches(false);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (method.equals("POST")) {
            conn.setDoOutput(true);
        }

        return conn;
    }

    private HttpResult readResponse(HttpURLConnection conn) {
        HttpResult result = new HttpResult();

        try {
            result.code = conn.getResponseCode();
            if (HttpUtils2.isRedirectCode(result.code)) {
                result.location = HttpUtils2.getRedirectLocation(conn, conn.getURL().toString());
            }
            result.contentLength = conn.getContentLength();

            if (result.code < 400) {
                result.body = HttpUtils2.readStream(conn.getInputStream());
            } else {
                result.errorMsg = HttpUtils2.readStream(conn.getErrorStream());
            }
        } catch (IOException e) {
            return buildErrorResult(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        AppLog.info(TAG, result.toString());

        return result;
    }

    /**
     * code is left at 0, so callers can tell a transport failure from any HTTP status.
     */
    private HttpResult buildErrorResult(Exception e) {
        HttpResult result = new HttpResult();
        result.exception = e;
        result.errorMsg = e.getMessage();

        AppLog.info(TAG, result.toString());

        return result;
    }

    /**
     * setRequestProperty replaces an earlier value with the same name, so these entries win over
     * anything set before.
     */
    private void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (String name : headers.keySet()) {
            conn.setRequestProperty(name, headers.get(name));
        }
    }


    /**
     * Builds the text parts only; with {"k": "v"} one part is "--" + boundary, the
     * Content-Disposition, Content-Type and Content-Transfer-Encoding lines, a blank line, then
     * "v" and CRLF. An empty map gives an empty string, and a null value is written as "null".
     */
    private static StringBuilder buildFormParts(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        //拼接表单参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(BOUNDARY_PREFIX)
                    .append(boundary).append(LINE_BREAK);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"")
                    .append(LINE_BREAK);
            sb.append("Content-Type: text/plain; charset=" + CHARSET)
                    .append(LINE_BREAK);
            sb.append("Content-Transfer-Encoding: 8bit").append(LINE_BREAK);
            sb.append(LINE_BREAK);
            sb.append(entry.getValue());
            sb.append(LINE_BREAK);
        }
        return sb;
    }
}
