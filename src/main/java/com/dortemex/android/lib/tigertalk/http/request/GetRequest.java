package com.dortemex.android.lib.tigertalk.http.request;

import androidx.lifecycle.LifecycleOwner;

/**
 * A GET call.
 */
public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
