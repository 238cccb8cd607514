package interceptor;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.tigertalk.http.request.HttpRequest;

import model.HttpHeaders;
import model.HttpParams;

/**
 * Hook of one request: called with its collected parameters and headers just before the call is
 * built, so it may add or change them.
 */
public interface RequestInterceptor {

    void interceptArguments(@NonNull HttpRequest<?> api, @NonNull HttpParams params, @NonNull HttpHeaders headers);
}
