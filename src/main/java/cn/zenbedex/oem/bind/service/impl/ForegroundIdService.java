/*
 * Identifier source backed by a remote AIDL service held per instance. buildIntent names an
 * explicit component and attaches this app's package name as an extra. When onServiceConnected
 * receives the binder, the source stores the interface, registers with SourceRegistry, then starts
 * a second component with a similarly built intent. The id getters and isSupported forward to the
 * interface and fall back to null or false while it is unset or when a call throws.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.ipc.aidl.service.IRemoteService;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;

//
// 前台服务源
//
public final class ForegroundIdService extends ServiceBinder {
    
    /**
     * Null until onServiceConnected runs, so every getter checks it before calling.
     */
    private IRemoteService service;
    
    @Override
    protected final Intent buildIntent() {
        // The action, class name and extra key are decoded on each call, so every call builds a
        // fresh intent.
        Intent intent = new Intent(decode("19030d4c4318144f4c111d40400d1812090e4f430408051f144e5219180b100509",
                101));
        intent.setClassName(decode("19000e4f4f050101464f121e", 102),
                decode("19111f5e5e141010575e030f52400b0a1902171b567e230f35302a2b0a1902171b", 119));
        intent.putExtra(decode("19767839366d613a39646835246b6969763924617673757672", 16),
                this.context.getPackageName());
        return intent;
    }
    
    public ForegroundIdService(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }
    
    // Decodes a hex string whose bytes are XOR-chained with a key.
    private static String decode(String hex, int key) {
        try {
            // Each pair of lowercase hex digits becomes one byte, high digit first; a trailing odd
            // digit is ignored.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6a);
            // Only the first byte uses the fixed constant. Later bytes chain off the previous
            // decoded byte, so one wrong input byte corrupts every byte after it.
            byte current = (byte) (bytes[0] ^ 0x7a);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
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
    protected final void onServiceConnected(IBinder iBinder) {
        this.service = IRemoteService.Stub.asInterface(iBinder);
        
        // Registration happens before the start attempt, so a failure to start the second
        // component does not undo it.
        SourceRegistry.register(this);
        
        // The whole start attempt is wrapped, so any Throwable is swallowed and the connection
        // callback completes normally.
        try {
            Intent intent = new Intent(decode("19454b0a055e52090a575b06064b5e544f4809144e5c5a4f13145f5e4d56434f",
                    35));
            intent.setClassName(decode("191d135252181c1c5b520f03", 123),
                    decode("19707e3f3f757171363f626e33216a6b7863767a371f426e565b434a6b7863767a", 22));
            intent.putExtra(decode("19757b3a356e62393a676b3627686a6a753a27627570767571", 19),
                    this.context.getPackageName());
            // startForegroundService exists only from API 26, where background service starts are
            // restricted; older versions use startService.
            if (Build.VERSION.SDK_INT < 26) {
                this.context.startService(intent);
            } else {
                this.context.startForegroundService(intent);
            }
        } catch (Throwable e) {
        }
        
    }
    
    @Override
    @Nullable
    public final String getDeviceId() {
        String result = null;
        if (this.service != null) {
            try {
                // On a remote failure the catch does nothing, so result keeps its initial null.
                result = this.service.getDeviceId();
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
                result = this.service.getPackageId();
            } catch (Throwable e) {
            }
        }
        return result;
    }
    
    @Override
    @Nullable
    public final String getServiceId() {
        String result = null;
        if (this.service != null) {
            try {
                result = this.service.getServiceId();
            } catch (Throwable e) {
            }
        }
        return result;
    }
    
    @Override
    public final String getSourceName() {
        return decode("374c40", 56);
    }
    
    @Override
    public final boolean isSupported() {
        boolean supported = false;
        if (this.service != null) {
            try {
                // The remote is asked on each call; the answer is never cached.
                supported = this.service.isSupported();
            } catch (Throwable e) {
            }
        }
        return supported;
    }
}
