/*
 * Reports support by querying a content provider instead of binding a service. onStart registers
 * this instance in ServiceRegistry at once. isSupported first obtains a Context by calling a
 * static no-argument method found by reflection. It then reads one column from the first row the
 * provider returns and compares it with a fixed decoded value. getId and getVersionName always
 * return null, so this source only signals whether it is supported.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.oem.bind.service.LogBase;
import cn.zenbedex.oem.bind.service.ServiceListener;

/**
 * Checks an entry exposed by a content provider, queried through a context obtained by reflection.
 */
public final class ProviderIdSource2 extends LogBase {
    static {
        decode("3510181d", 125);
        decode("31405544464a5c", 48);
        decode("221e041019", 100);
        decode("3b686e6b", 11);
        decode("3703040e", 98);
        decode("270c0f0a15170c1b0b", 103);
        decode("371d100b001a0b5f04115d1d135252191d021e4a591b0405195a500e041a161c06061e55", 124);
        decode("22091613", 115);
    }

    public ProviderIdSource2(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR.
     */
    private static String decode(String src, int seed) {
        try {
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The key is seed ^ 0x6d and the first byte is unmasked with 0x54. Every later byte
            // depends on the one before it.
            byte key = (byte) (seed ^ 0x6d);
            byte value = (byte) (bytes[0] ^ 0x54);
            bytes[0] = value;
            for (int index = 1; index < length; index++) {
                value = (byte) (value ^ bytes[index] ^ key);
                bytes[index] = value;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Nullable
    @Override
    public final String getId() {
        return null;
    }

    @Nullable
    @Override
    public final String getVersionName() {
        return null;
    }

    @Override
    public final String getServiceName() {
        return decode("192b2f302c", 78);
    }

    @Override
    public final void onStart(ScheduledThreadPoolExecutor executor) {
        // Registration does not wait for any connection, and the executor is not used.
        ServiceRegistry.register(this);
    }

    @Override
    public final boolean isSupported() {
        Context context = null;
        try {
            // The class and method names are decoded at runtime. invoke(null) works only because
            // the method is static.
            Class<?> clazz = Class.forName(decode("3542475b504b4007025c4d13226f5a50525250406071575a4948", 32));
            Method method = clazz.getMethod(decode("372534332438290602332f363931262e3532", 94));
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Throwable e) {
        }
        // Any reflection failure leaves context null, and support is then reported as false
        // without touching the provider.
        if (context == null) {
            return false;
        }
        return checkProvider(context);
    }

    private static boolean checkProvider(Context context) {
        Uri uri = Uri.parse(decode("37303d262d372672293c70303e7f7f34302f33677436292834777d2329373b312b2b3378", 81));
        // Only the selection arguments are given, as a single decoded value. Projection, selection
        // and sort order are all null.
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{decode("277271746b69726575", 25)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // If the column is missing, getColumnIndex returns -1, getString throws, and the
                // catch falls through to false.
                int columnIndex = cursor.getColumnIndex(decode("22100a1e17", 106));
                String idSource = cursor.getString(columnIndex);
                // Compares against a one-character decoded string. A null idSource gives false
                // because equals is called on the constant.
                return decode("64", 7).equals(idSource);
            } catch (Throwable e) {
            } finally {
                // The cursor is closed in both branches, whether or not a first row exists.
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    @Nullable
    @Override
    public final String getServiceAction() {
        return null;
    }
}
