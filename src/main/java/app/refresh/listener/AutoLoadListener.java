/*
 * Callback with a single no-argument onAutoLoad notification.
 */
package app.refresh.listener;

public interface AutoLoadListener {

    void onAutoLoad();

}
