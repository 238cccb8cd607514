// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * TLS connection to the payment host. The client certificate is a PKCS#12 key store given as a hex
 * string with its password. Each operation runs on its own thread and reports through the
 * listener. A reply frame starts with a two-byte big-endian length of the bytes that follow; the
 * whole frame, header included, is delivered.
 */
public class SSLSocketOperator {
    private final String host;
    private final int port;
    private final String certHex;
    private final String certPassword;
    private final int timeout;
    private volatile ISocketOperatorListener listener;
    private volatile SSLSocket socket;

    public SSLSocketOperator(String host, int port, String certHex, String certPassword, int timeout) {
        this.host = host;
        this.port = port;
        this.certHex = certHex;
        this.certPassword = certPassword;
        this.timeout = timeout;
    }

    public void setSocketOperatorListener(ISocketOperatorListener listener) {
        this.listener = listener;
    }

    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SSLContext ctx = SSLContext.getInstance("TLS");
                    if (certHex != null && certHex.length() > 0) {
                        KeyStore ks = KeyStore.getInstance("PKCS12");
                        char[] pw = certPassword == null ? new char[0] : certPassword.toCharArray();
                        ks.load(new ByteArrayInputStream(hex(certHex)), pw);
                        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        kmf.init(ks, pw);
                        ctx.init(kmf.getKeyManagers(), null, null);
                    } else {
                        ctx.init(null, null, null);
                    }
                    SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket();
                    s.connect(new InetSocketAddress(host, port), timeout);
                    s.setSoTimeout(timeout);
                    s.startHandshake();
                    socket = s;
                    ISocketOperatorListener l = listener;
                    if (l != null) {
                        l.onConnected();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(ISocketOperatorListener.SocketOperatorError.CONNECTED_FIAILED);
                }
            }
        }).start();
    }

    public void send(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SSLSocket s = socket;
                if (s == null) {
                    fail(ISocketOperatorListener.SocketOperatorError.SEND_FAILED);
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.flush();
                    ISocketOperatorListener l = listener;
                    if (l != null) {
                        l.onDataSent(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail(ISocketOperatorListener.SocketOperatorError.SEND_FAILED);
                }
            }
        }).start();
    }

    public void recv() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SSLSocket s = socket;
                if (s == null) {
                    fail(ISocketOperatorListener.SocketOperatorError.RECV_FAILED);
                    return;
                }
                try {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    int len = in.readUnsignedShort();
                    byte[] frame = new byte[len + 2];
                    frame[0] = (byte) (len >> 8);
                    frame[1] = (byte) len;
                    in.readFully(frame, 2, len);
                    ISocketOperatorListener l = listener;
                    if (l != null) {
                        l.onDataReceived(frame);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail(ISocketOperatorListener.SocketOperatorError.RECV_FAILED);
                }
            }
        }).start();
    }

    public void disconnect() {
        SSLSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            ISocketOperatorListener l = listener;
            if (l != null) {
                l.onDisconnected();
            }
        }
    }

    private void fail(ISocketOperatorListener.SocketOperatorError error) {
        ISocketOperatorListener l = listener;
        if (l != null) {
            l.onError(error);
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
