// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web.plugin;

import com.webank.mbank.web.BrowserControl;
import com.webank.mbank.web.webview.WeBridgeWebView;

import org.json.JSONObject;

import java.util.Map;

/** Page API "nativeApi": close, setTitle, getNativeInfo. */
public class NativeApiPlugin implements WeBridgeWebView.Plugin {
    private final BrowserControl control;

    public NativeApiPlugin(BrowserControl control) {
        this.control = control;
    }

    @Override
    public String name() {
        return "nativeApi";
    }

    @Override
    public String invoke(String action, final JSONObject args) {
        if ("close".equals(action)) {
            control.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    control.close();
                }
            });
            return null;
        }
        if ("setTitle".equals(action)) {
            control.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    control.setTitle(args.optString("title"));
                }
            });
            return null;
        }
        if ("getNativeInfo".equals(action)) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : control.getNativeInfo().entrySet()) {
                try {
                    o.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                }
            }
            return o.toString();
        }
        return null;
    }
}
