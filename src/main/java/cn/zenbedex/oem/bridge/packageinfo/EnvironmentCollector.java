package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.zenbedex.oem.shell.common.HelperJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a process-wide singleton. collect returns a JSON array string of the non-empty sections,
 * or null.
 */
public final class EnvironmentCollector {

    private static final EnvironmentCollector INSTANCE = new EnvironmentCollector();
    private Context appContext;

    private EnvironmentCollector() {

    }

    private static JSONObject collectMatchingFiles() {
        JSONObject result = new JSONObject();
        String marker = extractNumber();
        if (marker == null || marker.length() == 0) {
            return null;
        }
        final String raw = (String) HelperJNI.invoke(34, new Object[]{0});
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String[] parts = raw.split(decode("5d", 114));
        if (parts != null) {
            int count = 0;
            if (parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].contains(marker)) {
                        int lastIndex = parts[i].lastIndexOf(decode("77", 66));
                        // With no separator (-1) the whole part is used. A separator at index 0 is
                        // also kept, because only a positive index skips past it.
                        String tail = parts[i].substring(lastIndex > 0 ? lastIndex + 1 : 0, parts[i].length());
                        File file = new File(String.format(Locale.US, decode("78195747471c195747471c5804", 113), tail));
                        if (file.exists()) {
                            try {
                                result.put(decode("312d273a3335", 1), marker);
                                // Keys carry the part index so matches from different parts do not
                                // overwrite each other. The marker key is rewritten with the same
                                // value on every match.
                                result.put(decode("3446404b4573714009", 110) + i, file.getAbsolutePath());
                                result.put(decode("341e18131d2b291851", 54) + i + decode("77440d0f034d", 43), parts[i]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            count++;
                        }
                    }
                }
                // Only reported when more than one match was found
                if (count > 1) {
                    return result;
                }
            }
        }
        return null;
    }

    private static String extractNumber() {
        String request = decode("7808554a5b1b0b415e5d1e1b53424a4d52", 116);
        byte[] response = ShellCommand.execute(request);
        String text = new String(response);
        if (text.length() == 0) {
            return null;
        }
        int i = text.lastIndexOf(decode("222b3a", 20));
        int j = text.lastIndexOf(decode("781a5c48", 102));
        if (i < 0) {
            return null;
        }
        // A missing end marker (-1), or one at index 0, means the segment runs to the end of the
        // text.
        if (j <= 0) {
            j = text.length();
        }
        // This skips four characters past the match start. If the end marker sits earlier than
        // that, substring throws outside the try. The exception then reaches collect, which
        // returns null for everything.
        String segment = text.substring(i + 4, j);
        try {
            String number = segment.replaceAll(decode("5d", 70), "");
            if (isNumeric(number)) {
                // Digit strings too long for an int throw NumberFormatException, which is caught,
                // and the method returns null. Otherwise 10000 is subtracted before formatting,
                // e.g. 10123 becomes 123.
                int data = Integer.valueOf(number);
                number = String.format(Locale.US, decode("22153f6e1411", 115), (data - 10000));
            } else {
                return null;
            }
            return number;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject collectReflectionInfo() {
        Class<?> targetClass = null;
        Method accessor = null;
        try {
            targetClass = Class.forName(decode("360e0b171c070c4b5a001c04437c3b06080a08101a00", 34));
            accessor = targetClass.getDeclaredMethod(decode("305241", 115));
        } catch (Throwable ignored) {
        }
        if (targetClass == null || accessor == null) {
            return null;
        }
        Object holder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder = null;
            try {
                Class<?> holderClass = Class.forName(decode("3655504c475c5710154b5a0435784d47454547576e7655555c584d", 121));
                Field holderField = holderClass.getDeclaredField(decode("1e62487d77757577675e4665656c687d4b506d6361637b716b", 73));
                holderField.setAccessible(true);
                // For a static field the argument to get is ignored. If the field is not static,
                // the exception is caught and holder stays null.
                holder = holderField.get(holderClass);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            Class<?> legacyHolderClass = null;
            try {
                legacyHolderClass = Class.forName(decode("3612170b001b1057520c1d43723f0a0002020010293112121b1f0a21320800020e", 62));
                Field legacyField = legacyHolderClass.getDeclaredField(decode("30797b595d4e4342", 121));
                legacyField.setAccessible(true);
                holder = legacyField.get(legacyHolderClass);
            } catch (Exception ignored) {
                holder = null;
            }
        }
        if (holder == null) {
            return null;
        }
        Object accessed = null;
        try {
            accessed = accessor.invoke(holder);
        } catch (Exception ignored) {
        }
        Class<?> accessedClass = null;
        if (accessed != null) {
            accessedClass = accessed.getClass();
        }
        Object inner = null;
        Class<?> innerClass = null;
        if (accessedClass != null) {
            try {
                Method innerGetter = accessedClass.getDeclaredMethod(decode("366f4c567a777c6a", 94));
                inner = innerGetter.invoke(accessed);
            } catch (Throwable ignored) {
            }
        }
        if (inner != null) {
            innerClass = inner.getClass();
        }
        Class<?> handlerClass = null;
        if (accessed instanceof Proxy) {
            try {
                InvocationHandler invocationHandler = Proxy.getInvocationHandler(accessed);
                handlerClass = invocationHandler.getClass();
            } catch (Throwable ignored) {

            }
        }
        JSONObject result = new JSONObject();
        try {
            // Class names differing from the expected ones are reported
            String expectedAccessedName = decode("365c59454e555e191c42530d345b71444e4c4c4e5e677f5c5c55514405247452441527714e4452", 112);
            // A name is reported only when it differs. The handler class is reported whenever the
            // object is a Proxy, so an empty result object is possible.
            if (accessedClass != null && !expectedAccessedName.equals(accessedClass.getName())) {
                result.put(decode("24001d1311130b011b", 57), accessedClass.getName());
            }
            String expectedInnerName = decode("36696c707b606b2c277a3b0a4d616c677144447b7167", 69);
            if (innerClass != null && !expectedInnerName.equals(innerClass.getName())) {
                result.put(decode("35222e23283e", 10), innerClass.getName());
            }
            if (handlerClass != null) {
                result.put(decode("3f292f2a282937", 3), handlerClass.getName());
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static EnvironmentCollector getInstance() {
        return INSTANCE;
    }

    public final String collect(Context context) {
        // A null context throws here, outside the try, so the exception reaches the caller.
        appContext = context.getApplicationContext();
        String result = null;
        try {
            JSONObject files = collectMatchingFiles();
            String nativeInfo = (String) HelperJNI.invoke(25, new Object[]{1});
            JSONObject nativeJson = new JSONObject();
            JSONObject reflectJson = collectReflectionInfo();
            JSONObject descriptorJson = null;
            // probeFileDescriptor needs API 26 for Files and Paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                descriptorJson = probeFileDescriptor(appContext.getApplicationInfo().dataDir);
            }
            nativeJson.put(decode("3405030806213f142a240655", 45), nativeInfo);
            // nativeJson is always created, so the native part is judged by nativeInfo. Empty
            // sections are skipped below, and an all-empty array also yields null.
            if (files == null && nativeInfo == null && reflectJson == null && descriptorJson == null) {
                return null;
            }
            JSONArray env = new JSONArray();
            if (files != null && files.length() != 0) {
                env.put(files);
            }
            if (nativeInfo != null && nativeInfo.length() != 0) {
                env.put(nativeJson);
            }
            if (reflectJson != null && reflectJson.length() != 0) {
                env.put(reflectJson);
            }
            if (descriptorJson != null && descriptorJson.length() != 0) {
                env.put(descriptorJson);
            }
            if (env.length() == 0) {
                return null;
            }
            result = env.toString();
        } catch (Exception ignored) {

        }
        return result;
    }

    // Creates a file in the given directory and compares its path with the target of the descriptor's link
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static JSONObject probeFileDescriptor(final String dataDir) {
        final JSONObject output = new JSONObject();
        String filePath = "";
        FileOutputStream outputStream = null;
        try {
            String probeName = decode("23123929131405", 33);
            filePath = dataDir + File.separator + probeName;
            outputStream = new FileOutputStream(filePath);
            FileDescriptor fd = outputStream.getFD();
            Class<?> clsFileDescriptor = fd.getClass();
            Field fdField = clsFileDescriptor.getDeclaredField(decode("33190e080903011c0305", 59));
            fdField.setAccessible(true);
            // Unboxing fails unless the field holds an Integer. The exception is caught and its
            // message is recorded instead.
            int iFd = (int) fdField.get(fd);
            String linkPath = String.format(Locale.US, decode("78702d3223637339262566662d64256e", 12), iFd);
            String realPath = Files.readSymbolicLink(Paths.get(linkPath)).toString();
            // lastIndexOf returns -1 when there is no separator, and substring then throws. The
            // extracted name keeps its leading separator, which is why the comparison prefixes
            // one.
            String realFileName = realPath.substring(realPath.lastIndexOf(File.separator));
            if (!realFileName.equals(File.separator + probeName)) {
                String mismatch = decode("1177721000620b", 92) + File.separator + probeName + decode("776c1e620a", 67) + realPath.substring(realPath.lastIndexOf(File.separator));
                output.put(decode("3174", 85), mismatch);
            } else {
                // replace substitutes every occurrence of the probe name in the path, including
                // any in directory names.
                String siblingPath = realPath.replace(probeName, decode("795f", 124));
                File file = new File(siblingPath);
                if (file.canRead()) {
                    output.put(decode("3157", 118), decode("11727761", 83));
                } else {
                    // The finally block still runs, so the probe file is deleted on this path too.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // If getMessage is null, put removes the key, leaving an empty object that collect
                // drops.
                output.put(decode("311f2627", 62), e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } finally {
            // The stream is always closed and the probe file removed, whether the probe matched,
            // mismatched or failed.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return output;
    }

    // Hex-decodes the input and undoes a chained XOR keyed by the seed
    private static String decode(String src, int seed) {
        try {
            String dict = "0123456789abcdef";
            // An odd trailing hex character is ignored. A character outside the lowercase hex
            // alphabet gives indexOf -1, which silently corrupts the byte. An empty src makes
            // inData[0] throw, so the method returns "".
            int iCipherLength = src.length() / 2;
            char[] chars = src.toCharArray();
            byte inData[] = new byte[iCipherLength];
            for (int i = 0; i < iCipherLength; i++) {
                inData[i] = (byte) ((dict.indexOf(chars[i << 1]) << 4) | dict.indexOf(chars[(i << 1) + 1]));
            }
            // The key byte comes from the seed, but the first byte is XORed with 0x57 alone. Each
            // later output byte is the previous output byte XOR the input byte XOR the key, so
            // with seed 0x23 (key 0) each byte just XORs onto the one before it.
            byte key = (byte) (seed ^ 0x23);
            byte prevResult = (byte) (inData[0] ^ 0x57);
            inData[0] = prevResult;
            for (int i = 1; i < iCipherLength; i++) {
                prevResult = (byte) (prevResult ^ inData[i] ^ key);
                inData[i] = prevResult;
            }
            return new String(inData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
