package com.android.tuhukefu.bean;

import java.io.Serializable;

/** Reply of the order and goods services: success flag, data and message. */
public class ApiResponseBean2<T> implements Serializable {

    private boolean success;
    private T data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
