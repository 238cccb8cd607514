/*
 * Logs each OkHttp request and response to Logger2 with the round-trip time and the server's
 * requestid header. The request is sent first and logged afterwards, then the response body is
 * buffered and printed without being consumed, so later readers still get it. hasReadadbleText
 * sniffs leading bytes to skip binary bodies, and two static byte caps, set through the setters,
 * skip oversized ones.
 */
package com.dortemex.android.platform.network.interceptor;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import logging.Logger2;

public final class LogInterceptor implements Interceptor {

    /**
     * Caps are shared by all instances and volatile, so request threads see a change; -1 disables
     * a cap.
     */
    private static volatile long requestBodyLogMax = 6 * 1024L;     //输出logcat请求体，最大长度 字节
    private static volatile long responseBodyLogMax = 10 * 1024L;   //输出logcat响应体，最大长度 字节
    public static long LOG_LIMITATION_NONE = -1L;         //无最大长度限制
    private static final Charset UTF8 = StandardCharsets.UTF_8;


    /**
     * Any negative input is stored as -1: e.g. -5 becomes -1, and since the size checks also need
     * the cap to be >= 0, no body is skipped. A cap of 0 skips every non-empty body.
     */
    public static void setRequestBodyLogMax(long requestBodyLogMax) {
        if (requestBodyLogMax < 0) {
            LogInterceptor.requestBodyLogMax = LOG_LIMITATION_NONE;
        } else{
            LogInterceptor.requestBodyLogMax = requestBodyLogMax;
        }
    }

    public static void setResponseBodyLogMax(long responseBodyLogMax) {
        if (responseBodyLogMax < 0) {
            LogInterceptor.responseBodyLogMax = LOG_LIMITATION_NONE;
        } else {
            LogInterceptor.responseBodyLogMax = responseBodyLogMax;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        RequestBody originRequestBody = originRequest.body();

        long requestTime = System.currentTimeMillis();
        // Only chain.proceed is timed, so the milliseconds cover later interceptors and the
        // network but not this logging.
        Response response = chain.proceed(originRequest);
        long responseTime = (System.currentTimeMillis() - requestTime);

        Logger2.d("th_platform_network","\n");
        Logger2.d("th_platform_network","----------Start----------------");

        String method = originRequest.method();

        // A body of unknown length (-1) takes the else branch and is logged without content. The
        // body is written into a local Buffer and decoded with the Content-Type charset,
        // defaulting to UTF-8; a body judged binary logs no request line at all.
        if (originRequest.body() != null && originRequest.body().contentLength() != -1) {
            Buffer bodyBuffer = new Buffer();
            originRequestBody.writeTo(bodyBuffer);
            Charset charset = UTF8;
            MediaType contentType = originRequestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (hasReadadbleText(bodyBuffer)) {
                if (bodyBuffer.size() > requestBodyLogMax && requestBodyLogMax >= 0) {
                    Logger2.d("Too large to output logs. Current limitation is " + requestBodyLogMax);
                } else {
                    String bodyString = bodyBuffer.readString(charset);
                    Logger2.d("th_platform_network","| Request:{ method = " + method + "\n" + "url = " + originRequest.url()+ "\n" + "headers = "
                            + originRequest.headers() + "\n" + "body = " + bodyString + "}");
                }
            }
        } else {
            Logger2.d("th_platform_network","| Request:{ method = " + method + "\n" + "url = " + originRequest.url() + "\n" + "headers = " + originRequest.headers() + "}");
        }


        ResponseBody responseBody = response.body();
        // Any DOWNLOAD header except empty or the text "null" marks a download, and its body is
        // left unread rather than pulled into memory.
        if (!checkNULL(originRequest.header("DOWNLOAD"))) {
            Logger2.d("th_platform_network","| RequestID:" + response.headers().get("requestid"));
            Logger2.d("th_platform_network","----------End:" + responseTime + "毫秒----------");
            return response;
        }
        BufferedSource source = responseBody.source();
        // request(Long.MAX_VALUE) buffers the whole body without consuming it, and clone() below
        // reads a copy, so the caller still receives the full body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        Logger2.d("th_platform_network","| RequestID:" + response.headers().get("requestid"));

        if (!hasReadadbleText(buffer)) {
            Logger2.d("");
            Logger2.d(originRequest.method() + " (binary " + buffer.size() + " -byte body omitted)");
            Logger2.d("th_platform_network","----------End:" + responseTime + "毫秒----------");
            return response;
        }
        // Here DOWNLOAD is absent and the prefix is text, so the added test is a reported length
        // other than 0.
        if (checkNULL(originRequest.header("DOWNLOAD")) && hasReadadbleText(buffer)
                && responseBody.contentLength() != 0L) {
            if (buffer.size() > responseBodyLogMax && responseBodyLogMax >= 0) {
                Logger2.d("Too large to output logs. Current limitation is " + responseBodyLogMax);
            } else {
                String result = buffer.clone().readString(charset);

                Logger2.d("th_platform_network", "| Response:" + result + " url:" + originRequest.url());
            }
        }

        Logger2.d("th_platform_network","----------End:" + responseTime + "毫秒----------");

        return response;
    }

    /**
     * null, empty and the literal "null" all count as absent.
     */
    private final boolean checkNULL(String str) {
        return str == null || "null".equals(str) || str.length() == 0;
    }

    /**
     * Copies at most the first 64 bytes, leaving the buffer intact, and decodes up to 16 code
     * points; a non-whitespace ISO control character means binary. A body starting with NUL
     * returns false while tabs and newlines pass, and a multi-byte character cut at byte 64 throws
     * EOFException, also false.
     */
    private final boolean hasReadadbleText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            Long byteCount = buffer.size() < 64 ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException exception) {
            // Truncated UTF-8 sequence.
            return false;
        }
    }
}
