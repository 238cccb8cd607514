package com.dortemex.android.lib.http.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 描述：统一的请求异常，code 为 HTTP 状态码、业务码或下面的本地错误码
 */
public class ThApiException extends Exception {

    /**
     * 本地错误码
     */
    public static final class ERROR {
        /** 未知错误 */
        public static final int UNKNOWN = 1000;
        /** 解析错误 */
        public static final int PARSE_ERROR = 1001;
        /** 网络错误 */
        public static final int NETWORD_ERROR = 1002;
        /** 协议出错 */
        public static final int HTTP_ERROR = 1003;
        /** 证书出错 */
        public static final int SSL_ERROR = 1005;
        /** 连接超时 */
        public static final int TIMEOUT_ERROR = 1006;
        /** 空指针 */
        public static final int NULLPOINTER_EXCEPTION = 1008;
        /** 类转换错误 */
        public static final int CAST_ERROR = 1009;
        /** 未知主机错误 */
        public static final int UNKNOWNHOST_ERROR = 1011;
    }

    private final int code;
    private String displayMessage;

    public ThApiException(Throwable throwable, int code) {
        super(throwable != null ? throwable.getMessage() : null, throwable);
        this.code = code;
        this.displayMessage = throwable != null ? throwable.getMessage() : null;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    /**
     * Wraps any failure of a request; an ThApiException passes through unchanged.
     */
    public static ThApiException handleException(Throwable e) {
        if (e instanceof ThApiException) {
            return (ThApiException) e;
        }
        if (e instanceof SocketTimeoutException) {
            return new ThApiException(e, ERROR.TIMEOUT_ERROR);
        }
        if (e instanceof ConnectException) {
            return new ThApiException(e, ERROR.NETWORD_ERROR);
        }
        if (e instanceof UnknownHostException) {
            return new ThApiException(e, ERROR.UNKNOWNHOST_ERROR);
        }
        if (e instanceof SSLException) {
            return new ThApiException(e, ERROR.SSL_ERROR);
        }
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException || e instanceof NotSerializableException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return new ThApiException(e, ERROR.PARSE_ERROR);
        }
        if (e instanceof ClassCastException) {
            return new ThApiException(e, ERROR.CAST_ERROR);
        }
        if (e instanceof NullPointerException) {
            return new ThApiException(e, ERROR.NULLPOINTER_EXCEPTION);
        }
        if (e instanceof IOException) {
            return new ThApiException(e, ERROR.HTTP_ERROR);
        }
        return new ThApiException(e, ERROR.UNKNOWN);
    }
}
