/*
 * Binds to a remote id service addressed by an explicit component and reads ids from it once
 * connected. ServiceBinder drives the binding with createIntent. onServiceConnected then stores
 * the IIdService proxy and registers this instance in ServiceRegistry. Until that callback runs,
 * searchService is null, so isSupported is false and every getter returns null. A remote call that
 * throws is logged through log and also yields null.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.explicit.id.aidl.IIdService;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;

/**
 * Reads ids for this app's package from an explicitly addressed remote service.
 */
public final class ExplicitIdConnection extends ServiceBinder {
    /**
     * Set only in onServiceConnected; null means no connection has been made yet.
     */
    private IIdService searchService;

    public ExplicitIdConnection(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR.
     */
    private static String decode(String src, int seed) {
        try {
            // Two hex characters make one byte: for "4a", high is 4 << 4 = 64 and low is 10,
            // giving 74. An odd trailing character is dropped, and a character outside lowercase
            // 0-9a-f makes indexOf return -1, which garbles the byte.
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x32);
            byte value = (byte) (bytes[0] ^ 0x6c);
            bytes[0] = value;
            for (int index = 1; index < length; index++) {
                // Each byte is unmasked with the byte decoded before it and with key = seed ^
                // 0x32, so bytes must be decoded in order from the first.
                value = (byte) (value ^ bytes[index] ^ key);
                bytes[index] = value;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an empty src whose bytes[0] is out of range, gives an empty
            // string.
            return "";
        }
    }

    @Override
    protected final Intent createIntent() {
        Intent i = new Intent();
        // Both a package name and a class name are set, so the intent targets one component
        // directly instead of resolving by action.
        i.setClassName(decode("0f757b3a246b75677f6270303676736f647f743333786a66737f75746e6f6e7d66737f", 75),
                decode("0f454b0a145b45574f5240000646435f544f440303485a56434f45445e5f5e4d56434f0223685a56434f65647e7f5e4d56434f", 123));
        return i;
    }

    @Nullable
    @Override
    public final String getServiceAction() {
        if (searchService != null) {
            String pkgName = context.getPackageName();
            try {
                // Returns the id the remote service keeps for this app's package, not an action
                // string.
                return searchService.getIdForPackage(pkgName);
            } catch (Throwable e) {
                log(decode("2a79565b575f1a0a4511195c4f0a1f5e56531a184a435c130d48495a415458", 108));
            }
        }

        return null;
    }

    @Nullable
    @Override
    public final String getId() {
        if (searchService != null) {
            try {
                return searchService.getId();
            } catch (Throwable e) {
                log(decode("2a537c717d7530206f3b337665203b7a7c79303260697639276263706b7e72", 70));
            }
        }

        return null;
    }

    @Override
    public final String getServiceName() {
        return decode("3f57495b435e4c", 119);
    }

    @Override
    protected final void onServiceConnected(IBinder service) {
        // asInterface wraps the binder, and registration happens only after a connection succeeds.
        searchService = IIdService.Stub.asInterface(service);
        ServiceRegistry.register(this);
    }

    @Override
    public final boolean isSupported() {
        return searchService != null;
    }

    @Nullable
    @Override
    public final String getVersionName() {
        if (searchService != null) {
            String packageName = context.getPackageName();
            try {
                return searchService.getVersionForPackage(packageName);
            } catch (Throwable e) {
                log(decode("2a09262b272f6a7a3561692c3f7a783926236a683a332c637d38392a312428", 28));
            }
        }

        return null;
    }
}
