/*
 * Holds the socket factory and X.509 trust manager that SslUtils builds from one TLS context, so
 * callers can hand both to an HTTP client together.
 */
package com.dortemex.android.lib.tigertalk.http.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslConfig {

    private final SSLSocketFactory socketFactory;
    private final X509TrustManager trustManager;

    /**
     * Package-private, so only classes in this package, such as SslUtils, create instances; both
     * values are stored as given and never changed.
     */
    SslConfig(SSLSocketFactory scoketFactory, X509TrustManager trustManager) {
        this.socketFactory = scoketFactory;
        this.trustManager = trustManager;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
