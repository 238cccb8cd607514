// Stand-in for the live-class SDK (com.baijiayun), which the registry does not serve (native live-video
// engine). No live room can be joined here; the classes keep the calls the app makes compiling and running.
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;

/**
 * What is needed to enter a live room with a signed request: the room, the user, the user's group
 * and role, and the signature issued by the app's backend.
 */
public class LPSignEnterRoomModel {

    public final long roomId;
    public final String userName;
    public final String userNumber;
    public final String avatar;
    public final int groupId;
    public final LPConstants.LPUserType userType;
    public final String sign;

    public LPSignEnterRoomModel(long roomId, String userName, String userNumber, String avatar, int groupId,
                                LPConstants.LPUserType userType, String sign) {
        this.roomId = roomId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.avatar = avatar;
        this.groupId = groupId;
        this.userType = userType;
        this.sign = sign;
    }
}
