/*
 * Resolves one device UUID string per process and stores it in a private SharedPreferences file so
 * later launches reuse it. getDeviceUuid loads the lazy UuidHolder, whose static initializer finds
 * the Application through ActivityThread reflection and then runs resolveDeviceId. resolveDeviceId
 * tries, in order, the stored value, ANDROID_ID, DeviceIdGenerator, the telephony device id and
 * finally a random UUID. checkDeviceId deletes one specific stored value so it gets recomputed. It
 * must run before UuidHolder is first loaded to change what this process sees.
 */
package com.dortemex.android.lib.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdHelper {
    protected static final String prefsFileName = "device_id.xml";
    protected static final String prefsKey = "device_id";
    private static final String systemTag = "system";
    private static final String tmpSuffix = ".tmp";
    private static UUID deviceUuid;
    public static String deviceId;

    private DeviceIdHelper() {
    }

    /**
     * context must be non-null; when called from UuidHolder it is the Application found by
     * reflection. Each call also overwrites the static deviceUuid.
     */
    private static String resolveDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // Reuse a previously stored UUID if there is one
        String uuidString = prefs.getString(prefsKey, null);
        if (!TextUtils.isEmpty(uuidString)) {
            // A stored string that is not a valid UUID makes fromString throw
            // IllegalArgumentException, which is not caught here.
            deviceUuid = UUID.fromString(uuidString);
        } else {
            // Preferred app-specific ID
            String sandboxId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Apart from a missing ANDROID_ID and the two values tested here, the ID is hashed into a
            // name-based UUID, so the same ANDROID_ID always maps to the same UUID.
            if (sandboxId != null && !"9774d56d682e549c".equals(sandboxId)) {
                // When ANDROID_ID equals this literal it is not hashed itself; the UUID comes from
                // DeviceIdGenerator's composite name instead.
                if ("0000000000000000".equals(sandboxId)) {
                    deviceUuid = DeviceIdGenerator.getDeviceId(context);
                } else {
                    deviceUuid = UUID.nameUUIDFromBytes(sandboxId.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // Fall back to the telephony device id, or a random UUID when it is unavailable
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = null;
                try {
                    // Without the phone-state permission getDeviceId throws SecurityException.
                    // That is caught and imei stays null.
                    imei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // A random UUID is written to the prefs file like any other value, so later
                // launches read it back and it stays the same from then on.
                deviceUuid = imei != null ? UUID.nameUUIDFromBytes(imei.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
            }
            // Write the value out to the prefs file
            prefs.edit().putString(prefsKey, deviceUuid.toString()).commit();

        }
        // Returns the 36-character canonical form, whether the value was read back or newly
        // computed.
        return deviceUuid.toString();
    }

    public static void checkDeviceId(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            String uuidString = prefs.getString(prefsKey, null);
            // Only this exact stored value is removed; any other stored id is kept.
            if (uuidString != null && "1e4a1b03-d1b6-3d8a-974a-826f76e009f4".equals(uuidString)) {
                prefs.edit().remove(prefsKey).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the Application without a Context through ActivityThread's currentActivityThread and
     * getApplication methods. Any reflection failure is printed and null is returned.
     */
    public static Application getApplicationContext() {
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object localObject = method.invoke(null, new Object[0]);
            method = activityThreadClass.getMethod("getApplication");
            application = (Application) method.invoke(localObject, new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return application;
    }

    public static String getDeviceUuid() {
        return UuidHolder.getUuid();
    }

    private static class UuidHolder {
        /**
         * The JVM initializes this field once, on the first access to UuidHolder, and class
         * loading makes that thread-safe. If resolution throws here, that call gets
         * ExceptionInInitializerError and later calls get NoClassDefFoundError.
         */
        private static final String uuid = resolveDeviceId(getApplicationContext());

        static String getUuid() {
            return uuid;
        }

    }
}
