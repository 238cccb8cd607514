/*
 * Checks host names by delegating every call to HttpsURLConnection's default hostname verifier and
 * returning its answer unchanged.
 */
package com.dortemex.android.lib.tigertalk.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
