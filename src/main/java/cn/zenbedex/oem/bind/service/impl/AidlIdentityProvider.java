/*
 * Reads device identifiers from a remote ITextService reached through an intent aimed at a fixed
 * component. createIntent supplies that intent, and onBinderReady stores the service stub and
 * registers the provider with ServiceRegistry. The three id getters then call the service with
 * this app's package name. Until the stub is set, every getter returns null and isSupported is
 * false.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.device.app.ITextService;
import cn.zenbedex.oem.bind.service.IdentityProvider;
import cn.zenbedex.oem.bind.service.ServiceListener;

public final class AidlIdentityProvider extends IdentityProvider {
    private Context context;
    private ITextService service;

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decodeText(String text, int key) {
        try {
            byte[] arr = new byte[(text.length() / 2)];
            char[] p = text.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                // Each pair of hex digits becomes one byte, e.g. "0c" gives 0 << 4 | 12 = 12; an
                // odd trailing digit is ignored because the array length rounds down.
                arr[i] = (byte) (("0123456789abcdef".indexOf(p[i * 2]) << 4 | "0123456789abcdef".indexOf(p[(i * 2) + 1])));
            }
            byte k = (byte) (key ^ 65);
            // The first byte has no predecessor, so it is XORed with a fixed constant instead of
            // the chain value.
            arr[0] = (byte) (arr[0] ^ 111);
            for (int i2 = 1; i2 < arr.length; i2++) {
                // arr[i2 - 1] is already decoded here, so each byte depends on every byte before
                // it and the loop must run front to back.
                arr[i2] = (byte) ((k ^ arr[i2 - 1]) ^ arr[i2]);
            }
            return new String(arr, "UTF-8");
        } catch (Exception e) {
            // Any failure is logged and becomes an empty string, including an empty input, which
            // makes arr[0] out of range.
            e.printStackTrace();
            return "";
        }
    }

    public AidlIdentityProvider(Context context, ServiceListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(decodeText("0c2b25646a2b27243b36226d6d2634382d212b2a30212227383a21", 102), decodeText("0c7e70313f7e72716e6377383873616d78747e7f657477726d6f74281853616d78745e5f454465766d7874", 51)));
        return intent;
    }

    @Override
    @Nullable
    public final String getPrimaryId() {
        // Both the stub and the context must be set, and a remote call that throws is reported as
        // null rather than propagated.
        if (this.service == null || this.context == null) {
            return null;
        }
        try {
            return this.service.getSecondaryId(this.context.getPackageName());
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    @Nullable
    public final String getSecondaryId() {
        if (this.service == null || this.context == null) {
            return null;
        }
        try {
            return this.service.getPrimaryId(this.context.getPackageName());
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    @Nullable
    public final String getTertiaryId() {
        if (this.service == null || this.context == null) {
            return null;
        }
        try {
            return this.service.getTertiaryId(this.context.getPackageName());
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final String getProviderName() {
        return decodeText("2c062a29363b2f", 107);
    }

    @Override
    protected final void onBinderReady(IBinder binder) {
        // asInterface turns the raw binder into a callable ITextService; registering afterwards
        // means a registered provider already has its stub.
        this.service = ITextService.Stub.asInterface(binder);
        ServiceRegistry.register(this);
    }

    @Override
    public final boolean isSupported() {
        // Support is judged by whether the service returns a non-empty value, so it needs a live
        // binder and makes a remote call.
        String secondaryId = getSecondaryId();
        return !TextUtils.isEmpty(secondaryId);
    }
}
