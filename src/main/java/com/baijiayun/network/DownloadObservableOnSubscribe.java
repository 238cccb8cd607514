/*
 * Runs a prepared Retrofit download call synchronously when subscribed and copies its body into a
 * file chunk by chunk. After each chunk it emits cumulative progress against the reported content
 * length. Disposal sets a flag that stops the copy between reads, and a disposed subscriber gets
 * no error. The source and the file sink are closed in the finally block whether the copy
 * finishes, fails or is cut short.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadObservableOnSubscribe implements ObservableOnSubscribe<ProgressModel> {
    private Call<ResponseBody> call;
    private File downloadFile;

    public DownloadObservableOnSubscribe(Call<ResponseBody> call, File downloadFile) {
        this.call = call;
        this.downloadFile = downloadFile;
    }

    /**
     * Written by dispose and read by the copy loop through e.isDisposed().
     */
    private boolean isDisposed;

    @Override
    public void subscribe(ObservableEmitter<ProgressModel> e) throws Exception {
        e.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                isDisposed = true;
            }

            @Override
            public boolean isDisposed() {
                return isDisposed;
            }
        });

        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            // execute blocks until the response headers arrive, so the subscription has to run off
            // the Android main thread.
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            // For a non-success response Retrofit gives a null body, and the resulting exception
            // is reported below as error -5.
            source = body.source();
            sink = Okio.buffer(Okio.sink(downloadFile));
            Buffer sinkBuffer = new Buffer();

            long totalBytesRead = 0;
            long bufferSize = 8 * 1024;
            long bytesRead;
            long contentLength = body.contentLength();

            // Each read moves at most 8192 bytes. A 20 KiB body typically emits progress at 8, 16
            // and 20 KiB, each against the same total.
            while (!e.isDisposed() && (bytesRead = source.read(sinkBuffer, bufferSize)) != -1) {
                sink.write(sinkBuffer, bytesRead);
                totalBytesRead += bytesRead;
                e.onNext(new ProgressModel(totalBytesRead, contentLength));
            }
            sink.flush();

            // With no known length, contentLength is -1, so a final event sets the total equal to
            // the bytes read to mark the download as done.
            if (contentLength == -1) {
                e.onNext(new ProgressModel(totalBytesRead, totalBytesRead));
            }
            e.onComplete();
        } catch (Exception ex) {
            // Once disposed, failures are only printed, because nothing downstream listens any
            // more.
            if (!e.isDisposed()) {
                e.onError(new HttpException(-5, ex.getMessage()));
            } else {
                ex.printStackTrace();
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (sink != null) {
                sink.close();
            }
        }
    }
}
