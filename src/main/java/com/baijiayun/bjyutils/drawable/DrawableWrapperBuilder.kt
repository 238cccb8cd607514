/*
 * Base for fluent drawable builders, where the self-referencing type T lets drawable() return the
 * concrete builder for chaining.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.drawable.Drawable

abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {
    protected var drawable: Drawable? = null

    fun drawable(drawable: Drawable): T {
        this.drawable = drawable
        return this as T
    }

    abstract fun build(): Drawable
}
