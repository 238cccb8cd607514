/*
 * Identifier source that reaches its remote service through an action intent restricted to one
 * package rather than a named class. onServiceConnected adapts the binder through
 * RemoteServiceStub and registers the source; until then every getter returns null and isSupported
 * returns false. getDeviceId reads the remote getFallbackId, getPackageId reads the remote
 * getDeviceId, and getServiceId always returns null.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import remote.service.RemoteService;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;

public final class PackageIdSource extends ServiceBinder {
    
    /**
     * Null until onServiceConnected assigns it; every forwarding method checks it first.
     */
    private RemoteService service;
    
    public PackageIdSource(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }
    
    // Decodes a hex string whose bytes are XOR-chained with a key.
    private static String decode(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            // The mask mixes the caller's key with a fixed constant, so the same hex decodes
            // differently for each key.
            byte mask = (byte) (key ^ 0xf);
            byte current = (byte) (bytes[0] ^ 0x71);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                // Each byte is XORed with the previously decoded byte and the mask, so decoding
                // must run in order.
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    @Override
    protected final Intent buildIntent() {
        // setPackage limits resolution of the action to one package without naming a class.
        Intent intent = new Intent(decode("10010418130803445318190a11040845410c1913080f4e4d101c", 1));
        intent.setPackage(decode("122a246569292c303b202b6c6b373122333d3b", 41));
        return intent;
    }
    
    @Override
    @Nullable
    public final String getDeviceId() {
        String result = null;
        if (this.service != null) {
            try {
                // Any Throwable from the remote, including a dead binder, leaves result null.
                result = this.service.getFallbackId();
            } catch (Throwable e) {
            }
        }
        return result;
    }
    
    @Override
    @Nullable
    public final String getPackageId() {
        String result = null;
        if (this.service != null) {
            try {
                result = this.service.getDeviceId();
            } catch (Throwable e) {
            }
        }
        return result;
    }
    
    @Override
    @Nullable
    public final String getServiceId() {
        // No remote value backs this id, so callers always get null.
        return null;
    }
    
    @Override
    public final String getSourceName() {
        return decode("375271666e6e", 105);
    }
    
    @Override
    protected final void onServiceConnected(IBinder iBinder) {
        // The raw binder is adapted through the stub before registration, so registered sources
        // can already forward calls.
        this.service = RemoteService.RemoteServiceStub.asInterface(iBinder);
        SourceRegistry.register(this);
    }
    
    @Override
    public final boolean isSupported() {
        boolean supported = false;
        if (this.service != null) {
            try {
                supported = this.service.isSupported();
            } catch (Throwable e) {
            }
        }
        return supported;
    }
}
