package com.android.tuhukefu.utils.glide;

/** A Glide target for bitmaps whose size the receiver works out from the loaded picture. */
public abstract class BitmapTarget<T> extends ImageTarget<T> {
}
