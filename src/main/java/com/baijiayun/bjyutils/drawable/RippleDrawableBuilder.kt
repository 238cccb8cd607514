/*
 * Wraps a content drawable in a RippleDrawable whose mask copies the content's shape, so the
 * ripple stays inside that shape. The ripple color comes from a ColorStateList or from a single
 * color, and build puts the content, mask and colors together using whatever the setters stored.
 */
package com.baijiayun.bjyutils.drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.StateSet

class RippleDrawableBuilder : DrawableWrapperBuilder<RippleDrawableBuilder>() {

    /**
     * Default ripple color, used only when colorStateList is null.
     */
    private var color: Int = 0xFFBA68C8.toInt()
    private var colorStateList: ColorStateList? = null
    private var radius = -1

    override fun build(): Drawable {
        val drawableContent = getDrawable()!!

        // A single entry under WILD_CARD applies color to every state.
        val colorStateList =
                colorStateList
                        ?: ColorStateList(arrayOf(StateSet.WILD_CARD), intArrayOf(color))

        val mask: Drawable = run {
            var d: Drawable = drawableContent

            // For a state list or another container, the mask follows the child that is currently
            // shown.
            if (d is DrawableContainer) {
                d = d.current
            }

            val mask = if (d is ShapeDrawable) {
                // A fresh mutated copy is painted black, so the content drawable keeps its own
                // color; if there is no constant state, the content itself serves as the mask.
                d.constantState?.let { state ->
                    (state.newDrawable().mutate() as ShapeDrawable).also { body ->
                        body.paint.color = Color.BLACK
                    }
                } ?: d
            } else if (d is GradientDrawable) {
                d.constantState?.let { state ->
                    (state.newDrawable().mutate() as GradientDrawable).also { body ->
                        body.setColor(Color.BLACK)
                    }
                } ?: d
            } else {
                // Any other drawable gets an opaque mask that covers its full bounds.
                ColorDrawable(Color.BLACK)
            }
            mask
        }
        val rippleDrawable = RippleDrawable(colorStateList, drawableContent, mask)
        setRadius(rippleDrawable, radius)
        rippleDrawable.invalidateSelf()
        return rippleDrawable
    }

    fun color(color: Int): RippleDrawableBuilder {
        this.color = color
        return this
    }

    /**
     * 会重载 color()
     */
    fun colorStateList(colorStateList: ColorStateList?): RippleDrawableBuilder {
        this.colorStateList = colorStateList
        return this
    }

    fun radius(radius: Int): RippleDrawableBuilder {
        this.radius = radius
        return this
    }
}
