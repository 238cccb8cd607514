/*
 * Maps a room forbid-list response to the list of forbidden users held in its userList property.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel

class ForbidUserListMapper : (LPResRoomForbidListModel)->List<LPForbidUserModel>{
    override fun invoke(it: LPResRoomForbidListModel)= it.userList
}
