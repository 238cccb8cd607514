// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.utils.glide;

import com.bumptech.glide.request.target.CustomTarget;

/** A Glide target that receives a loaded resource of the requested type. */
public abstract class ImageTarget<T> extends CustomTarget<T> {
}
