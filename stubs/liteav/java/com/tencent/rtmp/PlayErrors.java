// Stand-in for the live and on-demand video player SDK (com.tencent.rtmp), which the registry does not
// serve (it is native). No stream can be decoded here: starting playback reports a network error
// event to the player listener, so the app shows its failure state.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Posts the "cannot play" event on the main thread, as the player reports events there. */
final class PlayErrors {

    static final String MESSAGE = "video playback not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlayErrors() {
    }

    static Bundle errorBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(TXLiveConstants.EVT_MSG, MESSAGE);
        return bundle;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
