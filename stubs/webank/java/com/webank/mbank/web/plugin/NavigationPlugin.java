// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.plugin;

import android.app.Activity;

import com.webank.mbank.web.BrowserControl;
import com.webank.mbank.web.webview.WeBridgeWebView;

import org.json.JSONObject;

/** Page API "navigation": back(step), setBackType(type, step). */
public class NavigationPlugin implements WeBridgeWebView.Plugin {
    private final Activity activity;
    private final BrowserControl control;

    public NavigationPlugin(Activity activity, BrowserControl control) {
        this.activity = activity;
        this.control = control;
    }

    @Override
    public String name() {
        return "navigation";
    }

    @Override
    public String invoke(final String action, final JSONObject args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("back".equals(action)) {
                    control.goBack(args.optInt("step", -1));
                } else if ("setBackType".equals(action)) {
                    control.setBackType(args.optString("type", "BACK"), args.optInt("step", -1));
                }
            }
        });
        return null;
    }
}
