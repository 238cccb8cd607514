/*
 * Builds a device UUID by joining three parts with "|": the ANDROID_ID setting, the build serial,
 * and a UUID made from the current time and build fields. getDeviceId then hashes that text into a
 * name-based UUID. Each helper catches any exception, prints it and returns an empty string, so
 * getDeviceId skips that part. The build part contains the current time in milliseconds, so calls
 * in different milliseconds normally give different results. When every part is empty or a step
 * throws, a random UUID is returned, so the result is never null.
 */
package com.dortemex.android.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdGenerator {

    private static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getBuildUuid() {
        try {
            long m_sys_time = System.currentTimeMillis();
            // Each Build field adds only the last decimal digit of its length. For example, a
            // 13-character MODEL adds 3, so the seed is the millisecond time followed by eight
            // digits.
            int m_board_uid = Build.BOARD.length() % 10;
            int m_brand_uid = Build.BRAND.length() % 10;
            int m_device_uid = Build.DEVICE.length() % 10;
            int m_hardware_uid = Build.HARDWARE.length() % 10;
            int m_id_uid = Build.ID.length() % 10;
            int m_model_uid = Build.MODEL.length() % 10;
            int m_product_uid = Build.PRODUCT.length() % 10;
            int m_serial_uid = Build.SERIAL.length() % 10;
            String m_sys_seed = "" + m_sys_time + m_board_uid + m_brand_uid + m_device_uid + m_hardware_uid + m_id_uid + m_model_uid + m_product_uid + m_serial_uid;
            // The high 64 bits are the seed's 32-bit String hash, sign-extended to long. The low
            // 64 bits are the serial's hash, widened the same way.
            return new UUID((long) m_sys_seed.hashCode(),
                    Build.SERIAL.hashCode()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static UUID getDeviceId(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String androidid = getAndroidId(context);
            String serial = getSerial();
            // Dashes are removed so this part is 32 hex digits. It goes last in the name and gets
            // no trailing "|".
            String buildUUID = getBuildUuid().replace("-", "");
            // Null or empty parts are skipped. With no serial, for example, the name is the
            // Android id, then "|", then the 32 hex digits.
            if (androidid != null && androidid.length() > 0) {
                stringBuilder.append(androidid);
                stringBuilder.append("|");
            }
            if (serial != null && serial.length() > 0) {
                stringBuilder.append(serial);
                stringBuilder.append("|");
            }
            if (buildUUID != null && buildUUID.length() > 0) {
                stringBuilder.append(buildUUID);
            }
            if (stringBuilder.length() > 0) {
                // nameUUIDFromBytes gives a version 3 (MD5-based) UUID, so the same name text
                // always maps to the same UUID.
                return UUID.nameUUIDFromBytes(stringBuilder.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when nothing was appended or when any step threw.
        return UUID.randomUUID();
    }

}
