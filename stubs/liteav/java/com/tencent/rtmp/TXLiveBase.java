// Stand-in for the live and on-demand video player SDK (com.tencent.rtmp), which the registry does not
// serve (it is native). No stream can be decoded here: starting playback reports a network error
// event to the player listener, so the app shows its failure state.
package com.tencent.rtmp;

public class TXLiveBase {

    private static boolean consoleEnabled;

    private TXLiveBase() {
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }
}
