/*
 * Request hook that adds a swimlane header to outgoing OkHttp requests when the debug module has
 * one set, and leaves header maps unchanged.
 */
package app.interceptor;

import android.text.TextUtils;

import com.dortemex.android.business.base.debug.DebugModule;
import com.dortemex.android.lib.http.interceptor.ThBaseDynamicInterceptor;

import java.util.TreeMap;

import okhttp3.Request;

public class SwimlaneInterceptor extends ThBaseDynamicInterceptor<SwimlaneInterceptor> {

    @Override
    public TreeMap<String, String> dynamic(TreeMap<String, String> headerMap) {
        return headerMap;
    }

    @Override
    public Request dynamicRequest(Request request) {
        // Works on a builder copy because OkHttp requests are immutable; header() replaces any
        // existing orion_swimlane value rather than adding a second one.
        Request.Builder requestBuilder = request.newBuilder();
        // When swimLane is null or empty, the request is rebuilt without the header.
        if (!TextUtils.isEmpty(DebugModule.swimLane)) {
            requestBuilder.header("orion_swimlane", DebugModule.swimLane);
        }
        return requestBuilder.build();
    }
}
