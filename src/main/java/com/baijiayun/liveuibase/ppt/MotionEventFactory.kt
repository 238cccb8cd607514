/*
 * Supplies a new, empty LPMotionEvent each time it is invoked.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livecore.models.LPMotionEvent

object MotionEventFactory : () -> LPMotionEvent {
    override fun invoke(): LPMotionEvent {
        return LPMotionEvent()
    }
}
