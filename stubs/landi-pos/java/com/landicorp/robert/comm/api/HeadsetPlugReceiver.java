// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.robert.comm.api;

/** Audio-jack plug events. */
public class HeadsetPlugReceiver {

    public interface OnHeadsetDetechedChangeListener {
        void onHeadsetDetechedChanged(boolean isPlugin);
    }
}
