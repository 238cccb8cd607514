package cn.DorteMex.ew.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import callback.SizeCallback;

public class FileUtils2 {
    /**
     * Returns the file's MD5 as 32 lowercase hex characters. Read failures throw RuntimeException
     * instead of returning a value.
     */
    public static String getFileMD5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found", e);
        }

        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to read file", e);
        }


        byte[] hashBytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : hashBytes) {
            // %x treats a Byte as unsigned, so -1 prints "ff" and 10 prints "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Reads Content-Length with a HEAD request on a background thread, and the callback runs on
     * that thread. It receives -1 on any exception or when the server sends no length.
     */
    public static void getFileSize(String url, SizeCallback callback) {
        // 开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    // 打开连接
                    httpURLConnection = (HttpURLConnection) new URL(url)
                            .openConnection();

                    // 请求方式
                    httpURLConnection.setRequestMethod("HEAD");

                    // 开始连接
                    httpURLConnection.getInputStream();
                    callback.onSuccess(httpURLConnection.getContentLength());

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSuccess(-1);
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }

        }).start();
    }
}
