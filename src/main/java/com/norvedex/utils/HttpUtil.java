/*
 * Blocking HTTP helpers. With HttpURLConnection, one method downloads a URL into a file with
 * progress callbacks, one fetches a GET body as a string and one POSTs a UTF-8 body and returns
 * the reply. A separate method uses Apache DefaultHttpClient and returns the raw response stream.
 * The HttpURLConnection methods report a non-200 status as a NullPointerException that carries the
 * code, and an unreadable body as an IOException, so callers must handle both.
 */
package com.norvedex.utils;

import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {
    private final static String TAG = "BasicHttpClient";
    private final static String METHOD_GET = "GET";
    private final static String METHOD_POST = "POST";
    private final static int HTTP_OK = 200;
    /**
     * AipGlobalParams.SOCKETTIMEOUT is multiplied by 1000 because the connection timeout setters
     * take milliseconds.
     */
    private static final int TIMEOUT = AipGlobalParams.SOCKETTIMEOUT * 1000;

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The bytes are decoded with the
     * platform default charset. Returns null if reading fails, and callers turn that into an
     * IOException. It does not close the stream, which is left to the caller.
     */
    private static String readStream(InputStream stream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = -1;
        byte[] buffer = new byte[1024];
        try {
            while ((len = stream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] data = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(data);
    }

    /**
     * 文件下载
     *
     * @param urlStr
     * @param path
     * @param fileName
     * @param d
     * @throws IOException
     */
    public static File httpDownLoad(final String urlStr, String path,
                                    final String fileName, final DownloadListener2 d) throws IOException {
        // Only a connect timeout is set here. The target file is created before connecting, and
        // FileOutputStream later truncates it, so an existing file is overwritten.
        FileOutputStream fos = null;
        InputStream is = null;
        Log.e(TAG, "path:" + path);
        File file = new File(path, fileName);
        // createNewFile returning false for a file that did not exist means it could not be made,
        // and that is reported as an IOException. A file made here stays on disk even if the
        // request later fails.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("文件不存在，创建失败!");
            }
        }
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoInput(true);
        con.setConnectTimeout(TIMEOUT);
        con.setRequestMethod(METHOD_GET);
        con.setRequestProperty("accept", "*/*");
        con.connect();
        final int responseCode = con.getResponseCode();
        // A non-200 status releases the connection and throws a NullPointerException holding the
        // code, before any listener callback runs.
        if (responseCode != HTTP_OK) {
            con.disconnect();
            throw new NullPointerException("请求失败:" + responseCode);
        }
        // getContentLength is -1 when the server sends no length. That value is passed on as the
        // listener's maximum.
        int l = con.getContentLength();
        if (d != null) {
            d.onDownloadingStart(l);
        }
        try {
            is = con.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            int i = 0;
            // i is the running byte total, so progress is absolute. Chunks of 1024 and then 500
            // bytes report 1024 and then 1524.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                i += len;
                if (d != null) {
                    d.onDownloadingProgress(i);
                }
            }
            fos.flush();
        } finally {
            // The nested finally blocks close the file, then the input stream, then disconnect.
            // Each step still runs if the one before it throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    con.disconnect();
                }
            }
        }
        // Reached only when copying and closing finished without an exception.
        if (d != null) {
            d.onDownloadingComplete();
        }
        return file;
    }

    /**
     * Sets both connect and read timeouts and returns the whole response body as one string.
     */
    public static String httpGet(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoInput(true);
        con.setReadTimeout(TIMEOUT);
        con.setConnectTimeout(TIMEOUT);
        con.setRequestMethod(METHOD_GET);
        con.setRequestProperty("accept", "*/*");
        con.connect();
        final int responseCode = con.getResponseCode();
        if (responseCode != HTTP_OK) {
            con.disconnect();
            throw new NullPointerException("请求失败:" + responseCode);
        }
        InputStream inputStream = con.getInputStream();
        String data = readStream(inputStream);
        // The stream is closed and the connection dropped before a null read result is turned into
        // an IOException.
        inputStream.close();
        con.disconnect();
        if (data == null) {
            throw new IOException("读取响应失败");
        }
        return data;
    }

    /**
     * 以POST方式提交数据给服务器
     *
     * @param urlStr
     * @param xmlData
     * @return 以字符形式返回网络获得数据
     */
    public static String httpPost(String urlStr, String xmlData)
            throws IOException {
        // The body is encoded to UTF-8 first, so the Content-Length header matches the bytes
        // actually written.
        byte[] bytes = xmlData.getBytes("utf-8");
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(METHOD_POST);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        conn.connect();
        // The body is written and its stream closed before getResponseCode reads the reply.
        DataOutputStream outStream = new DataOutputStream(
                conn.getOutputStream());
        outStream.write(bytes);
        outStream.flush();
        outStream.close();
        // 获取响应码，200为成功
        int res = conn.getResponseCode();
        if (res != HTTP_OK) {
            conn.disconnect();
            throw new NullPointerException("请求失败,responseCode:" + res);
        }
        InputStream inputStream = conn.getInputStream();
        String data = readStream(inputStream);
        inputStream.close();
        conn.disconnect();
        if (data == null) {
            throw new IOException("读取响应失败");
        }
        return data;
    }

    /***
     * 这里使用的是http-client请求数据
     * @param strRequest 请求地址
     * @throws Exception
     */
    public static final InputStream operatorHttpGet(String strRequest)
            throws Exception {
        // Creates a new client for each call, with a 6 second connect timeout and a 60 second
        // socket timeout. On status 200 it returns the entity stream with the client left open, so
        // the caller owns the stream. Other exceptions, such as a malformed URI, propagate.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(strRequest);
            HttpParams params = httpClient.getParams();

            // 连接超时
            HttpConnectionParams.setConnectionTimeout(params,
                    6 * 1000);
            // 请求超时
            HttpConnectionParams.setSoTimeout(params, 60 * 1000);

            // 执行请求
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() == 200) {
                return response.getEntity().getContent();
            }
        } catch (ClientProtocolException e) {
        }
        catch (IOException e) {
        }
        // Reached on a non-200 status or after a swallowed protocol or IO error. The client is
        // shut down and null is returned.
        httpClient.getConnectionManager().shutdown();
        return null;
    }

    /**
     * httpDownLoad calls these in order: start with the content length, progress with cumulative
     * bytes after every chunk, then complete once the file is closed.
     */
    public interface DownloadListener2 {
        void onDownloadingStart(int max);

        void onDownloadingProgress(int progress);

        void onDownloadingComplete();
    }
}
