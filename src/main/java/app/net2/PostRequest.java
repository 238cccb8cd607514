/*
 * Holds the URL, headers and body of a POST request, with the body stored as bytes and the version
 * fixed at 1.
 */
package app.net2;

import com.unionpay.utils.h_2;

import java.util.HashMap;

public final class PostRequest {

    private String url;

    private HashMap headers;

    private byte[] postData;

    private int version = 1;

    public PostRequest(String url) {
        this.url = url;
        headers = null;
        postData = null;
    }

    public final int getVersion() {
        return version;
    }

    public final void setPostData(String postData) {
        // The string is logged before the null check, and a null argument leaves any earlier body
        // untouched.
        h_2.b("uppay", "encrypt postData: " + postData);
        if (postData != null) {
            // Converts with the platform default charset.
            this.postData = postData.getBytes();
        }
    }

    public final String getUrl() {
        return url;
    }

    public final HashMap getHeaders() {
        return this.headers;
    }

    public final byte[] getPostData() {
        return postData;
    }
}
