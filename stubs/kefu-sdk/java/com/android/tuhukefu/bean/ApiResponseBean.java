// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.bean;

import java.io.Serializable;

/** Reply of the chat backend: success flag, result, and an error when it failed. */
public class ApiResponseBean<T> implements Serializable {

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

    public void setResult(T result) {
        this.result = result;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }
}
