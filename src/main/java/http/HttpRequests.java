package http;

import androidx.lifecycle.LifecycleOwner;

import com.dortemex.android.lib.tigertalk.http.request.GetRequest;
import com.dortemex.android.lib.tigertalk.http.request.PostRequest;

/**
 * Entry point of the chat SDK's HTTP calls. The lifecycle owner (an activity, or TTClient itself)
 * bounds the call: once it is destroyed the callback is no longer called.
 */
public final class HttpRequests {

    private HttpRequests() {
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }
}
