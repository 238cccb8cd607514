/*
 * Spawns floating like hearts. addLoveView adds an ImageView with one of 18 drawables at the
 * bottom right and fades and grows it in for 500 ms. Over the next 3000 ms it shrinks the heart
 * while a BezierEvaluator moves it from the bottom to a random x on the top edge, fading it out,
 * and then removes it. onMeasure stores the size that the start point and the random control
 * points are built from, so hearts need the view measured first. Each heart gets fresh random
 * points and one of four interpolators, so paths differ.
 */
package com.dortemex.android.business.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dortemex.android.business.live.R;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 点赞时显示的小爱心的View
public class PriseView extends RelativeLayout {
    private int viewWidth;
    private int viewHeight;
    /**
     * One LayoutParams shared by every heart: 32dp square, pinned to the bottom right.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private List<Drawable> drawables;
    /**
     * Filled in initResources; one is picked per heart to vary the pacing of the move.
     */
    private Interpolator[] interpolators = new Interpolator[4];
    private Context context;

    public PriseView(Context context) {
        super(context);
        this.context = context;
        initResources();
    }

    public PriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initResources();
    }

    public PriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    private Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    private AnimatorSet buildFloatAnimation(final ImageView view) {
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        final ObjectAnimator scaleX_finish = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f);
        scaleX_finish.setDuration(3000);
        final ObjectAnimator scaleY_finish = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f);
        scaleY_finish.setDuration(3000);

        // 设置前半段透明度
        final AnimatorSet appearAnim = new AnimatorSet();
        appearAnim.playTogether(alpha, scaleX, scaleY);
        // Setting the duration on the set overrides each child's own, so alpha 0.3→1 and scale
        // 0.2→1 all take 500 ms.
        appearAnim.setDuration(500);

        // 设置贝塞尔曲线的动画
        final ValueAnimator moveAnim = createMoveAnimator(view);
        final AnimatorSet finishAnim = new AnimatorSet();
        // The shrink to half size and the curve move run together, each for 3000 ms.
        finishAnim.playTogether(scaleX_finish, scaleY_finish, moveAnim);

        final AnimatorSet set = new AnimatorSet();
        // The move starts only after the appear phase ends, so the heart first pops in at its
        // layout position.
        set.playSequentially(appearAnim, finishAnim);
        set.setTarget(view);
        return set;
    }

    private ValueAnimator createMoveAnimator(final ImageView view) {
        // Start x is half the sum of the view width, the heart width and 22dp in pixels,
        // integer-divided: 1080, 96 and 66 give 621. Start y sits one heart height above the
        // bottom.
        final PointF startF = new PointF(((viewWidth + layoutParams.width + DensityUtils2.dip2px(22)) / 2), viewHeight - layoutParams.height);
        // The end is a random x across the current width on the top edge.
        final PointF endF = new PointF(new Random().nextInt(getWidth()), 0);
        // randomPoint(2) becomes the first control point, with y halved so it lies in the upper
        // half; randomPoint(1) is the second.
        final ValueAnimator moveAnim = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(2), randomPoint(1)), startF, endF);
        moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                view.setX(point.x);
                view.setY(point.y);
                // Fades as the move proceeds: an animated fraction of 0.25 gives alpha 0.75,
                // reaching 0 at the end.
                view.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        moveAnim.setTarget(view);
        moveAnim.setDuration(3000);
        moveAnim.setInterpolator(interpolators[new Random().nextInt(4)]);
        return moveAnim;
    }

    /**
     * x lies in [0, viewWidth) and y in [0, viewHeight - 100), divided by ratio with integer
     * division: viewHeight 600, a draw of 437 and ratio 2 give 218. Random.nextInt needs viewWidth
     * > 0 and viewHeight > 100.
     */
    private PointF randomPoint(int ratio) {
        PointF pointF = new PointF();
        pointF.x = new Random().nextInt(viewWidth);
        pointF.y = (new Random().nextInt(viewHeight - 100)) / ratio;
        return pointF;
    }

    /**
     * Builds a start at the bottom centre, a control point below mid-height, one in the top half
     * and an end on the top edge at a random x.
     */
    private PointF[] createBezierPoints(final ImageView view) {
        final PointF[] pointFList = new PointF[4];
        final PointF pointF0 = new PointF();
        pointF0.x = (viewWidth - layoutParams.width) / 2;
        pointF0.y = viewHeight - layoutParams.height;
        pointFList[0] = pointF0;

        final PointF pointF1 = new PointF();
        pointF1.x = new Random().nextInt(viewWidth);
        pointF1.y = (new Random().nextInt((viewHeight / 2)) + (viewHeight / 2)) + layoutParams.height;
        pointFList[1] = pointF1;

        final PointF pointF2 = new PointF();
        pointF2.x = new Random().nextInt(viewWidth);
        pointF2.y = (new Random().nextInt((viewHeight / 2)));
        pointFList[2] = pointF2;

        final PointF pointF3 = new PointF();
        pointF3.x = new Random().nextInt(viewWidth);
        pointF3.y = (0);
        pointFList[3] = pointF3;
        return pointFList;
    }

    private void initResources() {
        drawables = new ArrayList<>();
        // Eighteen drawables; the nextInt(18) in addLoveView must match this count.
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise1));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise2));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise3));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise4));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise5));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise6));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise7));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise8));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise9));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise10));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise11));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise12));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise13));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise14));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise15));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise16));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise17));
        drawables.add(loadDrawable(R.drawable.business_live_icon_prise18));
        // 初始化差值器
        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new LinearInterpolator();

        final int W = DensityUtils2.dip2px(32);
        final int H = DensityUtils2.dip2px(32);
        layoutParams = new LayoutParams(W, H);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The right margin is 32dp minus half the heart width: at 96 px per 32dp this is 96 - 48 =
        // 48 px.
        layoutParams.rightMargin = (DensityUtils2.dip2px(32) - W / 2);
    }

    public void addLoveView() {
        final ImageView view = new ImageView(context);
        view.setLayoutParams(layoutParams);
        view.setImageDrawable(drawables.get(new Random().nextInt(18)));
        addView(view);
        final AnimatorSet set = buildFloatAnimation(view);
        set.start();
        // Adding the listener after start still catches the end, which comes on later frames;
        // removing the view keeps finished hearts from piling up in this layout.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(view);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored on each measure pass and read when hearts are placed.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }
}
