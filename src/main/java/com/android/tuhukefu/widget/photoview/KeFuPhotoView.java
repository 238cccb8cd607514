package com.android.tuhukefu.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The full-screen picture of the big-image screen, fitted to the view. */
public class KeFuPhotoView extends ImageView {

    public KeFuPhotoView(Context context) {
        this(context, null);
    }

    public KeFuPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
