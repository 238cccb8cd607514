package http;

import androidx.lifecycle.LifecycleOwner;

import com.dortemex.android.lib.tigertalk.http.request.PostRequest;

/**
 * Second name under which the file uploader starts its calls; the same as HttpRequests.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return HttpRequests.post(lifecycleOwner);
    }
}
