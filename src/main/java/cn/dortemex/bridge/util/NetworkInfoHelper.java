package cn.DorteMex.bridge.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network state for the page.
 */
public class NetworkInfoHelper {

    /**
     * @return JSON {"isConnected":bool,"networkType":"wifi"|"mobile"|"none"|other type name}
     */
    public static String getNetInfo(Context context) {
        boolean connected = false;
        String type = "none";
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "mobile";
                } else {
                    type = info.getTypeName();
                }
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("isConnected", connected);
            json.put("networkType", type);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
