/*
 * Identifier source that queries a content provider instead of binding a service. It extends
 * LogBase and registers itself with SourceRegistry as soon as onStart runs. It supplies no
 * identifiers: all three id getters return null. Its only probe is isSupported, which calls a
 * provider method and reads a status code and a flag from the returned Bundle.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.oem.bind.service.LogBase;
import cn.zenbedex.oem.bind.service.ServiceListener;

public final class ProviderIdSource extends LogBase {
    
    /**
     * Parsed once at class load, so decode runs during static initialisation.
     */
    private static final Uri PROVIDER_URI = Uri.parse(decode("791e13080319085c07125e1f52520905191a5d551f1319080f0f1f44541f1319080f0f1f",
            2));
    
    public ProviderIdSource(Context context, ServiceListener serviceListener) {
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
            byte mask = (byte) (key ^ 0x10);
            byte current = (byte) (bytes[0] ^ 0x1a);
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
    @Nullable
    public final String getDeviceId() {
        return null;
    }
    
    @Override
    @Nullable
    public final String getPackageId() {
        return null;
    }
    
    @Override
    @Nullable
    public final String getServiceId() {
        return null;
    }
    
    @Override
    public final String getSourceName() {
        return decode("547874686b", 115);
    }
    
    @Override
    public final void onStart(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        SourceRegistry.register(this);
    }
    
    @Override
    public final boolean isSupported() {
        String method = decode("73350f092a2f303229", 63);
        String resultKey = decode("7353494f4c4956544f", 89);
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            
            // An unstable client keeps a provider crash from taking down this process. It is null
            // when no provider matches the URI, which leaves result null and makes the method
            // return false.
            ContentProviderClient client = this.context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
            Bundle result = null;
            if (client != null) {
                try {
                    result = client.call(method, null, null);
                } finally {
                    // ContentProviderClient.close exists from API 24 and release is the older
                    // equivalent. The finally block frees the client even when call throws.
                    if (sdkInt >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
            
            // The status defaults to -1 when absent, so only an explicit 0 is accepted; the flag
            // then defaults to true if missing. For example, a Bundle with status 0 and no flag
            // yields true, while status 1 yields false.
            if (result != null && result.getInt(decode("79383f35", 36), -1) == 0) {
                return result.getBoolean(resultKey, true);
            }
        } catch (Exception e) {
            // Any exception during acquisition or the call is logged through LogBase, and the
            // method falls through to false.
            this.logError(e);
        }
        return false;
    }
}
