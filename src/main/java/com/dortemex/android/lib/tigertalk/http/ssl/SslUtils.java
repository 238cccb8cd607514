/*
 * Static helpers build an SslConfig from a TLS SSLContext. Every public overload funnels into
 * createSslConfig. That method gets optional client key managers from a BKS keystore stream and
 * password. It picks one X.509 trust manager: the one passed in, else one built from the given
 * certificate streams, else the platform default. Keystore and certificate errors surface as
 * IllegalArgumentException, and missing platform algorithms as AssertionError.
 */
package com.dortemex.android.lib.tigertalk.http.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslUtils {

    /**
     * Returns the first element that is an X509TrustManager and skips the others; returns null
     * when the array holds none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trust
     * anchors instead of a custom store.
     */
    private static X509TrustManager createDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return findX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    /**
     * Trust manager precedence: an explicit trustManager wins; otherwise certificates are used if
     * any were given; otherwise the platform default. For example, generateSslConfig() passes no
     * certificates, so createTrustManagers returns null and the default manager is chosen.
     */
    private static SslConfig createSslConfig(X509TrustManager trustManager,
                                             InputStream bksFile,
                                             String password,
                                             InputStream... certificates) {

        try {
            // Null key managers, when no BKS stream or password is given, make SSLContext.init
            // fall back to its default key handling.
            KeyManager[] keyManagers = createKeyManagers(bksFile, password);
            TrustManager[] trustManagers = createTrustManagers(certificates);
            X509TrustManager tempManager = trustManager;
            if (tempManager == null) {
                if (trustManagers != null) {
                    tempManager = findX509TrustManager(trustManagers);
                } else {
                    tempManager = createDefaultTrustManager();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the single chosen trust manager goes into the context, so the socket factory
            // and the trust manager returned in SslConfig always agree; the null SecureRandom
            // selects the default source.
            sslContext.init(keyManagers, new TrustManager[]{tempManager}, null);
            return new SslConfig(sslContext.getSocketFactory(), tempManager);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // These exceptions only arise when the TLS algorithm or default trust store is
            // unavailable on the platform, so they are rethrown unchecked rather than declared.
            throw new AssertionError(e);
        }
    }

    /**
     * Both arguments are required; if either is null no client keys are loaded. The same password
     * unlocks the keystore and the private keys in it.
     */
    private static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (IOException | CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns null for null or empty input, which createSslConfig takes as "no custom
     * certificates".
     */
    private static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore certificateKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore; without this load,
            // setCertificateEntry would throw KeyStoreException.
            certificateKeyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the positions "0", "1", "2" and so on, so each certificate gets a
                // distinct entry even when certificates repeat.
                String certificateAlias = Integer.toString(index++);
                certificateKeyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(certificateKeyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // The finally block closes every certificate stream, whether parsing succeeded or
            // threw; null entries are skipped, and a failed close is printed instead of masking
            // the result.
            for (InputStream certificate : certificates) {
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 生成配置
    public static SslConfig generateSslConfig() {
        return createSslConfig(null, null, null);
    }

    // 生成host校验
    public static HostnameVerifier generateUnSafeHostnameVerifier() {
        // Returns the platform's default HostnameVerifier unchanged.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // 生成配置
    public static SslConfig generateSslConfig(X509TrustManager trustManager) {
        return createSslConfig(trustManager, null, null);
    }

    // 生成https配置
    public static SslConfig generateSslConfig(InputStream... certificates) {
        return createSslConfig(null, null, null, certificates);
    }

    // 生成https配置
    public static SslConfig generateSslConfig(InputStream bksFile, String password, InputStream... certificates) {
        return createSslConfig(null, bksFile, password, certificates);
    }

    // 生成https配置
    public static SslConfig generateSslConfig(InputStream bksFile, String password, X509TrustManager trustManager) {
        // Passes no certificates, so the given trust manager is used, or the platform default if
        // it is null.
        return createSslConfig(trustManager, bksFile, password);
    }
}
