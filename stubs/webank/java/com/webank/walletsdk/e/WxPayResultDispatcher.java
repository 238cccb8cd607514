// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.walletsdk.e;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/** Passes WeChat Pay results to whoever waits for them. */
public class WxPayResultDispatcher {
    private static final WxPayResultDispatcher INSTANCE = new WxPayResultDispatcher();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public interface Listener {
        void onPayResult(PayResp resp);
    }

    public static WxPayResultDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void unregister(Listener l) {
        listeners.remove(l);
    }

    public void dispatch(PayResp resp) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener l : copy) {
            l.onPayResult(resp);
        }
    }
}
