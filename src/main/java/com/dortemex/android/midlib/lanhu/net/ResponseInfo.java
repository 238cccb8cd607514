package com.dortemex.android.midlib.lanhu.net;

/**
 * What came back for a request: result is the answer as received (the body text, or the parsed
 * object a page stored).
 */
public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
