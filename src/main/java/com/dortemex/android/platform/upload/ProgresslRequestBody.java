/*
 * Wraps another OkHttp request body and reports upload progress as it is written. Length and media
 * type come straight from the wrapped body. writeTo sends the wrapped body's bytes through a
 * counting sink. That sink turns the running byte count into a whole percentage and passes it to
 * the ProgressListener.
 */
package com.dortemex.android.platform.upload;

import androidx.annotation.Nullable;

import com.dortemex.android.platform.upload.inter.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带上传进度回调的请求体
 */

public class ProgresslRequestBody extends RequestBody {
    private final RequestBody requestBody;
    ProgressListener progressListener;

    public ProgresslRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    /**
     * Fetches the total lazily on the first write. If the content length is 0, or negative because
     * it is unknown, no progress is ever reported. Because the check is last<=scale, a percentage
     * equal to the previous one is reported again, and each write is reported at most once.
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            private long current;
            private long total;
            private int last=0;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if(total==0){
                    total = contentLength();
                }
                if(total>0){
                    current+=byteCount;
                    // The product is computed in long before dividing. For example, 500 of 2000
                    // bytes gives 50000 / 2000 = 25.
                    int scale = (int) ((100 * current) / total);
                    if(last<=scale){
                        if(progressListener!=null) {
                            // The third argument becomes true only when the counted bytes exactly
                            // reach the declared length.
                            progressListener.loading(scale, 100, total == current);
                        }
                        last=scale;
                    }
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink buffer = Okio.buffer(sink(sink));
        requestBody.writeTo(buffer);
        // Okio.buffer holds bytes until flushed. Without this flush, the tail of the body might
        // not reach the counting sink or the network.
        buffer.flush();
    }
}
