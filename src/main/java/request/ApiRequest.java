package request;

import androidx.annotation.NonNull;

/**
 * A request described by an object: getApi gives the path (appended to the server address), and
 * the object's fields are sent along, those marked @HttpHeader as headers, the others as
 * parameters.
 */
public interface ApiRequest {

    @NonNull
    String getApi();
}
