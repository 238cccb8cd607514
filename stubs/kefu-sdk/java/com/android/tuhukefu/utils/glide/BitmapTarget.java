// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.utils.glide;

/** A Glide target for bitmaps whose size the receiver works out from the loaded picture. */
public abstract class BitmapTarget<T> extends ImageTarget<T> {
}
