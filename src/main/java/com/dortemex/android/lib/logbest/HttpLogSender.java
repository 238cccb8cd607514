/*
 * Uploads one log file as the raw body of an HTTP POST and reports the result twice: the response
 * to a LogSendListener, then a done signal through the LogSendTask callback. The url, a map whose
 * entries go out as request headers, and the listener are kept in fields that must be set before
 * run. sendLog drives the flow: sendFile opens the file, and post reads it fully into memory,
 * writes it, reads a 2xx response and calls the listener. sendLog then signals done and removes
 * files whose name contains ".copy".
 */
package com.dortemex.android.lib.logbest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpLogSender extends LogSendTask {

    private static final String TAG = "SendLogDefaultRunnable";
    private final Map<String, String> requestBody = new HashMap<>();
    private LogSendListener sendCallback;
    private String url;

    public void setSendLogCallback(LogSendListener logSendListener) {
        this.sendCallback = logSendListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Copies the entries rather than keeping the caller's map; null clears all headers.
     */
    public void setRequestBody(Map<String, String> map) {
        this.requestBody.clear();
        if (map != null) {
            this.requestBody.putAll(map);
        }
    }

    @Override
    public void sendLog(File file) {
        // The listener is called inside post before notifyCallback, and the .copy file is deleted
        // only after both, whatever the status code. A missing file skips post, so only the done
        // signal fires.
        sendFile(file, this.requestBody, this.url);
        notifyCallback();
        if (file.getName().contains(".copy")) {
            file.delete();
        }
    }

    private void sendFile(File file, Map<String, String> map, String url) {
        try {
            post(url, new FileInputStream(file), map);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes ownership of inputStream and closes it in finally. statusCode stays -1 and response
     * stays null when the request fails before a reply, and that pair still reaches the listener.
     */
    private void post(String url, InputStream inputStream, Map<String, String> map) {
        HttpURLConnection connection = null;
        int statusCode = -1;
        byte[] response = null;
        InputStream responseStream = null;
        OutputStream outputStream = null;
        byte[] buffer = new byte[2048];
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each map entry becomes a request header, not part of the body.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            // Both timeouts are in milliseconds, so connecting and reading each give up after 15
            // seconds.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            outputStream = connection.getOutputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(2048);
            byte[] body;
            // The whole file is buffered so it can be written in one call; memory use grows with
            // file size.
            try {
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                body = byteArrayOutputStream.toByteArray();
            } finally {
                byteArrayOutputStream.close();
            }
            outputStream.write(body);
            outputStream.flush();
            // getResponseCode completes the request; the integer division below maps 204 to 2 and
            // 302 to 3.
            statusCode = connection.getResponseCode();

            // only a 2xx response body is handed to the callback
            if (statusCode / 100 == 2) {
                ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                responseStream = connection.getInputStream();
                int read;
                while ((read = responseStream.read(buffer)) != -1) {
                    responseBuffer.write(buffer, 0, read);
                }
                response = responseBuffer.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.d(TAG, "log send completed, http statusCode : " + statusCode);
        LogSendListener callback = this.sendCallback;
        if (callback != null) {
            callback.onLogSendCompleted(statusCode, response);
        }
    }
}
