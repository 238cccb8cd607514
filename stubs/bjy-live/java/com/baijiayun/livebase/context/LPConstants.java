// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.livebase.context;

/**
 * Constants of a live room.
 */
public class LPConstants {

    /** Role of a user in a live room. */
    public enum LPUserType {
        Student,
        Teacher,
        Assistant
    }
}
