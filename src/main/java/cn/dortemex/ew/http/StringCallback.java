/*
 * Receives text content on success, or a code and message otherwise.
 */
package cn.DorteMex.ew.http;

public interface StringCallback {

    void onSuccess(String content);

    void onFailure(int requestCode, String errorInfo);
}
