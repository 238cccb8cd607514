/*
 * Logs each error at error level under the ReactiveNetwork tag, using the network string as the
 * message and attaching the exception's stack trace.
 */
package app.network;

import android.util.Log;

public class ReactiveNetworkErrorHandler implements ErrorHandler {

    @Override
    public void handleError(Exception e, String network) {
        Log.e("ReactiveNetwork", network, e);
    }
}
