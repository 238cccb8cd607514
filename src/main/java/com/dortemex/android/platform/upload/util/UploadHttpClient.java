package com.dortemex.android.platform.upload.util;

import com.dortemex.android.platform.upload.UploadConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上传独立使用的 OkHttpClient（UploadConstant.isAloneRequest 为 true 时）
 */
public class UploadHttpClient {

    private static volatile UploadHttpClient instance;
    public final OkHttpClient okHttpClient;

    private UploadHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(UploadConstant.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(UploadConstant.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(UploadConstant.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static UploadHttpClient instance() {
        if (instance == null) {
            synchronized (UploadHttpClient.class) {
                if (instance == null) {
                    instance = new UploadHttpClient();
                }
            }
        }
        return instance;
    }
}
