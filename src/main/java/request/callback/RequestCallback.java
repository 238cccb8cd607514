/*
 * Contract with a failure path that carries no details and a success path that carries the
 * response as a String.
 */
package request.callback;

public interface RequestCallback {
    void onError();
    void onSuccess(String json);
}
