package com.dortemex.android.lib.logbest.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reading HTTP responses: body text and redirect targets.
 */
class StreamUtils {

    private StreamUtils() {
    }

    static boolean isRedirect(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER
                || code == 307
                || code == 308;
    }

    /** The redirect target, resolved against the requested URL when it is relative. */
    static String getLocation(HttpURLConnection conn, String requestUrl) {
        String location = conn.getHeaderField("Location");
        if (location == null || requestUrl == null) {
            return location;
        }
        try {
            return new URL(new URL(requestUrl), location).toString();
        } catch (Exception e) {
            return location;
        }
    }

    /** The whole stream as UTF-8 text, "" for a null stream. */
    static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
