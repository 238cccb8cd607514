package com.dortemex.android.lib.http.request;

import com.dortemex.android.lib.http.callback.ThProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 描述：带请求体的请求。upJson 时发 JSON（参数改放 query），有文件时发 multipart 表单，
 * 否则把参数作为 x-www-form-urlencoded 表单发送。
 */
@SuppressWarnings("unchecked")
public abstract class ThBaseBodyRequest<R extends ThBaseBodyRequest<R>> extends ThBaseRequest<R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    protected String json;
    protected final List<FilePart> fileParts = new ArrayList<>();

    protected static final class FilePart {
        final String key;
        final File file;
        final ThProgressResponseCallBack callBack;

        FilePart(String key, File file, ThProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.callBack = callBack;
        }
    }

    public ThBaseBodyRequest(String url) {
        super(url);
    }

    /**
     * The HTTP method of this request.
     */
    protected abstract String method();

    /**
     * 上传 JSON 文本
     */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /**
     * 上传一个文件，callBack 可为 null
     */
    public R params(String key, File file, ThProgressResponseCallBack callBack) {
        if (key != null && file != null) {
            fileParts.add(new FilePart(key, file, callBack));
        }
        return (R) this;
    }

    /**
     * 同一个 key 上传多个文件，callBack 可为 null
     */
    public R addFileParams(String key, List<File> files, ThProgressResponseCallBack callBack) {
        if (key != null && files != null) {
            for (File file : files) {
                params(key, file, callBack);
            }
        }
        return (R) this;
    }

    @Override
    protected void generateRequest(Request.Builder builder) {
        RequestBody body;
        if (json != null) {
            builder.url(httpUrlWithParams());
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
        } else if (!fileParts.isEmpty()) {
            builder.url(httpUrl());
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (FilePart part : fileParts) {
                RequestBody fileBody = RequestBody.create(guessMediaType(part.file.getName()), part.file);
                if (part.callBack != null) {
                    fileBody = new CountingRequestBody(fileBody, part.callBack);
                }
                multipart.addFormDataPart(part.key, part.file.getName(), fileBody);
            }
            body = multipart.build();
        } else {
            builder.url(httpUrl());
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        builder.method(method(), body);
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        } catch (Exception ignored) {
            // unknown names fall back to a byte stream
        }
        MediaType mediaType = type != null ? MediaType.parse(type) : null;
        return mediaType != null ? mediaType : MEDIA_TYPE_STREAM;
    }

    /**
     * Reports the bytes written of the wrapped body.
     */
    private static final class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ThProgressResponseCallBack callBack;

        CountingRequestBody(RequestBody delegate, ThProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
