/*
 * Uploads a local file in three chained asynchronous HTTP steps and reports a single outcome to a
 * FileUploadCallback. upload checks the file type and asks the server for upload parameters. Its
 * success callback calls uploadMultipart, which posts the file as a multipart form to the returned
 * URI with the returned headers. That success callback in turn calls reportUploadResult, which
 * sends the storage response's status and headers back to the server and receives the final path.
 * Each step starts the next only from its own success callback, so the order is fixed, and each
 * failure branch ends the chain through notifyFailure or notifyFailureWithCause.
 */
package com.dortemex.android.lib.tigertalk.file;

import net.melsatia.RequestCallback;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import model.HttpHeaders;
import model.HttpParams;
import model.MimeTypes;

import com.dortemex.android.lib.tigertalk.file.model.TTFileUpload;
import com.dortemex.android.lib.tigertalk.file.model.TTFileUploadResult;
import com.dortemex.android.lib.tigertalk.http.request.HttpRequest;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.sdk.model.TTApiRes;
import com.dortemex.android.lib.tigertalk.util.JsonUtils;

import api.FileUploadAuthRequest;
import api.FileUploadDetailRequest;

import http.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import interceptor.RequestInterceptor;

/**
 * 用于上传文件的逻辑, 基于okhttp3
 */
public class FileUploader {

    /**
     * Set once in the constructor and may be null, in which case results are dropped.
     */
    private FileUploadCallback listener;

    public FileUploader(FileUploadCallback listener) {
        this.listener = listener;
    }

    private void notifyFailure(String msg) {
        // Supplies an empty Exception with no message or cause; the first argument the listener
        // receives is this user-facing message.
        this.notifyFailureWithCause(msg, new Exception());
    }

    private void notifyFailureWithCause(String msg, Exception exception) {
        if (listener != null) {
            listener.onFailed(msg, exception);
        }
    }

    private void notifySuccess(String msg) {
        if (listener != null) {
            listener.onSucceed(msg);
        }
    }

