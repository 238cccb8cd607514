/*
 * Moves the room activity into a branch hall: parses the hall's enter URL into join-code and sign
 * entry models, stores both on the activity, then re-enters the room.
 */
package com.baijiayun.liveuiee

import android.net.Uri

import com.baijiayun.livebase.utils.LiveBaseUtils
import com.baijiayun.livecore.models.LPBranchHallInfo

internal class BranchHallInfoHandler(private val activity: LiveEERoomActivity) :
    (LPBranchHallInfo) -> Unit {
    override fun invoke(hallInfo: LPBranchHallInfo) {
        val uri = Uri.parse(hallInfo.enterUrl)
        activity.joinCodeEnterRoomModel = LiveBaseUtils.parseJoinCodeEnterRoomModel(uri)
        activity.signEnterRoomModel = LiveBaseUtils.parseSignEnterRoomModel(uri)
        activity.doReEnterRoom(true)
    }
}
