// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.livebase.models.LPSignEnterRoomModel;

/**
 * Entry to the class-room screens of the live SDK.
 */
public class LiveSDKWithUI {

    /**
     * Would open the live room described by the model. The live-video engine is not present, so no
     * room screen is opened: the user is told that live rooms are not available here, and the caller carries on.
     */
    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Toast.makeText(context, "直播服务不可用，无法进入直播间", Toast.LENGTH_SHORT).show();
    }
}
