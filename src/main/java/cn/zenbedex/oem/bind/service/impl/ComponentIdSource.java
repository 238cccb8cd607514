/*
 * Wraps a remote voice-service interface as an identifier source. The ServiceBinder superclass
 * gets its intent from buildIntent. When a binder arrives in onServiceConnected, it is stored in a
 * static field and the source registers itself with SourceRegistry. The id getters and isSupported
 * then forward to that interface, and return null or false until it is connected or whenever a
 * remote call throws. getPropertyId instead reads a property through PropertyReader.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.voice.service.IVoiceService;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;
import cn.zenbedex.oem.util.PropertyReader;

public final class ComponentIdSource extends ServiceBinder {
    
    /**
     * Static, so every instance shares it: the most recent connection replaces it, and the getters
     * on any instance use that binder.
     */
    private static IVoiceService service;
    
    @Override
    @Nullable
    public final String getPropertyId() {
        return PropertyReader.read(decode("690a56551e1c160e0e56550d11494f0400160d1116", 58));
    }
    
    public ComponentIdSource(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }
    
    // Decodes a hex string whose bytes are XOR-chained with a key.
    private static String decode(String hex, int key) {
        try {
            // Two hex digits make one byte, and with an odd length the last digit is dropped. For
            // the digits a then b, high is 10 << 4 = 160 and the low digit adds 11, giving 171.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                // A low digit outside lowercase hex makes indexOf return -1, and the OR then
                // yields the byte 0xff.
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x2d);
            byte current = (byte) (bytes[0] ^ 0x1b);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                // Each output byte depends on the previous output byte, so bytes must be decoded
                // in order from the first. For example, previous 0x41, encoded 0x03 and mask 0x00
                // give 0x42.
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as an empty input putting bytes[0] out of range, is printed and
            // yields an empty string.
            e.printStackTrace();
            return "";
        }
    }
    
    @Override
    protected final Intent buildIntent() {
        Intent intent = null;
        try {
            intent = new Intent();
            // Builds an explicit intent naming both package and class; any exception leaves the
            // method returning null.
            intent.setClassName(decode("78232d6c7b203368652e3c30252923223839382b302529", 2),
                    decode("782c2263742f3c676a21333f2a262c2d373637243f2a266b4a01333f2a262c2d171637243f2a26", 13));
        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }
    
    @Override
    public final String getDeviceId() {
        String result = null;
        if (service != null) {
            try {
                // Throwable is caught, so a dead or failing remote yields null instead of
                // propagating to the caller.
                result = service.getVoiceId();
            } catch (Throwable e) {
                result = null;
            }
        }
        return result;
    }
    
    @Override
    public final String getPackageId() {
        String result = null;
        if (service != null) {
            try {
                // The remote call receives this app's own package name taken from the stored
                // context.
                result = service.getPackageId(this.context.getPackageName());
            } catch (Throwable e) {
                result = null;
            }
        }
        return result;
    }
    
    @Override
    public final String getServiceId() {
        String result = null;
        if (service != null) {
            try {
                // Forwards to the remote getFallbackId, not a same-named method, passing the
                // package name.
                result = service.getFallbackId(this.context.getPackageName());
            } catch (Throwable e) {
                result = null;
            }
        }
        return result;
    }
    
    @Override
    public final String getSourceName() {
        return decode("577c7e746c6c", 88);
    }
    
    @Override
    protected final void onServiceConnected(IBinder iBinder) {
        // The raw binder is adapted to the AIDL interface before registration, so the source is
        // registered only once calls can reach it.
        service = IVoiceService.Stub.asInterface(iBinder);
        
        SourceRegistry.register(this);
    }
    
    @Override
    public final boolean isSupported() {
        boolean supported;
        if (service == null) {
            supported = false;
        } else {
            try {
                supported = service.isSupported();
            } catch (Throwable e) {
                supported = false;
            }
        }
        return supported;
    }
}
