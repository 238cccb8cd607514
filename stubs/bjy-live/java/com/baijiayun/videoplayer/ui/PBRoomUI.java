// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.videoplayer.ui;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

/**
 * Entry to the playback (replay) screen of the live SDK.
 */
public class PBRoomUI {

    /** Told why a playback room could not be entered. */
    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String message);
    }

    /**
     * Would open the replay of a room. The playback engine is not present, so the user and the
     * listener are told that the replay cannot be played.
     */
    public static void enterPBRoom(Context context, String roomId, String token, String sessionId,
                                   VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        Toast.makeText(context, "回放服务不可用，无法播放回放", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onEnterPBRoomFailed("回放服务不可用，无法播放回放");
        }
    }
}
