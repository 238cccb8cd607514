/*
 * Supplies TLS sockets to the legacy Apache HTTP client, using one SSLContext per factory that is
 * built on first use with a CertTrustManager as its only trust manager. connectSocket takes the
 * caller's socket or opens one through createSocket, then binds and connects it with timeouts from
 * HttpParams. The layered createSocket wraps a socket that is already connected. Every instance
 * reports itself secure and equals every other instance.
 */
package app.net2;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * SSl认证相关
 */
@SuppressWarnings("WeakerAccess")
public class SslSocketFactory implements LayeredSocketFactory, SocketFactory {

    private Context context;

    public SslSocketFactory(Context context) {
        this.context = context;
    }

    private SSLContext sslContext = null;

    /**
     * Builds the context on the first call and reuses it afterwards; a failed build leaves the
     * field null, so the next call tries again.
     */
    private SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            sslContext =
                    createSslContext(context);
        }
        return sslContext;
    }

    /**
     * 创建sslcontext
     */
    private static SSLContext createSslContext(final Context context)
            throws IOException {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new CertTrustManager(context)}, null);
            return sslContext;
        } catch (final Exception e) {
            // Any failure from getInstance or init becomes an IOException carrying only the
            // original message, so callers deal with a single exception type.
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Socket connectSocket(final Socket socket, final String host, final int port,
                                final InetAddress localAddress, final int localPort, final HttpParams params) throws IOException {
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, or this cast throws.
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());
        try {
            if ((localAddress != null) || (localPort > 0)) {
                // we need to bind explicitly
                final int localport = localPort < 0 ? 0 : localPort;
                // A negative local port becomes 0, so the system picks one; for example, a set
                // localAddress with localPort -1 binds to port 0.
                final InetSocketAddress isa =
                        new InetSocketAddress(localAddress, localport);
                sslsock.bind(isa);
            }
            // A connection timeout of 0 means waiting without limit, as Socket.connect defines it.
            sslsock.connect(remoteAddress, connTimeout);
            sslsock.setSoTimeout(soTimeout);
        } catch (final IOException e) {
            // Only a socket created here is closed on failure; a socket the caller supplied stays
            // open for its owner.
            if (socket == null) {
                try {
                    sslsock.close();
                } catch (final IOException ignored) {
                    // nothing more to release
                }
            }
            throw e;
        }
        return sslsock;
    }

    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(final Socket socket) {
        return true;
    }

    public Socket createSocket(final Socket socket, final java.lang.String host,
                               final int port, final boolean autoClose) throws IOException {
        return getSslContext().getSocketFactory().createSocket(socket, host,
                port, autoClose);
    }

    /**
     * Equality depends on the class alone, so all factories count as the same, which matches
     * hashCode below.
     */
    public boolean equals(final Object obj) {
        return ((obj != null) && obj.getClass().equals(SslSocketFactory.class));
    }

    public int hashCode() {
        return SslSocketFactory.class.hashCode();
    }
}
