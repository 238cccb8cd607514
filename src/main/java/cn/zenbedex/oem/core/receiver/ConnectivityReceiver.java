package cn.zenbedex.oem.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.zenbedex.oem.core.network.NetworkUtil;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance lives in ReceiverHolder, so lastState and listeners are shared by every caller of
 * the static methods.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    private static final String ACTION = decode("3f35302c273c37707a312b6077363b3a7a57363b3a313c2d27252527373c263133353338", 113);
    private static boolean registered;
    private List<ChangeListener> listeners = new ArrayList<>();

    /**
     * -1 makes the first broadcast always count as a change. Listeners are not told then, because
     * lastState is not 0.
     */
    private int lastState = -1;

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(decode("3f1a1f030813185f551e044f5819141555781914151e1302080a0a081813091e1c1a1c17", 94));
        // registerReceiver returns the current sticky intent, if there is one. Feeding it in at
        // once sets lastState from the present connection, so the first real broadcast is compared
        // against it.
        Intent intent = context.registerReceiver(ReceiverHolder.instance, filter, decode("3d363879642f2d253e203a203c3b7a762a27343f3d38283d60602a", 113), null);
        if (intent != null) {
            ReceiverHolder.instance.onReceive(context, intent);
        }
        registered = true;
    }

    public static void unregister(Context context) {
        // The flag stops a second unregister, which Android rejects with IllegalArgumentException.
        if (registered) {
            context.unregisterReceiver(ReceiverHolder.instance);
            registered = false;
        }
    }

    public static void addListener(ConnectivityReceiver.ChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are rejected by equals, so adding the same listener twice notifies it once.
        if (!ReceiverHolder.instance.listeners.contains(listener)) {
            ReceiverHolder.instance.listeners.add(listener);
        }

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Called outside the try, so an exception thrown here is not swallowed.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // A listener that throws stops the remaining listeners and skips the lastState update. The
        // next broadcast with the same state then counts as a change again.
        try {
            if (intent != null && ACTION.equals(intent.getAction())) {
                int state = NetworkUtil.currentState(context);
                if (lastState != state) {
                    if (NetworkUtil.isConnected(context)) {
                        for (ChangeListener changeListener : listeners) {
                        }
                        // Listeners are only notified when coming back from state 0
                        if (lastState == 0) {
                            for (ChangeListener changeListener : listeners) {
                                if (changeListener != null) {
                                    changeListener.onChange();
                                }
                            }
                        }
                    } else {
                        for (ChangeListener changeListener : listeners) {
                        }
                    }
                    // Updated on both the connected and disconnected paths.
                    lastState = state;
                }
            }
        } catch (Throwable ignored) {

        }
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by encodeNameNum
    private static String decode(String encodeStr, int encodeNameNum) {
        int[] encodeNameNumArr = {encodeNameNum};
        try {
            int encodeStrLen = encodeStr.length();
            int encodeStrListLen = encodeStrLen / 2;
            char[] encodeCharArray = encodeStr.toCharArray();
            byte[] encodeHexList = new byte[encodeStrListLen];
            int r = 0;
            for (int i = 1; i <= encodeStrListLen; i++, r = (i - 1) << 1) {
                int m = "0123456789abcdef".indexOf(encodeCharArray[r]);
                m <<= 4;
                int n = "0123456789abcdef".indexOf(encodeCharArray[r + 1]);
                int tmp = m | n;
                encodeHexList[i - 1] = (byte) tmp;
            }
            // The key comes from the argument. For example 113 ^ 0x4b = 58.
            byte key = (byte) (encodeNameNumArr[0] ^ 0x4b);
            int i1 = (byte) (encodeHexList[0] ^ 0x5e);
            encodeHexList[0] = (byte) i1;
            for (int i2 = 1; i2 < encodeStrListLen; i2++) {
                i1 = (byte) (i1 ^ encodeHexList[i2] ^ key);
                encodeHexList[i2] = (byte) i1;
            }

            return new String(encodeHexList, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("WeakerAccess")
    public interface ChangeListener {
        void onChange();
    }

    /**
     * Holder idiom: the instance is built on first access to ReceiverHolder, and class
     * initialisation makes that thread-safe.
     */
    static final class ReceiverHolder {
        private static final ConnectivityReceiver instance = new ConnectivityReceiver();
    }
}
