/*
 * Runs HTTP work on the SDK's resource client with automatic retries. download streams a response
 * body into a file, and post sends an empty JSON POST and returns the body text. Both set the
 * SDK's ua string, falling back to the system one, and enqueue the request. OkHttp's callback then
 * either reports the outcome on the main thread through MAIN_HANDLER or, on any failure, calls the
 * matching retry method, which starts the same request again. The retry counter and success flag
 * are instance state shared by both paths, so each logical request needs its own FileDownloader,
 * as DownloadQueue provides.
 */
package cn.DorteMex.ew.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.util.EwLog;

import com.dortemex.android.lib.dt.usability.UsabilityReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileDownloader {

    private final String TAG = "JsBridgeDebug " + this.getClass().getSimpleName();
    private final static int MAX_RETRY_COUNT = 5;
    /**
     * Written by the OkHttp callbacks and read in their finally blocks to decide whether to retry.
     * It is not kept per call, which is another reason to keep one request per instance.
     */
    private boolean success = false;
    private OkHttpClient client = null;
    /**
     * Counts attempts already made and is never reset. Starting at 1 and retrying while below
     * MAX_RETRY_COUNT gives attempts 1 to 5, that is four retries, before onFailure is posted.
     * Reusing an instance for another request continues from the old count.
     */
    private int retryCount = 1;
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * OkHttp callbacks run on background threads, so every user callback is posted through this
     * handler to the main looper.
     */
    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    {
        client = EwSdk.getInstance().getResClient();
    }

    @NonNull
    private Callback createStringCallback(final String url, final StringCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                EwLog.info(TAG + "call fail;url = " + url + " errorMsg:" + e.getMessage());
                success = false;
                retryPost(url, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                EwLog.info(TAG + "call success;url = " + url);
                final int code = response.code();
                final boolean isSuccess = response.isSuccessful();
                EwLog.info(TAG + "call success;" + "code = " + code + ";" + "isSuccess = " + isSuccess);
                if (isSuccess) {
                    try {
                        // The whole body is read into a String on the OkHttp thread before
                        // posting. If reading throws, success stays false and the finally block
                        // retries after closing the response.
                        String content = response.body().string();
                        if (callback != null) {
                            MAIN_HANDLER.post(() -> callback.onSuccess(content));
                        }
                        success = true;
                    } catch (final Exception ex) {
                        success = false;
                    } finally {
                        response.close();
                        if (!success) {
                            retryPost(url, callback);
                        }
                    }
                } else {
                    response.close();
                    success = false;
                    retryPost(url, callback);
                }
            }
        };
    }

    @NonNull
    private Callback createFileCallback(final String url, final DownloadCallback2 callback, final String fileName) {
        return new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                EwLog.info(TAG + "call fail;url = " + url + " errorMsg:" + e.getMessage());
                success = false;
                retryDownload(url, fileName, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                EwLog.info(TAG + "call success;url = " + url);
                final int code = response.code();
                final boolean isSuccess = response.isSuccessful();
                EwLog.info(TAG + "call success;" + "code = " + code + ";" + "isSuccess = " + isSuccess);
                if (isSuccess) {

                    int len = 0;
                    long total = 0;
                    byte[] b = new byte[2048];

                    InputStream is = null;
                    FileOutputStream fos = null;
                    File file = null;

                    try {
                        is = response.body().byteStream();
                        // contentLength is -1 when no length is sent; the totalSize > 0 check
                        // below then suppresses progress posts while the file is still written.
                        long totalSize = response.body().contentLength();
                        file = new File(fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        // fileName must include a parent directory. A bare name gives a null
                        // parent, and the resulting exception is caught and retried until the
                        // attempts run out.
                        File fatherFile = file.getParentFile();
                        if (!fatherFile.exists()) {
                            fatherFile.mkdirs();
                        }
                        fos = new FileOutputStream(file);

                        while ((len = is.read(b)) != -1) {
                            fos.write(b, 0, len);

                            total += len;
                            // Example: after 1024 of 4096 bytes, 1024 * 1.0f / 4096 = 0.25, and
                            // times 100 gives 25. One progress post is made per read of up to 2048
                            // bytes.
                            int p = (int) ((total * 1.0f / totalSize) * 100);
                            if (callback != null && totalSize > 0) {
                                MAIN_HANDLER.post(() -> callback.onProgress(p));
                            }
                        }
                        fos.flush();

                        if (callback != null) {
                            final File finalFile = file;
                            MAIN_HANDLER.post(() -> callback.onSuccess(finalFile));
                        }

                        EwLog.info(TAG + "io success;fileName = " + fileName);
                        success = true;
                    } catch (final Exception e) {
                        // Any failure while writing, including a response with no body, is
                        // reported here and turned into a retry in the finally block.
                        UsabilityReporter.trackTryCatchEvent(e, null, null);
                        EwLog.info(TAG + "io Exception;" + "Msg = " + e.getMessage());
                        success = false;
                    } finally {
                        // Both streams are closed quietly, then the response, so a retry starts
                        // only after this attempt's handles are released.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                        response.close();
                        if (!success) {
                            retryDownload(url, fileName, callback);
                        }
                    }
                } else {
                    response.close();
                    success = false;
                    retryDownload(url, fileName, callback);
                }
            }
        };
    }

    private void downloadFile(final String url, final DownloadCallback2 callback, final String fileName) {
        // Checked before any network work: an empty or null path throws to the caller of download
        // and never reaches the callback.
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("下载文件存储路径不能为null");
        }
        String ua;
        if (!TextUtils.isEmpty(EwSdk.getInstance().getUA())) {
            ua = EwSdk.getInstance().getUA();
        } else {
            ua = EwSdk.getInstance().getSystemUA();
        }
        Request.Builder builder = new Request.Builder().header("User-Agent", ua);
        builder.url(url);
        Request request = builder.build();
        Call call = client.newCall(request);
        EwLog.info("fileName = " + fileName + " ;" + "url = " + url);
        // enqueue returns at once; the outcome arrives later through the callback on an OkHttp
        // thread.
        call.enqueue(createFileCallback(url, callback, fileName));
    }

    private void postRequest(final String url, final StringCallback callback) {
        Request.Builder ajaxPostBiulder = new Request.Builder();
        String ua;
        if (!TextUtils.isEmpty(EwSdk.getInstance().getUA())) {
            ua = Objects.requireNonNull(EwSdk.getInstance().getUA());
        } else {
            ua = EwSdk.getInstance().getSystemUA();
        }
        Request.Builder builder = ajaxPostBiulder.header("User-Agent", ua);
        builder.url(url);
        // The body is always the empty string with a JSON media type, so all input travels in the
        // url.
        String paramsJson = "";
        RequestBody postBody = RequestBody.create(JSON_MEDIA_TYPE, paramsJson);
        builder.post(postBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(createStringCallback(url, callback));
    }


    private void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes whatever this attempt wrote to fileName first. It then either starts another attempt
     * or, once retryCount reaches 5, posts onFailure with status 0.
     */
    private void retryDownload(final String url, final String fileName, final DownloadCallback2 callback) {
        deleteFile(fileName);
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            download(url, fileName, callback);
            // Logged after the new attempt is enqueued, so it shows that attempt's count, for
            // example 2 on the first retry.
            EwLog.info(TAG + fileName + " download count = " + retryCount + "; " + "url = " + url);
        } else {
            if (callback != null) {
                MAIN_HANDLER.post(() -> callback.onFailure(0, fileName + " download count is Max, download failed; " + "url = " + url));
            }
            EwLog.info(TAG + fileName + " download count is Max, download failed; " + "url = " + url);
        }
    }

    /**
     * Uses the same attempt limit as retryDownload and shares its counter; no file is involved, so
     * nothing is deleted.
     */
    private void retryPost(final String url, final StringCallback callback) {
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            post(url, callback);
            EwLog.info(TAG + " download count = " + retryCount + "; " + "url = " + url);
        } else {
            if (callback != null) {
                MAIN_HANDLER.post(() -> callback.onFailure(0, "download count is Max, download failed; " + "url = " + url));
            }
            EwLog.info(TAG + " download count is Max, download failed; " + "url = " + url);
        }
    }

    public void download(final String url, final String fileName, final DownloadCallback2 callback) {
        downloadFile(url, callback, fileName);
    }

    public void post(final String url, final StringCallback callback) {
        postRequest(url, callback);
    }
}