    /**
     * 第二步上传文件二进制流, 在post body里面上传
     *
     * @param file          文件本地地址
     * @param remoteAddress 远程地址
     */
    private void uploadMultipart(int fileType, String file, TTFileUpload remoteAddress) {
        // Only the POST method is handled; any other method, including null, fails at once without
        // sending a request.
        if (TextUtils.equals(remoteAddress.getMethod(), "POST")) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Form fields go in this order: the method, then each server-supplied field, then the
            // file part last.
            builder.addFormDataPart("method", remoteAddress.getMethod());
            for (Map.Entry<String, String> entry : remoteAddress.getForm().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The MIME type is guessed from the local path, while the part's filename is the
            // server's fileKey rather than the local name.
            builder.addFormDataPart("file", remoteAddress.getFileKey(), RequestBody.create(MimeTypes.guessMimeType(file), new File(file)));
            HttpClient.post(TTClient.getInstance())
                    .server("")
                    .api(remoteAddress.getUri())
                    .interceptor(new RequestInterceptor() {
                        @Override
                        public void interceptArguments(@NonNull HttpRequest<?> api, @NonNull HttpParams params, @NonNull HttpHeaders headers) {
                            // Copies the step-one headers onto this request; each value is cast to
                            // String, so a non-String value would throw ClassCastException.
                            if (null != remoteAddress.getHeaders()) {
                                for (String header : remoteAddress.getHeaders().keySet()) {
                                    headers.put(header, (String) remoteAddress.getHeaders().get(header));
                                }
                            }
                        }

                    })
                    .body(builder.build())
                    .request(new RequestCallback<Response>() {
                        @Override
                        public void onSucceed(Response response) {
                            Log.i("TigerTalk", "upload2 onSucceed：");
                            // Only an HTTP 2xx response moves on to step three; the response body
                            // is not read, and an empty string is reported as the body.
                            if (response != null && response.isSuccessful()) {
                                String fileName = com.dortemex.android.lib.tigertalk.util.FileUtils.getFileName(file);
                                // Reports the local file's name, not the fileKey used in the form.
                                reportUploadResult(fileType, fileName, response.code(), response.headers(), "");
                            } else {
                                notifyFailure("文件上传失败，请重试");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            Log.i("TigerTalk", "upload2 onFail：" + e);
                            notifyFailureWithCause("文件上传失败，请重试", e);
                        }
                    });
        } else {
            notifyFailure("文件上传失败，请重试");
        }
    }

    /**
     * 第三步给后台上报文件上传结果, 并得到在cdn的访问地址
     *
     * @param fileType
     * @param fileName
     * @param statusCode
     * @param headers
     */
    private void reportUploadResult(int fileType, String fileName, int statusCode, Headers headers, String body) {
        // Builds the step-three payload; for example, a response carrying header ETag: x produces
        // headers [{"ETag":"x"}].
        Map<String, Object> map = new HashMap<>();
        map.put("fileType", fileType);
        map.put("fileName", fileName);
        map.put("statusCode", statusCode);
        map.put("body", body);
        map.put("dispositionType", "Auto");
        Collection<Map<String, String>> headerList = new ArrayList<>();
        // With null or no headers, an empty list is still sent under "headers"; a repeated header
        // name gives one entry holding its last value.
        if (null != headers && !headers.names().isEmpty()) {
            for (String name : headers.names()) {
                Map<String, String> header = new HashMap<>();
                header.put(name, headers.get(name));
                headerList.add(header);
            }
        }
        map.put("headers", headerList);
        HttpClient.post(TTClient.getInstance())
                .api(new FileUploadDetailRequest(TTClient.getInstance().getAccessToken()))
                .json(map)
                .request(new RequestCallback<TTApiRes<TTFileUploadResult>>() {
                    @Override
                    public void onSucceed(TTApiRes<TTFileUploadResult> result) {
                        Log.i("TigerTalk", "upload3 onSucceed：" + JsonUtils.serialize(result));
                        // Success is decided only by a non-empty data path, which is then passed
                        // to the listener as the result.
                        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getPath())) {
                            //上传成功，返回文件路径
                            notifySuccess(result.getData().getPath());
                        } else {
                            //上传失败
                            notifyFailure("上传失败，服务器返回路径为空");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The listener is told before the log line is written.
                        notifyFailureWithCause("文件上传失败，请重试", e);
                        Log.i("TigerTalk", "upload3 onFail：" + e);
                    }
                });
    }

    /**
     * 上传文件到服务端
     * 第一步获取上传地址
     *
     * @param file 文件本地地址
     */
    public void upload(String file) {
        // An unsupported type, marked by -1, fails synchronously before any network call, so
        // onFailed runs on the caller's thread.
        int fileType = com.dortemex.android.lib.tigertalk.util.FileUtils.getFileType(file);
        if (-1 == fileType) {
            notifyFailure("不支持的文件类型");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("fileType", fileType);
        // Only the type code and the file extension are sent to obtain upload parameters.
        map.put("extensions", com.dortemex.android.lib.tigertalk.util.FileUtils.getExtensionName(file));
        HttpClient.post(TTClient.getInstance())
                .api(new FileUploadAuthRequest(TTClient.getInstance().getAccessToken())).json(map)
                .request(new RequestCallback<TTApiRes<TTFileUpload>>() {
                    @Override
                    public void onSucceed(TTApiRes<TTFileUpload> result) {
                        Log.i("TigerTalk", "upload onSucceed：" + JsonUtils.serialize(result));
                        // Requires both the API success flag and non-null data; any other result
                        // becomes one generic failure.
                        if (result == null || !result.isSuccessful() || result.getData() == null) {
                            notifyFailure("文件上传失败，请重试");
                        } else {
                            // fileType and file are captured by this callback and carried through
                            // step two into step three.
                            uploadMultipart(fileType, file, result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        notifyFailureWithCause("文件上传失败，请重试", e);
                        Log.i("TigerTalk", "upload onFail：" + e);
                    }
                });

    }
}
