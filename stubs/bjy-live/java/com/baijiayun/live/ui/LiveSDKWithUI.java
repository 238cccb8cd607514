// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livebase.models.LPSignEnterRoomModel;

/**
 * Entry to the class-room screens of the live SDK.
 */
public class LiveSDKWithUI {

    /**
     * Would open the live room described by the model. The live-video engine is not present, so no
     * room screen is opened and the caller carries on.
     */
    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
    }
}
