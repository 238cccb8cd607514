// Stand-in for afinal's HTTP part (net.tsz.afinal), which the registry does not serve: only the members the app calls.
package net.tsz.afinal.http;

/** Answer of a request, called on the main thread. */
public abstract class AjaxCallBack<T> {
    public AjaxCallBack() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
