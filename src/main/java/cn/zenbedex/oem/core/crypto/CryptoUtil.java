package cn.zenbedex.oem.core.crypto;

import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.oem.device2.DeviceUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    static {
        decodeString("5e63702977", 49);
        decodeString("6a1e0c", 73);
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) throws Exception {
        if (data != null && key != null) {
            SecretKeySpec keySpec = new SecretKeySpec(key, decodeString("6a5c4e", 11));
            Cipher cipher = Cipher.getInstance(decodeString("6a2b395345292e425034273f494a1e2a2f222826", 124));
            cipher.init(2, keySpec);
            byte[] result = cipher.doFinal(DeviceUtil.decodeBase64(new String(data, decodeString("5e5d4e1749", 15))));
            return result;
        } else {
            return null;
        }
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given seed.
    private static String decodeString(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for (int index = 0; index < length; ++index) {
                int high = "0123456789abcdef".indexOf(chars[index << 1]) << 4;
                bytes[index] = (byte)("0123456789abcdef".indexOf(chars[(index << 1) + 1]) | high);
            }

            byte key = (byte)(seed ^ 83);
            byte current = (byte)(bytes[0] ^ 43);
            bytes[0] = current;

            for (int index = 1; index < length; ++index) {
                current = (byte)(current ^ bytes[index] ^ key);
                bytes[index] = current;
            }

            String result = new String(bytes, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptString(String encoded, String key) throws Exception {
        if (!TextUtils.isEmpty(encoded) && !TextUtils.isEmpty(key)) {
            byte[] cipherBytes = Base64.decode(encoded, 0);
            byte[] keyBytes = key.getBytes(decodeString("5e43500957", 17));
            if (cipherBytes != null && keyBytes != null) {
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, decodeString("6a7f6d", 40));
                Cipher cipher = Cipher.getInstance(decodeString("6a14066c7a16117d6f0b180076752115101d1719", 67));
                cipher.init(2, keySpec);
                byte[] plainBytes = cipher.doFinal(cipherBytes);
                return new String(plainBytes, decodeString("5e5d4e1749", 15));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] data, byte[] key) {
        if (data != null && key != null) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key, decodeString("6a6173", 54));
                Cipher cipher = Cipher.getInstance(decodeString("6a6a781204686f031175667e080b5f6b6e636967", 61));
                cipher.init(1, keySpec);
                byte[] result = DeviceUtil.encodeBase64(cipher.doFinal(data)).getBytes(decodeString("5e26356c32", 116));
                return result;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            return null;
        }
    }
}
