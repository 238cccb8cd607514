/*
 * A bitmap callback that ignores every bitmap it receives, including null.
 */
package com.dortemex.scancode.ui

import android.graphics.Bitmap

/** 相册图片回调，空实现。 */
internal object AlbumBitmapCallback : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) { /* no-op */ }
}
