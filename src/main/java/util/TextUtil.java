package util;

import android.os.Environment;
import android.util.Base64;

import app.crypto.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 文本工具类
 *
 */
public final class TextUtil {

    // 通过反射调用Environment中返回File的方法
    public static File environmentDir() {
        try {
            Method method = Environment.class.getMethod(new String(StringDecoder.decode("")));
            return (File) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }


    public static String stackTraceToString(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 从Map中获取值， 并处理可能为null的情况
     *
     * @param map
     * @param key
     * @param defValue
     * @return
     */
    public static String getMapValue(Map<String, String> map, String key, String defValue) {
        if (map == null) {
            return defValue;
        }
        String value = map.get(key);
        if (value == null) {
            return defValue;
        }
        return value;
    }


    /**
     * <p>
     * Checks if a String is whitespace, empty ("") or null.
     * </p>
     * <p>
     * <pre>
     * TextUtil.isBlank(null)      = true
     * TextUtil.isBlank("")        = true
     * TextUtil.isBlank(" ")       = true
     * TextUtil.isBlank("bob")     = false
     * TextUtil.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }


    /**
     * <p>
     * Tests if two strings are equal
     * </p>
     * <p>
     * equalsNullSafe(null, null) = true
     * </p>
     * <p>
     * <pre>
     * TextUtil.equalsNullSafe(null, &quot;foo&quot;)  = false
     * TextUtil.equalsNullSafe(&quot;foo&quot;, &quot;foo&quot;) = true
     * TextUtil.equalsNullSafe(&quot;foo&quot;, &quot;bar&quot;) = false
     * </pre>
     *
     * @param str1 the first string, may be null
     * @param str2 the second string, may be null
     * @return <code>true</code> if the strings are equal
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        return (str1 == null) ? (str2 == null) : str1.equals(str2);
    }

    /**
     * 读取系统属性
     *
     * @param key
     * @param def
     * @return
     */
    public static String getSystemProperty(String key, String def) {
        String result = def;

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            result = (String) get.invoke(null, key, def);
        } catch (Exception ignored) {

        }
        return result;
    }


    /**
     * <p>
     * Checks if a String is not empty (""), not null and not whitespace only.
     * </p>
     * <p>
     * <pre>
     * TextUtil.isNotBlank(null)      = false
     * TextUtil.isNotBlank(&quot;&quot;)        = false
     * TextUtil.isNotBlank(&quot; &quot;)       = false
     * TextUtil.isNotBlank(&quot;bob&quot;)     = true
     * TextUtil.isNotBlank(&quot;  bob  &quot;) = true
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is not empty and not null and not
     * whitespace
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 是否可见字符
     *
     * @param input String
     * @return 是否可见字符
     */
    public static boolean isAsciiPrintable(String input) {
        byte[] array = input.getBytes();
        for (byte s : array) {
            if (s >= 0 && s <= 31) return false;
            if (s >= 127) return false;
        }
        return true;
    }


    /**
     * @param value 可能为null的字符串
     * @return value为null时返回空串，否则原样返回
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 根据字符串的SHA-1摘要生成字符串
     *
     * @param str
     * @return 摘要生成的字符串
     */
    public static String sha1Digest(String str) {
        try {
            if (TextUtil.isBlank(str)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                sb.append(String.format("", messageDigest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String compressToBase64(String data) {
        try {
            byte[] intBuffer = ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(data.length()).array();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gzos = new GZIPOutputStream(baos);
            gzos.write(data.getBytes("UTF-8"));
            gzos.close();
            baos.close();
            byte[] bt = new byte[baos.toByteArray().length + 4];
            System.arraycopy(intBuffer, 0, bt, 0, 4);
            System.arraycopy(baos.toByteArray(), 0, bt, 4, baos.toByteArray().length);
            return Base64.encodeToString(bt, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }


    public static String gzipToBase64(String input) {
        if (isBlank(input)) return "";
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gout = null;
        try {
            in = new ByteArrayInputStream(input.getBytes("utf-8"));
            out = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(out);
            byte[] buf = new byte[1024];
            int read;
            while ((read = in.read(buf, 0, 1024)) != -1) {
                gout.write(buf, 0, read);
            }
            gout.flush();
            gout.close();
            byte[] output = out.toByteArray();
            out.flush();
            out.close();
            in.close();
            return new String(Base64.encode(output, Base64.NO_WRAP));
        } catch (Exception e) {
            // 压缩失败时返回空串
        }
        return "";
    }
}
