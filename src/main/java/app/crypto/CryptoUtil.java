/*
 * Encrypts and decrypts text with a password, producing and reading uppercase hex.
 * encryptWithPassword first tries a salted path: createKeySpec draws a 16-byte salt, a key is
 * derived from it, the text is AES/CBC-encrypted with a zero-filled IV, and the salt is written
 * ahead of the ciphertext. If that path throws, it falls back to a key from generateAesKey, which
 * is seeded with the password bytes and adds no salt prefix. decryptWithPassword tries the same
 * two paths in the same order, keeps a result only if it passes TextUtil.isAsciiPrintable, and
 * returns null when neither path succeeds.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import util.TextUtil;

public final class CryptoUtil {
    private static String sourceText = new String("");

    // every fourth character of sourceText
    public final static String sampleSource() {
        String text = new String();
        // The bound is length - 1, so the last character is never read: for a 9-character text i
        // takes 0 and 4, and index 8 is skipped.
        for (int i = 0; i < sourceText.length() - 1; i += 4) {
            text += sourceText.charAt(i);
        }
        return text;
    }


    // 成功return hex string (salt + ciphertext),失败return null
    public final static String encryptWithPassword(String password, String text) {
        try {
            PBEKeySpec spec = createKeySpec(password);
            byte[] clearData = text.getBytes();
            byte[] secretKey = SecretKeyFactory.getInstance("").generateSecret(spec).getEncoded();
            SecretKeySpec secret = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] salt = spec.getSalt();
            // The buffer holds the salt plus the padded ciphertext. For example, 5 bytes of text
            // pad to one 16-byte block, so the buffer is 16 + 16 = 32 bytes and the result is 64
            // hex characters.
            ByteBuffer transformed = ByteBuffer.allocate(salt.length + cipher.getOutputSize(clearData.length));
            transformed.put(salt);
            // doFinal writes after the salt because put has already moved the buffer position to
            // 16.
            cipher.doFinal(ByteBuffer.wrap(clearData), transformed);
            String ans = toHex(transformed.array());
            return ans;
        } catch (Exception unknownException) {
            // do nothing
        }
        // This fallback runs only when the salted path threw, and its output is the ciphertext
        // alone, with no salt in front.
        try {
            return toHex(aesEncrypt(generateAesKey(password.getBytes()), text.getBytes()));
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    public final static String decryptWithPassword(String password, String text) {
        try {
            // Only the password chars of this spec are used; its new random salt is replaced by
            // the one read from the input.
            PBEKeySpec spec = createKeySpec(password);
            byte[] transformedHex = hexToBytes(text);
            byte[] clearData = null;
            // The input must hold more than the 16-byte salt, so a string of 32 hex characters or
            // fewer goes straight to the fallback.
            if (transformedHex.length <= 16) {
                throw new Exception();
            }
            PBEKeySpec readSpec = new PBEKeySpec(spec.getPassword(), Arrays.copyOf(transformedHex, 16), 10, 128);
            byte[] secretKey = SecretKeyFactory.getInstance("").generateSecret(readSpec).getEncoded();
            SecretKeySpec secret = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            clearData = cipher.doFinal(transformedHex, 16, transformedHex.length - 16);
            if (null == clearData) {
                throw new Exception();
            }
            String ans = new String(clearData);
            // A result that fails the printable check falls through to the fallback instead of
            // being returned.
            if (TextUtil.isAsciiPrintable(ans)) {
                return ans;
            }
        } catch (Exception flag) {
            // do nothing
        }
        try {
            byte[] DefaultAesKey = generateAesKey(password.getBytes());
            // Here the whole input is ciphertext, with no salt prefix to strip.
            byte[] hex = hexToBytes(text);
            SecretKeySpec key = new SecretKeySpec(DefaultAesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] result = cipher.doFinal(hex);
            String ans = new String(result);
            if (TextUtil.isAsciiPrintable(ans)) {
                return ans;
            }
        } catch (Exception annoyingException) {
            // do nothing
        }
        return null;
    }

    private static PBEKeySpec createKeySpec(String password) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Loads, by reflection, a class whose name comes from StringDecoder, then calls its
        // nextBytes method to fill the 16-byte salt.
        Class RandomUtils = Class.forName(new String(StringDecoder.decode("")));
        Object randomUtils = RandomUtils.newInstance();
        byte[] salt = new byte[16];
        Method nb = RandomUtils.getMethod("nextBytes", salt.getClass());
        nb.setAccessible(true);
        nb.invoke(randomUtils, salt);
        return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    }


    private static byte[] generateAesKey(byte[] password) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // The generator object comes from the reflected class's static getInstance(String,
        // String). It is seeded with the password bytes and passed to KeyGenerator.init with a
        // 128-bit size. Decryption's fallback rebuilds its key the same way, so it can only read
        // this path's output if the same password yields the same key.
        Class randomClass = Class.forName(new String(StringDecoder.decode("")));
        Object ranNumberApp = randomClass.getMethod("getInstance", String.class, String.class).invoke(null, "", "Crypto");
        Method setSeedMethod = randomClass.getMethod("setSeed", password.getClass());
        setSeedMethod.setAccessible(true);
        setSeedMethod.invoke(ranNumberApp, password);
        KeyGenerator.class.getMethod("init", int.class, randomClass).invoke(keyGen, 128, ranNumberApp);
        return keyGen.generateKey().getEncoded();
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clearText) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            return cipher.doFinal(clearText);
        } catch (Throwable encryptException) {
            return null;
        }
    }

    // hex converter
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        final String HEX = "0123456789ABCDEF";
        // Masking with 0x0f undoes sign extension: for b = -1 (0xFF), b >> 4 is -1, and the mask
        // turns it into 15, giving "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static byte[] hexToBytes(String s) {
        byte[] bytes;
        // Each byte takes two characters. An odd trailing character is ignored, and a non-hex pair
        // throws NumberFormatException. For example, "0AFF" gives 10 and 255, and byteValue turns
        // 255 into -1.
        bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(s.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

}
