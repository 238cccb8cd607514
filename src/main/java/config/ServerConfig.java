package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dortemex.android.lib.tigertalk.sdk.TTClient;

/**
 * Address of the chat backend. It is not built in: each environment's base URL is the setting
 * "TIGERTALK_SERVER_" + environment (RELEASE, WORK, MASTER, TEST), picked by TTClient's current
 * host, at the moment a request is made. Without the setting the address is "" and requests fail.
 */
public final class ServerConfig {

    public static final ServerConfig SERVER = new ServerConfig();

    private static final String SERVER_KEY_PREFIX = "TIGERTALK_SERVER_";

    private ServerConfig() {
    }

    public String getHost() {
        TTClient client = TTClient.getInstance();
        String host = readMetaData(SERVER_KEY_PREFIX + client.getHost().name());
        return host == null ? "" : host;
    }

    /**
     * A setting of the chat SDK: the system property of that name, else the application's manifest
     * meta-data entry; null when neither is there (or TTClient has no context yet).
     */
    static String readMetaData(String key) {
        String property = System.getProperty(key);
        if (property != null && !property.trim().isEmpty()) {
            return property.trim();
        }
        Context context = TTClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
