/*
 * Sends POST requests through an OkHttp client, chosen once when the object is built, either
 * synchronously or with a callback. uploadFile builds a multipart form with the given params. The
 * file part is wrapped in ProgresslRequestBody so its write progress reaches the listener, and the
 * form is then handed to postExecute.
 */
package com.dortemex.android.platform.upload;

import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.platform.upload.inter.ProgressListener;
import com.dortemex.android.platform.upload.util.UploadHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import logging.Logger2;

public class UploadNetWorkImpl {

    private final OkHttpClient okHttpClient;


    public UploadNetWorkImpl() {
        // Read only here, so changing the flag later does not affect instances already built.
        if (UploadConstant.isAloneRequest) {
            Logger2.i("UploadNetWorkImpl isAloneRequest");
            okHttpClient = UploadHttpClient.instance().okHttpClient;
        } else {
            Logger2.i("UploadNetWorkImpl is not alone request");
            okHttpClient = ThHttp.getOkHttpClient();
        }
    }

    /**
     * Without a callback, the call runs on the calling thread and returns the response, or null
     * after an IOException. With a callback, it is queued and null is returned at once.
     */
    public Response postExecute(String url, Map<String, String> header, RequestBody requestBody, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        if (header != null) {
            builder.headers(Headers.of(header));
        }
        Call call;
        if (UploadConstant.isUseNetWork) {
            // newBuilder shares the base client's connections and dispatcher. The timeouts apply
            // only to calls made with this derived client.
            OkHttpClient httpClient = okHttpClient.newBuilder()
                    .connectTimeout(UploadConstant.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(UploadConstant.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(UploadConstant.writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = httpClient.newCall(builder.build());
        } else {
            call = okHttpClient.newCall(builder.build());
        }
        Response response = null;
        if (callback == null) {
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();

            }
        } else {
            call.enqueue(callback);
        }

        return response;
    }

    public Response uploadFile(String url, String filePaths, String keyName, Map<String, String> header, Map<String, String> params, ProgressListener listener) {
        return uploadFile(url, filePaths, keyName, header, params, listener, null);
    }

    /**
     * params must be non-null; pass an empty map when there are none. Progress covers only the
     * file's bytes, because only the file body is wrapped, not the whole multipart body.
     */
    public Response uploadFile(String url, String filePaths, String keyName, Map<String, String> header, Map<String, String> params, ProgressListener listener, Callback callback) {
        RequestBody fileBody = RequestBody.create(MultipartBody.FORM, new File(filePaths));
        ProgresslRequestBody progresslRequestBody = new ProgresslRequestBody(fileBody, listener);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue()).setType(MultipartBody.FORM);
        }
        MultipartBody requestBody = builder
                .addFormDataPart(keyName, new File(filePaths).getName(), progresslRequestBody)
                .build();
        return postExecute(url, header, requestBody, callback);
    }
}
