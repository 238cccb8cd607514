/*
 * Describes the file-upload detail request: getApi returns its endpoint path, and the token is
 * carried in a field annotated with HttpHeader.
 */
package api;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.tigertalk.http.annotation.HttpHeader;

import request.ApiRequest;

public final class FileUploadDetailRequest implements ApiRequest {

    /**
     * Set only through the constructor; nothing here checks it for null or empty.
     */
    @HttpHeader
    private String authToken;

    public FileUploadDetailRequest(String authToken) {
        this.authToken = authToken;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/crm-tigertalk-core-api/api/file/upload/get/detail";
    }

}
