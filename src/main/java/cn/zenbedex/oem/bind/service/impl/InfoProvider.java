/*
 * Binds to a remote search service by action, limited to one package, and reads a single id from
 * it. After ServiceBinder binds with createIntent, onServiceConnected stores the ISearchService
 * proxy and registers this instance in ServiceRegistry. Support is judged by actually fetching the
 * id, so isSupported costs a remote call. The class also exposes a system property value and
 * offers no version or per-package lookup.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.remote.search.ISearchService;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;

/**
 * Reads the id from a remote service bound by action and package.
 */
public final class InfoProvider extends ServiceBinder {
    private ISearchService searchService;

    static {
        decode("14233a38372e", 50);
    }

    @Override
    public final String getVersionName() {
        return null;
    }

    @Nullable
    @Override
    public final String getProperty() {
        // The property name is decoded on each call and then read through DeviceUtil.
        return cn.zenbedex.oem.device2.DeviceUtil.getSystemProperty(decode("315b070a515a434e0c1e5551475c4047060d4e5e5a", 73));
    }

    public InfoProvider(Context context, ServiceListener serviceListener) {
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
            // Works like the other providers' decode but uses key seed ^ 0xf and first-byte mask
            // 0x43, so a string encoded for one class decodes wrongly in another.
            byte key = (byte) (seed ^ 0xf);
            byte value = (byte) (bytes[0] ^ 0x43);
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

    @Override
    protected final Intent createIntent() {
        Intent i = new Intent(decode("20000e4f5716070116514d131907060d1f13060a476d1319070b011b00001a1b0813060a", 3));
        // setPackage limits resolution of the action to a single package.
        i.setPackage(decode("203a3475702b2220243a717029283b", 57));
        return i;
    }

    @Override
    public final String getServiceAction() {
        return null;
    }

    @Override
    public final String getServiceName() {
        return decode("0b4e4745415f", 92);
    }

    @Override
    protected final void onServiceConnected(IBinder service) {
        searchService = ISearchService.Stub.asInterface(service);
        ServiceRegistry.register(this);
    }

    @Override
    public final boolean isSupported() {
        // True only when getId returns a non-empty string. A missing proxy and a failed call both
        // give null, and so false.
        return !TextUtils.isEmpty(getId());
    }

    @Override
    public final String getId() {
        try {
            // Any Throwable from the remote call is swallowed and reported as null.
            if (searchService != null) {
                return searchService.getId();
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
