package com.android.tuhukefu.utils.glide;

import com.bumptech.glide.request.target.CustomTarget;

/** A Glide target that receives a loaded resource of the requested type. */
public abstract class ImageTarget<T> extends CustomTarget<T> {
}
