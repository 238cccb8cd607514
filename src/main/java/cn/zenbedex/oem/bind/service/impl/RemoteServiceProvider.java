/*
 * Obtains identifiers from a separate service over the IRemoteServiceV2 AIDL interface.
 * createIntent describes that service by an action and an explicit component, both decoded from
 * hex strings. When onBind receives a binder, it wraps it in a proxy, stores it and notifies the
 * listener. Until then, and whenever a remote call throws, the id getters return null and
 * isAvailable returns false.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.remote.aidl.v2.IRemoteServiceV2;
import cn.zenbedex.oem.bind.service.ServiceBinder;
import cn.zenbedex.oem.bind.service.ServiceListener;

public final class RemoteServiceProvider extends ServiceBinder {
    private IRemoteServiceV2 service;
    public RemoteServiceProvider(Context context, ServiceListener listener) {
        super(context, listener);
    }

    // Decodes a hex string whose bytes are chained with XOR against a key derived from i.
    private static String decode(String str, int i) {
        try {
            // The chaining matches ReflectiveProvider's decode, except that the key is i ^ 99 and
            // the first byte is also XORed with 17 before seeding the chain. Example: "0a0b" with
            // i = 99 gives key 0, first byte 0x0a ^ 0x11 = 0x1b, second 0x1b ^ 0x0b = 0x10.
            int i2 = i ^ 99;
            byte[] bArr = new byte[str.length() / 2];
            char[] charArray = str.toCharArray();
            for (int i3 = 0; i3 < bArr.length; i3++) {
                int i4 = i3 << 1;
                bArr[i3] = (byte) ((("0123456789abcdef".indexOf(charArray[i4]) << 4) | "0123456789abcdef".indexOf(charArray[i4 + 1])) & 255);
            }
            byte b = (byte) i2;
            byte b2 = (byte) ((bArr[0] ^ 17) & 255);
            bArr[0] = b2;
            for (int i5 = 1; i5 < bArr.length; i5++) {
                byte b3 = (byte) (b2 ^ bArr[i5]);
                bArr[i5] = b3;
                b2 = (byte) (b ^ b3);
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Empty input fails at bArr[0] and ends here with "".
            return "";
        }
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent(decode("722927666a37232378663b376a6a2732382324654a2725233325293e2828", 70));
        // Setting the component makes the intent explicit, so binding targets one package and
        // class rather than any handler of the action.
        intent.setComponent(new ComponentName(decode("7207094844190d0d5648151944762d0e0b1702030300111e1800360606", 104), decode("72141a5b570a1e1e455b060a57653e1d180411101013020d0b1325151572653e1d180411101013020d0b132515150f2e0f1c07121e", 123)));
        return intent;
    }

    @Override
    @Nullable
    public final String getFirstId() {
        try {
            // Copying the field into a local keeps the null check and the remote call on the same
            // reference.
            IRemoteServiceV2 iRemoteServiceV2 = this.service;
            if (iRemoteServiceV2 == null) {
                return null;
            }
            return iRemoteServiceV2.getFirstId();
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    @Nullable
    public final String getSecondId() {
        try {
            IRemoteServiceV2 iRemoteServiceV2 = this.service;
            if (iRemoteServiceV2 == null) {
                return null;
            }
            return iRemoteServiceV2.getSecondId();
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public final String getDescriptor() {
        return decode("50130707", 98);
    }

    @Override
    protected final void onBind(IBinder iBinder) {
        // The proxy is stored before the listener runs, so the listener can query ids straight
        // away.
        this.service = IRemoteServiceV2.Stub.asInterface(iBinder);
        listener.onBind(this);
    }

    @Override
    public final boolean isAvailable() {
        try {
            IRemoteServiceV2 iRemoteServiceV2 = this.service;
            if (iRemoteServiceV2 == null) {
                return false;
            }
            // The remote side decides availability, and a failed remote call is caught and treated
            // as unavailable.
            return iRemoteServiceV2.isAvailable();
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    @Nullable
    public final String getThirdId() {
        try {
            IRemoteServiceV2 iRemoteServiceV2 = this.service;
            if (iRemoteServiceV2 == null) {
                return null;
            }
            return iRemoteServiceV2.getThirdId();
        } catch (Throwable unused) {
            return null;
        }
    }
}
