package com.dortemex.android.lib.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.callback.ThDownloadProgressCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.http.utils.HttpLog;
import com.dortemex.android.lib.http.utils.RxUtil;
import com.dortemex.android.lib.http.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述：下载文件（GET）。保存到 savePath/saveName；没给目录时存到应用的外部文件目录（没有则内部
 * files 目录），没给文件名时用地址的最后一段。进度和完成回到主线程。
 */
public class ThDownloadRequest extends ThBaseRequest<ThDownloadRequest> {
    /**
     * Progress reaches the callback at most this often, plus once at the end.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private String savePath;
    private String saveName;

    public ThDownloadRequest(String url) {
        super(url);
    }

    public ThDownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public ThDownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected void generateRequest(Request.Builder builder) {
        builder.url(httpUrlWithParams()).get();
    }

    private File targetFile(HttpUrl url) throws IOException {
        File dir;
        if (!TextUtils.isEmpty(savePath)) {
            dir = new File(savePath);
        } else {
            Context context = ThHttp.getContext();
            if (context == null) {
                throw new IOException("no savePath and ThHttp.init(Application) was not called");
            }
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = saveName;
        if (TextUtils.isEmpty(name)) {
            java.util.List<String> segments = url.pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        }
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        return new File(dir, name);
    }

    private static final class Progress {
        final long bytesRead;
        final long contentLength;
        final boolean done;

        Progress(long bytesRead, long contentLength, boolean done) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.done = done;
        }
    }

    /**
     * 执行下载
     */
    public <T> Disposable execute(final ThDownloadProgressCallBack<T> callBack) {
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Response response = call(emitter);
                File file = null;
                boolean complete = false;
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        throw httpError(response);
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("empty response body");
                    }
                    file = targetFile(response.request().url());
                    long contentLength = body.contentLength();
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    long lastReport = Long.MIN_VALUE / 2;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        out.write(buffer, 0, count);
                        read += count;
                        long now = System.nanoTime() / 1000000L;
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            emitter.onNext(new Progress(read, contentLength, false));
                        }
                    }
                    out.flush();
                    emitter.onNext(new Progress(read, contentLength, true));
                    complete = true;
                    emitter.onNext(file.getAbsolutePath());
                    emitter.onComplete();
                } finally {
                    Utils.close(in);
                    Utils.close(out);
                    response.close();
                    // A partial file is not left behind.
                    if (!complete && file != null && file.exists() && !file.delete()) {
                        HttpLog.e("cannot delete partial " + file);
                    }
                }
            }
        });
        final AtomicReference<Disposable> disposable = new AtomicReference<>();
        observable.subscribeOn(Schedulers.io())
                .observeOn(RxUtil.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.set(d);
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        if (callBack == null) {
                            return;
                        }
                        if (value instanceof Progress) {
                            Progress progress = (Progress) value;
                            callBack.update(progress.bytesRead, progress.contentLength, progress.done);
                        } else {
                            callBack.onComplete((String) value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpLog.e("download failed: " + url, e);
                        if (callBack != null) {
                            callBack.onError(ThApiException.handleException(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return disposable.get();
    }
}
