// Stand-in for the live and on-demand video player SDK (com.tencent.rtmp), which the registry does not
// serve (it is native). No stream can be decoded here: starting playback reports a network error
// event to the player listener, so the app shows its failure state.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
