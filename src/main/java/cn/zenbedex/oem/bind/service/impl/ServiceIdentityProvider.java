/*
 * Queries device identifiers from a bound remote IIdentityService. Each query sends this app's
 * package name, a hex digest of its first signing certificate and a decoded key naming the
 * requested id. The stub, package name and digest are static fields, so every instance shares
 * them. onBinderReady sets the stub and registers the provider, while the package name and digest
 * are filled lazily on the first query. getHardwareId instead reads a system property through
 * DeviceUtil.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.bind.service.IdentityProvider;
import cn.zenbedex.oem.bind.service.ServiceListener;
import cn.zenbedex.oem.bridge.packageinfo.SettingsIdReader;

public final class ServiceIdentityProvider extends IdentityProvider {
    private static IIdentityService service;
    /**
     * This field is package-private so PackageInfoInvoker can read it; readIdentity fills it
     * before the signature lookup that uses it.
     */
    static String packageName = "";
    /**
     * Holds the cached hex digest. If the package has no signatures it stays null, the query sends
     * null, and the lookup is retried on the next call.
     */
    private static String signature;

    @Override
    @Nullable
    public final String getHardwareId() {
        return DeviceUtil.getSystemProperty(decodeText("27500c015a51484507155e5a4c574b4c0d0c524d5250504f", 13));
    }

    public ServiceIdentityProvider(Context context, ServiceListener listener) {
        super(context, listener);
    }

    private static String queryIdentity(Context context, String what) {
        // Without a bound stub, no remote call is attempted.
        if (service == null) {
            return null;
        }
        return readIdentity(context, what);
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    private static String readIdentity(Context context, String what) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            if (TextUtils.isEmpty(signature)) {
                // The PackageInfo comes from SettingsIdReader running a PackageInfoInvoker. If
                // that yields null, reading signatures throws and the catch returns null.
                Signature[] signatures = ((PackageInfo) SettingsIdReader.read(SettingsIdReader.names[1], new PackageInfoInvoker(context))).signatures;
                if (!(signatures == null || signatures.length <= 0)) {
                    MessageDigest digest = MessageDigest.getInstance(decodeText("0604166f", 95));
                    byte[] receivedData = signatures[0].toByteArray();
                    StringBuilder hexString = new StringBuilder();
                    for (byte digestByte : digest.digest(receivedData)) {
                        // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps a
                        // zero-padded pair. For example, byte -1 gives 255 | 256 = 511, "1ff",
                        // then "ff", and byte 10 gives 266, "10a", then "0a".
                        hexString.append(Integer.toHexString(digestByte & 0xff | 256).substring(1, 3));
                    }
                    signature = hexString.toString();
                }
            }
            // The cast requires the stub to be a remote proxy; a local stub throws
            // ClassCastException and the result is null.
            String info = ((IIdentityService.Stub.Proxy) service).query(packageName, signature, what);
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            return info;
        } catch (Throwable th) {
            return null;
        }
    }

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decodeText(String text, int key) {
        try {
            byte[] arr = new byte[(text.length() / 2)];
            char[] p = text.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                arr[i] = (byte) (("0123456789abcdef".indexOf(p[i * 2]) << 4 | "0123456789abcdef".indexOf(p[(i * 2) + 1])));
            }
            // This uses the same chained XOR decoding as the other providers, with this class's
            // own constants.
            byte k = (byte) (key ^ 64);
            arr[0] = (byte) (arr[0] ^ 85);
            for (int i2 = 1; i2 < arr.length; i2++) {
                arr[i2] = (byte) ((k ^ arr[i2 - 1]) ^ arr[i2]);
            }
            return new String(arr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(decodeText("362b2564612a3b2a3236796638322c202a", 103), decodeText("36717f3e3b706170686c233c6268767a70371a507c7667607262574b6a7962777b", 61)));
        intent.setAction(decodeText("34584d475c5b1a175658191c5746574f4b041b454f515d57103b454f514b4c5741564c4d5e45505c", 26));
        return intent;
    }

    @Override
    public final String getPrimaryId() {
        // The id getters differ only in the decoded key passed to the service, and all return null
        // until the stub is bound.
        return queryIdentity(this.context, decodeText("14646c7d", 48));
    }

    @Override
    public final String getSecondaryId() {
        return queryIdentity(this.context, decodeText("1a5d5b4a", 7));
    }

    @Override
    public final String getTertiaryId() {
        return queryIdentity(this.context, decodeText("11494455", 24));
    }

    @Override
    public final String getProviderName() {
        return decodeText("1a1a051a", 69);
    }

    @Override
    protected final void onBinderReady(IBinder binder) {
        service = IIdentityService.Stub.asInterface(binder);
        ServiceRegistry.register(this);
    }

    @Override
    public final boolean isSupported() {
        // Support means the service returns a non-empty value, so it needs the stub and makes a
        // remote call.
        String id = getSecondaryId();
        return !TextUtils.isEmpty(id);
    }
}
