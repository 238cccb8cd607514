/*
 * Helpers behind HttpRequest2's response handling: redirect detection, turning a Location header
 * into an absolute URL, and reading a stream into text.
 */
package com.dortemex.android.lib.dt.core.network;

import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HttpUtils2 {
    private static final int REDIRECT_CODE = 307;

    /**
     * Only 301, 302 and 307 count as redirects here.
     */
    static boolean isRedirectCode(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == REDIRECT_CODE;
    }

    static String getRedirectLocation(HttpURLConnection conn, String serviceUrl) throws MalformedURLException {
        if (conn == null || TextUtils.isEmpty(serviceUrl)) {
            return null;
        }

        String value = conn.getHeaderField("Location");
        if (TextUtils.isEmpty(value)) {
            value = conn.getHeaderField("location");
        }

        if (TextUtils.isEmpty(value)) {
            return null;
        }

        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            URL url = new URL(serviceUrl);
            value = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + value;
        }

        return value;
    }

    /**
     * Each line gains "\n", so "a\r\nb" comes back as "a\nb\n". Any failure, including a null
     * stream, yields an empty string rather than an exception.
     */
    static String readStream(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            inputStream.close();
            return result.toString();
        } catch (Exception e) {
            AppLog.verbose("", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLog.verbose("", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLog.verbose("", e);
                }
            }
        }
        return "";
    }

}
