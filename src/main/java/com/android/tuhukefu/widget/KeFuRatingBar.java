package com.android.tuhukefu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of five stars; tapping a star rates that many and tells the listener. */
public class KeFuRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    private float starStep;
    private OnRatingChangeListener listener;

    public KeFuRatingBar(Context context) {
        this(context, null);
    }

    public KeFuRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            star.setLayoutParams(params);
            star.setOnClickListener(v -> {
                starStep = rating;
                refresh();
                if (listener != null) {
                    listener.onRatingChange(rating);
                }
            });
            stars[i] = star;
            addView(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStarFillDrawable(Drawable drawable) {
        starFillDrawable = drawable;
        refresh();
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        starEmptyDrawable = drawable;
        refresh();
    }

    /** The stars given, 0 before the first tap. */
    public float getStarStep() {
        return starStep;
    }

    private void refresh() {
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageDrawable(i < starStep ? starFillDrawable : starEmptyDrawable);
        }
    }
}
