/*
 * Collects a drawable and an orientation (default 0), then passes both to FlipDrawable.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.drawable.Drawable

class FlipDrawableBuilder : DrawableWrapperBuilder<FlipDrawableBuilder>() {


    private var orientation: Int = 0

    fun orientation(orientation: Int): FlipDrawableBuilder {
        this.orientation = orientation
        return this
    }

    override fun build(): Drawable {
        // Throws NullPointerException if drawable() was not called before build().
        return FlipDrawable(
                drawable!!, orientation)
    }
}
