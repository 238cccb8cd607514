// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.plugin;

import android.content.Context;

import com.webank.mbank.web.utils.DeviceUtils;
import com.webank.mbank.web.webview.WeBridgeWebView;

import org.json.JSONObject;

/** Page API "deviceInfo": the device description. */
public class DeviceInfoPlugin implements WeBridgeWebView.Plugin {
    private final Context context;

    public DeviceInfoPlugin(Context context) {
        this.context = context;
    }

    @Override
    public String name() {
        return "deviceInfo";
    }

    @Override
    public String invoke(String action, JSONObject args) {
        return new JSONObject(DeviceUtils.getDeviceInfo(context)).toString();
    }
}
