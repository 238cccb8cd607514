/*
 * Refresh header view that inflates a layout holding an icon and spins that icon while the refresh
 * runs. onStartAnimator starts the endless rotation and onFinish ends it, and most other callbacks
 * are empty. Children are positioned in onPullingDown rather than in onLayout, which is left
 * empty. Each non-trivial method body is bracketed by AppMethodBeat entry and exit calls with its
 * own ID.
 */
package com.scwang.smartrefresh.layout.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.e;
import com.scwang.smartrefresh.layout.api.g;
import com.scwang.smartrefresh.layout.api.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.welcome.R;

public class LanHuRefreshHeader extends LinearLayout implements e {

    private ImageView iconView;
    private ObjectAnimator rotateAnimator;
    /**
     * Milliseconds for one 0 to 359 degree turn; with the linear interpolator this is a steady
     * speed of about 0.45 degrees per ms.
     */
    private final static int animationDuration=800;

    /**
     * Every constructor calls initView, so iconView and rotateAnimator are set before any refresh
     * callback can use them.
     */
    public LanHuRefreshHeader(Context context) {
        super(context);
        AppMethodBeat.i(90049);
        initView(context,null);
        AppMethodBeat.o(90049);
    }

    public LanHuRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);


        AppMethodBeat.i(90050);
        initView(context,attrs);
        AppMethodBeat.o(90050);
    }

    public LanHuRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        AppMethodBeat.i(90051);
        initView(context,attrs);
        AppMethodBeat.o(90051);
    }

    public LanHuRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


        AppMethodBeat.i(90052);
        initView(context,attrs);
        AppMethodBeat.o(90052);
    }

    private void initView(Context context, AttributeSet attrs) {
        AppMethodBeat.i(90053);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with attachToRoot false and then added explicitly, so it gets
        // LinearLayout params from its XML attributes before being attached.
        View inflate = inflater.inflate(R.layout.business_welcome_refresh_header_hu_layout, this, false);
        addView(inflate);

        // The icon can be found through this view only because the inflated layout was already
        // added above.
        iconView = (ImageView) findViewById(R.id.iv_refresh_header_img);

        // The rotation ends at 359 rather than 360, because 360 looks the same as 0 and would show
        // a repeated frame at each loop boundary.
        rotateAnimator=ObjectAnimator.ofFloat(iconView,"rotation",0f,359f);
        // With infinite repeats the animator never stops by itself; only onFinish ends it.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(animationDuration);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        AppMethodBeat.o(90053);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(g kernel, int height, int extendHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        AppMethodBeat.i(90054);
        final int childCount = getChildCount();
        // 每个可见的子 View 铺满整个头部
        for (int i = 0; i < childCount; i++) {


            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Coordinates are relative to this header, so every visible child covers the header's
            // current full size; this is the only place children get laid out.
            child.layout(0, 0, getWidth(), getHeight());
        }

        AppMethodBeat.o(90054);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(90055);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is replaced after super measures the children. With an AT_MOST spec
        // the suggested minimum is used, capped at the limit. For example, a wrap_content height
        // with an AT_MOST 300 spec and no minimum height resolves to 0, not to the child's height.
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
        AppMethodBeat.o(90055);
    }

    /**
     * No super call, so LinearLayout never positions the children during layout passes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefreshReleased(h refreshLayout, int headerHeight, int extendHeight) {

    }


    @Override
    public void onStateChanged(h refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(h refreshLayout, int height, int maxDragHeight) {
        AppMethodBeat.i(90056);
        // The check avoids calling start on a running animator, which would restart it and snap
        // the icon back to 0 degrees if this callback fires twice.
        if(!rotateAnimator.isRunning()){
            rotateAnimator.start();
        }
        AppMethodBeat.o(90056);

    }

    @Override
    public int onFinish(h refreshLayout, boolean success) {
        AppMethodBeat.i(90057);
        if(rotateAnimator.isRunning()){
            // end() moves the icon to the end value of 359 degrees instead of leaving it partway
            // through a turn.
            rotateAnimator.end();
        }
        AppMethodBeat.o(90057);
        // Returns 0 whether or not the refresh succeeded.
        return 0;
    }




}
