// Stand-in for javabase64 (it.sauronsoftware.base64), which the registry does not serve; done with java.util.Base64.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private Base64() {
    }

    /** Encodes the string's bytes in the given charset; the answer is plain ASCII Base64 text. */
    public static String encode(String string, String charset) {
        try {
            return new String(java.util.Base64.getEncoder().encode(string.getBytes(charset)), "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported charset: " + charset, e);
        }
    }

    /** Decodes Base64 text and reads the bytes back as a string in the given charset. */
    public static String decode(String string, String charset) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(string.getBytes("ASCII")), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported charset: " + charset, e);
        }
    }
}
