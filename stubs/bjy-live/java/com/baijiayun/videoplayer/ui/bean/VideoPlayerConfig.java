// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.videoplayer.ui.bean;

/**
 * Settings of the playback screen: the name shown for the viewer and the viewer's user id.
 */
public class VideoPlayerConfig {

    public final String userName;
    public final String userId;

    public VideoPlayerConfig(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }
}
