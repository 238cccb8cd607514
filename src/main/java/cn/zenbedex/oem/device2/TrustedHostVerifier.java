package cn.zenbedex.oem.device2;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier：请求的主机名与对端主机名都须以指定后缀结尾。
 */
final class TrustedHostVerifier implements HostnameVerifier {

    /**
     * Captured once at class load, so later changes to the default verifier are not seen here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // A null or empty hostname is rejected before any suffix check.
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        // The requested host must end with one of two suffixes.
        if (!hostname.endsWith(decode("1465243e363c2e247f7f342e", 52)) && !hostname.endsWith(decode("14732d25212c767c372d", 55))) {
            return false;
        }
        String peer = session.getPeerHost();
        // The peer host must also end with one of two suffixes.
        if (!peer.endsWith(decode("145918020a00121843430812", 8)) && !peer.endsWith(decode("147c222a2e2379733822", 56))) {
            return false;
        }
        // Passing the suffix checks is not enough; the platform verifier must accept the host as
        // well.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }

    // 解码十六进制混淆字符串
    private static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1])));
            }
            byte prev = (byte) (data[0] ^ 0x3a);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                prev = (byte) (data[i] ^ prev ^ ((byte) (seed ^ 0x0b)));
                data[i] = prev;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
