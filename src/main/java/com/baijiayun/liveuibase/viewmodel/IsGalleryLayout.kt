/*
 * Predicate that is true only when the given room layout mode is GALLERY and false for every other
 * mode.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants

class IsGalleryLayout : (LPConstants.RoomLayoutMode)->Boolean {

    override fun invoke(it: LPConstants.RoomLayoutMode): Boolean {
        return it == LPConstants.RoomLayoutMode.GALLERY
    }
}
