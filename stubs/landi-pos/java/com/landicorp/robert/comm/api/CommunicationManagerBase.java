// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.robert.comm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.liu.comm.api.DownloadCallback;

import java.util.List;

/**
 * Link to a reader over Bluetooth or the audio jack. The stand-in has no transport: a search finds
 * no device, opening fails, nothing is ever connected, and every exchange fails with
 * {@link #ERROR_NOT_CONNECTED}.
 */
public class CommunicationManagerBase {
    public static final int ERROR_NOT_CONNECTED = -1;

    public enum DeviceCommunicationChannel {
        AUDIOJACK,
        BLUETOOTH
    }

    public enum CommunicationMode {
        MODE_DUPLEX,
        MODE_MASTERSLAVE
    }

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo device);

        void discoverComplete();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Runnable pendingSearchEnd;
    private final DeviceCommunicationChannel channel;

    protected CommunicationManagerBase(DeviceCommunicationChannel channel) {
        this.channel = channel;
    }

    public static CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        return new CommunicationManagerBase(channel);
    }

    /** Finds no device; discoverComplete is posted to the main thread. */
    public static void searchDevices(final DeviceSearchListener listener, boolean isAudioSearch, boolean onOff,
                                     long timeout, Context context) {
        stopSearchDevices();
        pendingSearchEnd = new Runnable() {
            @Override
            public void run() {
                pendingSearchEnd = null;
                if (listener != null) {
                    listener.discoverComplete();
                }
            }
        };
        MAIN.post(pendingSearchEnd);
    }

    public static void stopSearchDevices() {
        if (pendingSearchEnd != null) {
            MAIN.removeCallbacks(pendingSearchEnd);
            pendingSearchEnd = null;
        }
    }

    public DeviceCommunicationChannel getDeviceCommunicationChannel() {
        return channel;
    }

    public int openDevice(String identifier, CommunicationCallBack callback) {
        return ERROR_NOT_CONNECTED;
    }

    public int openDeviceWithSetpin(String identifier, String pin, CommunicationCallBack callback, CommunicationMode mode) {
        return ERROR_NOT_CONNECTED;
    }

    public void breakOpenProcess() {
    }

    public int cancelExchange() {
        return 0;
    }

    public void closeResource() {
    }

    public boolean isConnected() {
        return false;
    }

    public int exchangeData(List<Byte> data, long timeout, CommunicationCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_CONNECTED, "device not connected");
        }
        return ERROR_NOT_CONNECTED;
    }

    public int printer(String identifier, byte[] data) {
        return ERROR_NOT_CONNECTED;
    }

    public void downLoad(String filePath, DownloadCallback callback) {
        if (callback != null) {
            callback.onDownloadError(ERROR_NOT_CONNECTED);
        }
    }
}
