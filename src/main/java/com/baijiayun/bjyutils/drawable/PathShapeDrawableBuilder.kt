/*
 * Builds a ShapeDrawable from a Path drawn in a standard coordinate box and sized to the requested
 * pixel dimensions. The setters chain in any order, and build fills in the shape only when a path
 * is set and both width and height are positive.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape

class PathShapeDrawableBuilder {
    private var path: Path? = null
    /**
     * PathShape scales the path by the drawn bounds over this standard size, so a path drawn in a
     * 100x100 box and shown at 48 pixels is scaled by 0.48.
     */
    private var pathStandardWidth = 100f
    private var pathStandardHeight = 100f
    private var width = -1
    private var height = -1

    fun path(path: Path, pathStandardWidth: Float, pathStandardHeight: Float): PathShapeDrawableBuilder {
        this.path = path
        this.pathStandardWidth = pathStandardWidth
        this.pathStandardHeight = pathStandardHeight
        return this
    }

    fun size(size: Int): PathShapeDrawableBuilder {
        return width(size).height(size)
    }

    fun width(width: Int): PathShapeDrawableBuilder {
        this.width = width
        return this
    }

    fun height(height: Int): PathShapeDrawableBuilder {
        this.height = height
        return this
    }

    fun build(block: ((ShapeDrawable) -> Unit)? = null): ShapeDrawable {
        val drawable = ShapeDrawable()

        // Otherwise an empty ShapeDrawable is returned and block is not run.
        if (width > 0 && height > 0) {
            path?.let {
                val shape = PathShape(it, pathStandardWidth, pathStandardHeight)
                drawable.shape = shape
                drawable.intrinsicWidth = width
                drawable.intrinsicHeight = height
                block?.invoke(drawable)
            }
        }

        return drawable
    }
}
