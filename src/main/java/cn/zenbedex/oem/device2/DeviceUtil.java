/*
 * Groups helpers for device identity, encoding, hashing and background work. init stores the
 * application context once, and getDeviceId reads through it, returning null before init. Tasks
 * run on two pools held by a lazily built singleton, so the pools exist only after the first
 * executeCached or executeCpu call. hashString and shortHash encode text and pass it to digestHex,
 * which hex-encodes the digest through toHex; failures give an empty string. invokeHelper and
 * getUidString query HelperJNI by numeric code.
 */
package cn.zenbedex.oem.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.oem.shell.common.HelperJNI;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceUtil {

    /**
     * Set only by init and only once; it holds the application context rather than whatever
     * context was passed in.
     */
    private static Context appContext;

    /**
     * With 4 processors there are 4 core threads, 8 queued tasks and up to 7 threads, so 15 tasks
     * fit at once and a 16th is rejected by the default abort policy with
     * RejectedExecutionException.
     */
    private final ThreadPoolExecutor cpuPool;

    /**
     * A SynchronousQueue never holds tasks, so execute hands each task to an idle thread or starts
     * a new one, with no upper bound.
     */
    private final ThreadPoolExecutor cachedPool;

    /**
     * INSTANCE is built when this holder class is first touched, which the JVM does once and
     * thread-safely.
     */
    static final class SingletonHolder {

        static final DeviceUtil INSTANCE = new DeviceUtil();
    }

    private DeviceUtil() {
        int count = Runtime.getRuntime()
                           .availableProcessors();
        int max = count + 3;
        cpuPool = new ThreadPoolExecutor(count, max, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(8), // 当有任务请求时，设置了线程池核心数量的线程数已经占满，就会执行到这里
                new NamedThreadFactory()); // 为新线程设置统一名称的工厂类
        new ThreadPoolExecutor(2, 4, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(4),
                new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        cachedPool = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 5, TimeUnit.SECONDS,
                new SynchronousQueue<>(), new NamedThreadFactory()); // 非核心线程空闲超过5S后被回收
    }

    /**
     * Each pair of hex digits becomes one byte, in either case, e.g. "1F" gives 1*16+15 = 31. An
     * empty string gives null, an odd length drops the last digit, and a non-hex digit throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        if (s.length() <= 0) return null;
        byte[] bytes = new byte[s.length() / 2];
        int index = 0;
        while (index < s.length() / 2) {
            int i = index << 1;
            byte b = (byte) ((Integer.parseInt(s.substring(i, i + 1), 16) << 4) + Integer.parseInt(s.substring(i + 1, (index + 1) << 1), 16));
            bytes[index] = b;
            index++;
        }
        return bytes;
    }

    /**
     * Sends str to HelperJNI under code 52 and maps a null or empty result to ""; a result that is
     * not a String fails the cast.
     */
    public static String invokeHelper(String str) {
        Object result = HelperJNI.₤£££E₤E₤₤£E£₤(52, new Object[]{str});
        if (result == null) {
            return "";
        } else {
            String data = (String) result;
            return TextUtils.isEmpty(data) ? "" : data;
        }
    }

    public static void executeCached(Runnable runnable) {
        SingletonHolder.INSTANCE.cachedPool.execute(runnable);
    }

    public static void executeCpu(Runnable runnable) {
        SingletonHolder.INSTANCE.cpuPool.execute(runnable);
    }

    /**
     * Any exception, including one from a null input or an unknown charset name, yields "".
     */
    public static String hashString(String input) {
        String output;
        try {
            output = digestHex(input.getBytes(decodeText("072a39403e", 71)));
        } catch (Exception e) {
            output = "";
        }
        return output;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The & 255 turns negative bytes into 0–255 and single digits get a leading zero, so -1 gives
     * "FF" and 10 gives "0A"; null gives "".
     */
    public static String toHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String toHexString = Integer.toHexString(bytes[i] & 255);
                stringBuffer.append((toHexString.length() == 1 ? "0" + toHexString : toHexString).toUpperCase());
            }
            return stringBuffer.toString();
        }
        return "";
    }

    public static void init(Context context) {
        // Only the first non-null context is kept; later calls are ignored even when they pass a
        // different context.
        if (!(context == null || appContext != null)) {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE; a null context or missing ApplicationInfo
        // gives false.
        if (!(context == null || context.getApplicationInfo() == null || (context.getApplicationInfo().flags & 2) == 0)) {
            debuggable = true;
        }
        return debuggable;
    }

    /**
     * The ANDROID_ID of the context given to init; null before init or when it cannot be read.
     */
    @Nullable
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id is reported as null too, so callers only need a null check.
            return TextUtils.isEmpty(id) ? null : id;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads a system property through android.os.SystemProperties; "" when absent or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            // get is static, so invoke is given a null receiver.
            Object value = get.invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Throwable e) {
            return "";
        }
    }

    public static byte[] decodeBase64(String text) {
        // NO_WRAP matches encodeBase64, so the two round-trip; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    @Nullable
    public static String getUidString() {
        int uid;
        // Code 66 takes no arguments; a non-null result must be an Integer to unbox, and a -1 from
        // either source becomes null.
        Object result = HelperJNI.₤£££E₤E₤₤£E£₤(66, null);
        if (result != null) {
            uid = (int) result;
        } else {
            uid = Os.getuid();
        }
        if (uid == -1) {
            return null;
        } else {
            return String.valueOf(uid);
        }
    }

    public static String shortHash(String input) {
        String hashString = hashString(input);
        // Keeps the first 32 hex characters, which are 16 digest bytes; an empty hash passes
        // through unchanged.
        return TextUtils.isEmpty(hashString) ? hashString : hashString.substring(0, 32);
    }

    public static String digestHex(byte[] data) {
        String hexString;
        try {
            // The algorithm name comes from decodeText; an unknown name throws
            // NoSuchAlgorithmException, which is caught and yields "".
            MessageDigest digest = MessageDigest.getInstance(decodeText("017b690c7f6763", 12));
            digest.update(data);
            hexString = toHex(digest.digest());
        } catch (Exception e) {
            hexString = "";
        }

        return hexString;
    }

    // 解码十六进制编码并经异或处理的字符串
    private static String decodeText(String data, int temp) {
        try {
            int length = data.length() / 2;
            char[] toCharArray = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(toCharArray[pos]) << 4) | "0123456789abcdef".indexOf(toCharArray[pos + 1])));
            }
            // Same scheme as the other decoders, but with this class's own first-byte constant and
            // mask; a failure prints the trace and returns "".
            byte mask = (byte) (temp ^ 0x6c);
            bytes[0] = (byte) (bytes[0] ^ 'R');
            for (int j = 1; j < length; j++) {
                bytes[j] = (byte) (bytes[j] ^ bytes[j - 1] ^ mask);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Gives every pool thread one fixed decoded name, so threads cannot be told apart by name;
     * each thread takes the daemon status of the thread that creates it.
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        // 解码十六进制编码并经异或处理的字符串
        private static String decodeText(String data, int key) {
            try {
                int length = data.length() / 2;
                char[] toCharArray = data.toCharArray();
                byte[] bytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i << 1;
                    bytes[i] = (byte) ((("0123456789abcdef".indexOf(toCharArray[pos]) << 4)
                            | "0123456789abcdef".indexOf(toCharArray[pos + 1])));
                }
                bytes[0] = (byte) (bytes[0] ^ '1');
                for (int j = 1; j < length; j++) {
                    bytes[j] = (byte) (bytes[j] ^ bytes[j - 1] ^ 'B');
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(decodeText("4559434b415359", 66));
            return thread;
        }
    }
}
