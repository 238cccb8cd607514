/*
 * Describes the logout request: getApi returns the logout endpoint path, and the token is carried
 * in a field annotated with HttpHeader.
 */
package api;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.tigertalk.http.annotation.HttpHeader;

import request.ApiRequest;

public final class LogoutRequest implements ApiRequest {

    /**
     * Set only through the constructor; no null or empty check.
     */
    @HttpHeader
    private String authToken;

    public LogoutRequest(String authToken) {
        this.authToken = authToken;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/crm-tigertalk-core-api/api/user/logout";
    }

}
