/*
 * OkHttp interceptor that records whether the dispatcher is idle and logs the queued and running
 * calls before passing each request on. The static idle flag is rewritten on every intercepted
 * call, so other code sees the state as of the latest request.
 */
package cn.DorteMex.ew.http;

import cn.DorteMex.ew.util.EwLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RunningCallInterceptor implements Interceptor {

    private List<Call> runningCalls;
    private List<Call> queuedCalls;
    /**
     * Static and shared by every interceptor instance, so the last instance to intercept a call
     * sets it.
     */
    public static boolean idle;
    private Dispatcher dispatcher;

    public RunningCallInterceptor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (dispatcher != null) {
            runningCalls = dispatcher.runningCalls();
            queuedCalls = dispatcher.queuedCalls();

            // True only when both the running count and the queued count are zero at the moment
            // this call passes through.
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0)
                idle = true;
            else
                idle = false;

            EwLog.debug("  queuedCallSize  = " + dispatcher.queuedCallsCount());
            if (queuedCalls != null && !queuedCalls.isEmpty()) {
                for (Call c : queuedCalls) {
                    EwLog.debug("  queuedCall  = " + c.request().url());
                }
            }

            EwLog.debug("  runningCallSize  = " + dispatcher.runningCallsCount());
            if (runningCalls != null && !runningCalls.isEmpty()) {
                for (Call c : runningCalls) {
                    EwLog.debug("  runningCall  = " + c.request().url());
                }
            }
        }
        // Logging never alters the request, so the chain proceeds with it unchanged.
        Request request = chain.request();
        return chain.proceed(request);
    }
}
