package com.android.tuhukefu.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of the chat backend, which answers in the gateway's envelope: {@code code} (10000 when it
 * succeeded), {@code message} (why it failed) and {@code data} (the result).
 */
public class ApiResponseBean<T> implements Serializable {

    public static final int CODE_SUCCESS = 10000;

    private boolean success;
    private T result;
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    @JSONField(name = "data")
    public void setResult(T result) {
        this.result = result;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /** A failed reply keeps its code and message as the error. */
    @JSONField(name = "code")
    public void setCode(int code) {
        success = code == CODE_SUCCESS;
        if (!success) {
            errorBean().setCode(code);
        }
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        if (message != null && !message.isEmpty()) {
            errorBean().setMessage(message);
        }
    }

    private ErrorBean errorBean() {
        if (error == null) {
            error = new ErrorBean();
        }
        return error;
    }
}
