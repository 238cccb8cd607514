package network;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.rx2.b_2;

import io.reactivex.z_2;

/**
 * Implementations supply connectivity updates for the given context and report failures through
 * onError.
 */
public interface NetworkObserver {
    z_2<b_2> observeNetworkConnectivity(Context context);

    void onError(String message, Exception exception);
}
