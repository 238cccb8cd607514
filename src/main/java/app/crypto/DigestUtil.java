/*
 * Hashes a string's UTF-8 bytes with SHA-1 and concatenates the String.format output for each
 * digest byte.
 */
package app.crypto;

import java.security.MessageDigest;

import util.TextUtil;

public final class DigestUtil {
    // SHA-1 of the UTF-8 bytes; null when the input is rejected or hashing fails
    public static String sha1(String utfStr) {
        // The result stays null if getInstance, getBytes or digest throws, because the empty catch
        // skips the assignment.
        String sha1Str = null;
        try {
            if (TextUtil.isBlank(utfStr)) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(utfStr.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuilder sha1 = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                sha1.append(String.format("", b[i]));
            }
            sha1Str = sha1.toString();
        } catch (Exception e) {
        }
        return sha1Str;
    }
}
