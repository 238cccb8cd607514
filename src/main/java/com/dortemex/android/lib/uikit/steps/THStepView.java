/*
 * Builds a horizontally scrollable step bar. For each step model it adds a point (an icon glyph or
 * a numbered circle), a label, a line from the previous step and an invisible click area into one
 * ConstraintLayout, which becomes the scroll view's only child. notifyDataSetChanged rebuilds
 * every view, while notifyItemChanged restyles one step in place by looking up its views through
 * the id map filled during the build. Colors follow each model's status, its selected flag and the
 * current theme. Most calls need setStepData first; without data they only log or store settings.
 * Selecting a step waits for the next layout, then animates the scroll so that the step's label is
 * centred.
 */
package com.dortemex.android.lib.uikit.steps;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointOrientationType;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointSizeType;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointStatus;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointType;
import com.dortemex.android.lib.uikit.steps.model.THStepPointModel;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各种场景下的步骤条
 *
 */
public class THStepView extends HorizontalScrollView {
    /**
     * Callback for taps on a step's click area. It receives this view, the step index, the tapped
     * overlay view and the model that was read when the step was built.
     */
    public interface OnStepClickListener {
        void onStepClick(THStepView view, int position, View v, THStepPointModel pointModel);
    }

    public THStepView(Context context) {
        this(context, null);
    }

    public THStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container must exist before the attributes are read, because initAttributes ends in
     * setStepPadding, which returns early while mCvContainer is null. No step views exist yet;
     * they are created after setStepData.
     */
    public THStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContainer();
        initAttributes(context, attrs);
    }

    /**
     * Key prefixes for mViewIds. A key is the prefix plus the step index, e.g. step_line_3 for the
     * line leading into step 3.
     */
    private final String POINT_KEY_PREFIX = "step_point_", TEXT_KEY_PREFIX = "step_text_",
            LINE_KEY_PREFIX = "step_line_", CLICK_KEY_PREFIX = "step_click_";
    /**
     * Sizes are in dp and go through dp2px where they are used; SCROLL_DURATION_MS is in
     * milliseconds. SIZE_SMALL and SIZE_LARGE are the point diameters picked by the size type.
     */
    private final int DEFAULT_MIN_WIDTH = 72, SIZE_SMALL = 9, SIZE_LARGE = 17,
            DEFAULT_POINT_SPACE = 8, POINT_DIAMETER = 16, LINE_MARGIN = 3, DEFAULT_TEXT_PADDING = 8,
            SCROLL_DURATION_MS = 300, ADAPTIVE_LINE_WIDTH = 48, DEFAULT_PADDING_TOP = 12, DEFAULT_PADDING_BOTTOM = 12;
    /**
     * Single child of the scroll view that holds every step's views; its left and right padding
     * come from setStepPadding.
     */
    private ConstraintLayout mCvContainer;
    /**
     * mSelectedIndex is -1 while no step is selected, and setStepData resets it to that value.
     * mTextMinWidth keeps short labels from shrinking, which also sets the minimum spacing between
     * steps.
     */
    private int mSelectedIndex = -1, mTextMinWidth;
    /**
     * A mLineWidth of 0 means the width still has to be computed by getAdaptiveLineWidth.
     * mPaddingTop and mPaddingBottom are applied as constraint margins on the first point and
     * label, not as view padding.
     */
    private int mTextAppearanceResId, mPaddingTop, mPaddingBottom, mLineWidth, mPointSize, mPointSpace;
    private THStepPointOrientationType mPointOrientationType = THStepPointOrientationType.VERTICAL;
    private List<THStepPointModel> mStepData;
    /**
     * Set to false on each selection and to true once the pending layout listener has scrolled.
     */
    private boolean hasScrolledToSelect = false;
    /**
     * Maps prefix-plus-index keys to generated view ids, so later steps in the same build and
     * later in-place updates can find views. Each rebuild overwrites the entries.
     */
    private Map<String, Integer> mViewIds = new HashMap<>();
    private OnStepClickListener mOnStepClickListener;
    private final String TAG = getClass().getName();
    /**
     * A new scroll only starts while this animator is neither running nor started;
     * scrollToSelectIndex replaces it with a new animator for each scroll it starts.
     */
    private ObjectAnimator mObjectAnimator;

    /**
     * Creates and constrains the views for one step. It must run in index order, because the line
     * of step i is anchored to ids that step i-1 stored in mViewIds. Step 0 anchors to the parent,
     * and each later step chains to the right through its line. getPointTextView and getPointView
     * store their ids before any layout params here read them.
     */
    private void addPoint(int position) {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "addPoint: stepData is null");
            return;
        }
        if (mCvContainer == null) {
            Log.e(TAG, "addPoint: mCvContainer is null");
            return;
        }

        // No bounds check happens here, so position must lie inside the current list.
        THStepPointModel pointModel = mStepData.get(position);
        // Computed for every step but used only when position > 0; for position 0 getLineDrawable
        // falls back to the plain gray line anyway.
        GradientDrawable lineDrawable = getLineDrawable(position);
        THTextView tvPoint = getPointTextView(pointModel, position);
        THTextView tvPointView = getPointView(pointModel, position);
        // Invisible overlay that receives taps, so the whole step area is clickable and not only
        // the small point.
        View viewClick = new View(getContext());
        int viewClickId = View.generateViewId();
        mViewIds.put(CLICK_KEY_PREFIX + position, viewClickId);
        viewClick.setId(viewClickId);
        int tvPointId = tvPoint.getId();
        int tvPointViewId = tvPointView.getId();

        // Horizontal puts the label to the right of its point, both centred vertically. Vertical
        // puts the point above its label, centred horizontally on it.
        boolean isHorizontal = mPointOrientationType == THStepPointOrientationType.HORIZONTAL;

        if (position == 0) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mPointSize, mPointSize);
            if (isHorizontal) {
                //1、设置 point view 在最左侧
                params.startToStart = ConstraintSet.PARENT_ID;
                params.endToStart = tvPointId;
                params.topToTop = ConstraintSet.PARENT_ID;
                params.bottomToBottom = ConstraintSet.PARENT_ID;
                params.topMargin = mPaddingTop;
                params.bottomMargin = mPaddingBottom;
            } else {
                // Anchoring start and end to the label centres the point above the label.
                params.endToEnd = tvPointId;
                params.topToTop = ConstraintSet.PARENT_ID;
                params.startToStart = tvPointId;
                params.topMargin = mPaddingTop;
            }
            tvPointView.setLayoutParams(params);

            //2、设置 tv point 相对 point view 的位置,间距 mPointSpace
            params = new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
            if (isHorizontal) {
                params.startToEnd = tvPointViewId;
                params.topToTop = tvPointViewId;
                params.bottomToBottom = tvPointViewId;
                params.leftMargin = mPointSpace;
            } else {
                // Label 0 sets the height in vertical mode. It sits mPointSpace below the point
                // and is pinned to the parent bottom with mPaddingBottom, so the height is top
                // margin + point + space + label + bottom margin.
                params.startToStart = ConstraintSet.PARENT_ID;
                params.topToBottom = tvPointViewId;
                params.topMargin = mPointSpace;
                params.bottomToBottom = ConstraintSet.PARENT_ID;
                params.bottomMargin = mPaddingBottom;
            }
            tvPoint.setLayoutParams(params);

            //3、点击区域覆盖 tv point
            params = new ConstraintLayout.LayoutParams(0, 0);
            params.endToEnd = tvPointId;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            if (isHorizontal) {
                params.startToStart = tvPointViewId;
            } else {
                params.startToStart = tvPointId;
            }
            viewClick.setLayoutParams(params);
        } else if (position > 0) {
            View viewLine = new View(getContext());//前一个位置的线
            viewLine.setBackground(lineDrawable);
            int viewLineId = View.generateViewId();
            mViewIds.put(LINE_KEY_PREFIX + position, viewLineId);
            viewLine.setId(viewLineId);
            //1、设置 view line 宽度 mLineWidth, 高度 1dp
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mLineWidth, DensityUtils2.dp2px(1));
            // Ids of the previous step. They are present only because steps are added in
            // increasing order; a null would leave the line unanchored.
            Integer pointViewId = mViewIds.get(POINT_KEY_PREFIX + (position - 1));
            Integer prevTvPointViewId = mViewIds.get(TEXT_KEY_PREFIX + (position - 1));

            // Horizontal lines start after the previous label and vertical lines after the
            // previous point, because in vertical mode labels sit under their points, not beside
            // them.
            if (isHorizontal) {
                if (prevTvPointViewId != null) {
                    params.startToEnd = prevTvPointViewId;
                    params.topToTop = prevTvPointViewId;
                    params.bottomToBottom = prevTvPointViewId;
                }
            } else {
                if (pointViewId != null) {
                    params.startToEnd = pointViewId;
                    params.topToTop = pointViewId;
                    params.bottomToBottom = pointViewId;
                }
            }
            // LINE_MARGIN leaves a gap on both sides of each line, and getAdaptiveLineWidth counts
            // the same two margins for each step.
            params.leftMargin = DensityUtils2.dp2px(LINE_MARGIN);
            viewLine.setLayoutParams(params);

            //2、设置 point view 在 view line 右侧
            params = new ConstraintLayout.LayoutParams(mPointSize, mPointSize);
            params.topToTop = viewLineId;
            params.bottomToBottom = viewLineId;
            params.startToEnd = viewLineId;
            params.leftMargin = DensityUtils2.dp2px(LINE_MARGIN);
            tvPointView.setLayoutParams(params);

            //3、设置 tv point 相对 point view 的位置
            params = new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
            if (isHorizontal) {
                params.startToEnd = tvPointViewId;
                params.topToTop = tvPointViewId;
                params.bottomToBottom = tvPointViewId;
                params.leftMargin = mPointSpace;
            } else {
                // The label is centred under its own point and bottom-aligned with label 0, so
                // every label shares the bottom edge that label 0 defines.
                params.startToStart = tvPointViewId;
                params.endToEnd = tvPointViewId;
                Integer integer = mViewIds.get(TEXT_KEY_PREFIX + 0);
                if (integer != null) {
                    params.bottomToBottom = integer;
                }
            }
            tvPoint.setLayoutParams(params);

            //4、点击区域覆盖 tv point
            params = new ConstraintLayout.LayoutParams(0, 0);
            params.endToEnd = tvPointId;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            if (isHorizontal) {
                params.startToStart = tvPointViewId;
            } else {
                params.startToStart = tvPointId;
            }
            viewClick.setLayoutParams(params);

            // The line is added before this step's label, point and overlay, so those are drawn
            // above it.
            mCvContainer.addView(viewLine);
        }

        // The overlay is added last, which places it above the label and point in both drawing and
        // touch order.
        mCvContainer.addView(tvPoint);
        mCvContainer.addView(tvPointView);

        mCvContainer.addView(viewClick);

        // The lambda captures position and the model object read at build time.
        viewClick.setOnClickListener(v -> handlePointClick(position, pointModel, v));
    }

    /**
     * Colors the line that leads into step position, based on the previous step's status and this
     * step's status. If this step is ABNORMAL after a FINISH or IN_PROGRESS step, the line is a
     * left-to-right gradient from the light theme color to red. If this step is IN_PROGRESS or
     * FINISH, it is the solid light theme color. Every other case stays gray, including position 0
     * and an out-of-range index.
     */
    private GradientDrawable getLineDrawable(int position) {
        int colorSelected = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);
        int colorFinish = ColorPalette.getInstance().getGray200();
        int colorAbnormal = ColorPalette.getInstance().getRed500();
        // Both stops share one color, so this gradient draws as a flat fill.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorFinish, colorFinish});
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "getLineColor: mStepData is null");
            return gradientDrawable;
        }
        if (position <= 0 || position >= mStepData.size()) {
            Log.e(TAG, "getLineColor: index is out of range");
            return gradientDrawable;
        }

        //前一个点的状态
        THStepPointStatus previousStatus = mStepData.get(position - 1).getStepPointStatus();
        //当前点的状态
        THStepPointStatus currentStatus = mStepData.get(position).getStepPointStatus();

        if (currentStatus == THStepPointStatus.ABNORMAL && (previousStatus == THStepPointStatus.FINISH || previousStatus == THStepPointStatus.IN_PROGRESS)) {
            //如果当前位置异常，前一个点已完成或进行中，那么边界线的颜色为渐变
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorSelected, colorAbnormal});
        } else if (currentStatus == THStepPointStatus.IN_PROGRESS || currentStatus == THStepPointStatus.FINISH) {
            //如果当前位置进行中、完成，那么 line 颜色 为 colorSelected
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorSelected, colorSelected});
        }

        return gradientDrawable;
    }

    /**
     * 获取连接线区域宽度
     */
    private int getAdaptiveLineWidth() {
        // Divides the screen width that remains after half of the first and last steps and all
        // middle points evenly among the size - 1 lines, so the row fills one screen. Example:
        // screen 1080 px, no container padding, 4 steps, first and last labels 200 px wide, point
        // 51 px, margin 9 px. Each end takes 100 + 25 + 9 = 134, the two middle points take (51 +
        // 18) * 2 = 138, and (1080 - 134 - 134 - 138) / 3 = 224 px per line.
        final int defaultAdaptiveLineWidth = DensityUtils2.dp2px(ADAPTIVE_LINE_WIDTH);

        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "getAdaptiveLineWidth: mStepData is null");
            return defaultAdaptiveLineWidth;
        }
        if (ObjectUtil.checkNull(mCvContainer)) {
            Log.e(TAG, "getAdaptiveLineWidth: mCvContainer is null");
            return defaultAdaptiveLineWidth;
        }

        // Uses the screen width rather than this view's width, so the result does not depend on
        // whether layout has run yet.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int paddingHorizontal = mCvContainer.getPaddingLeft() + mCvContainer.getPaddingRight();
        int size = mStepData.size();
        // 少于两个点时没有连接线
        if (size < 2) {
            return defaultAdaptiveLineWidth;
        }

        // A detached text view styled like the real labels, used only for measuring.
        THTextView tv = new THTextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextAppearance(mTextAppearanceResId);
        tv.setMinWidth(mTextMinWidth);
        tv.setText(mStepData.get(0).getStepName());
        // measure(0, 0) passes UNSPECIFIED specs, which gives the label's natural width;
        // setMinWidth keeps it at least mTextMinWidth.
        tv.measure(0, 0);
        // Half the label plus half the point plus one margin is the part of the end step that lies
        // outside its line.
        int leftWidth = tv.getMeasuredWidth() / 2 + mPointSize / 2 + DensityUtils2.dp2px(LINE_MARGIN);

        //中间各项的宽度为 mPointSize + DensityUtils2.dp2px(LINE_MARGIN) * 2
        int leftItemWidthCount = (mPointSize + DensityUtils2.dp2px(LINE_MARGIN) * 2) * (size - 2);

        //获取最后一项宽度
        tv.setText(mStepData.get(size - 1).getStepName());
        tv.measure(0, 0);
        int rightWidth = tv.getMeasuredWidth() / 2 + mPointSize / 2 + DensityUtils2.dp2px(LINE_MARGIN);


        // Integer division drops the remainder, so the lines together can fall a few pixels short
        // of the full width.
        return (screenWidth - paddingHorizontal - leftWidth - rightWidth - leftItemWidthCount) / (size - 1);
    }

    /**
     * Color of the digit inside a NUMBER point. IN_PROGRESS, FINISH and ABNORMAL steps get white
     * on their filled circle. Any other status gets white in horizontal mode and gray500 in
     * vertical mode.
     */
    private int getNumberTextColor(THStepPointModel pointModel) {
        int colorDef = ColorPalette.getInstance().getGray500();
        int white100 = ColorPalette.getInstance().getWhite100();

        boolean isHorizontal = mPointOrientationType == THStepPointOrientationType.HORIZONTAL;
        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "getNumberTextColor: pointModel is null");
            return colorDef;
        }
        switch (pointModel.getStepPointStatus()) {
            case IN_PROGRESS:
            case FINISH:
            case ABNORMAL:
                break;
            default:
                if (!isHorizontal) {
                    white100 = colorDef;
                }
                break;
        }

        return white100;
    }

    /**
     * Fill or glyph color of a point. A selected IN_PROGRESS or FINISH step keeps the full theme
     * color, and an unselected one gets the lighter theme color 200. ABNORMAL is red500, and every
     * other status, as well as a null model, is gray200.
     */
    private int getPointColor(THStepPointModel pointModel) {
        int colorDef = ThemeManager.getInstance().themeColor;
        int colorSelected = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);
        int colorFinish = ColorPalette.getInstance().getGray200();
        int colorAbnormal = ColorPalette.getInstance().getRed500();

        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "getPointColor: pointModel is null");
            return colorFinish;
        }

        switch (pointModel.getStepPointStatus()) {
            case IN_PROGRESS:
            case FINISH:
                if (!pointModel.isSelected()) {
                    colorDef = colorSelected;
                }
                break;
            case ABNORMAL:
                colorDef = colorAbnormal;
                break;
            default:
                colorDef = colorFinish;
                break;
        }

        return colorDef;
    }

    /**
     * 点 view
     */
    private THTextView getPointView(THStepPointModel pointModel, int position) {
        // The id is stored under step_point_ before the null check, so layout and later updates
        // still find a view even for a null model. Styling is delegated to updatePointView, which
        // notifyItemChanged reuses.
        THTextView tvPoint = new THTextView(getContext());
        int viewId = View.generateViewId();
        tvPoint.setId(viewId);
        mViewIds.put(POINT_KEY_PREFIX + position, viewId);

        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "getPointView: pointModel is null");
            return tvPoint;
        }

        if (ObjectUtil.checkNull(mViewIds)) {
            mViewIds = new HashMap<String, Integer>();
        }
        updatePointView(tvPoint, pointModel, position);
        return tvPoint;
    }

    /**
     * 点上方的文案
     */
    private THTextView getPointTextView(THStepPointModel pointModel, int position) {
        // Follows the same pattern for the label, storing the id under step_text_ first. Centre
        // gravity plus the minimum width keeps the text centred on its point, and the selected
        // step is drawn bold.
        THTextView tvText = new THTextView(getContext());
        int textViewId = View.generateViewId();
        tvText.setId(textViewId);
        mViewIds.put(TEXT_KEY_PREFIX + position, textViewId);

        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "getPointTextView: pointModel is null");
            return tvText;
        }

        if (ObjectUtil.checkNull(mViewIds)) {
            mViewIds = new HashMap<String, Integer>();
        }

        tvText.setGravity(Gravity.CENTER);
        tvText.setMinWidth(mTextMinWidth);
        tvText.setTextColor(getTextColor(pointModel));
        tvText.setTextAppearance(mTextAppearanceResId);

        tvText.setText(pointModel.getStepName());
        tvText.setTypeface(pointModel.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return tvText;
    }

    /**
     * Label color. A selected IN_PROGRESS or FINISH step uses the theme color and an unselected
     * one gray500. ABNORMAL is red500 and any other status gray500; unlike getPointColor, a null
     * model also falls back to gray500.
     */
    private int getTextColor(THStepPointModel pointModel) {
        int colorDef = ThemeManager.getInstance().themeColor;
        int colorFinish = ColorPalette.getInstance().getGray500();
        int colorAbnormal = ColorPalette.getInstance().getRed500();

        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "getTextColor: pointModel is null");
            return colorFinish;
        }

        switch (pointModel.getStepPointStatus()) {
            case IN_PROGRESS:
            case FINISH:
                if (!pointModel.isSelected()) {
                    colorDef = colorFinish;
                }
                break;
            case ABNORMAL:
                colorDef = colorAbnormal;
                break;
            default:
                colorDef = colorFinish;
                break;
        }

        return colorDef;
    }

    /**
     * Fills every dimension with its dp default, then overrides the values from XML attributes
     * when they are present. Every path ends in setStepPadding, which stores top and bottom and
     * applies start and end padding to the container. A line width of 0, the default, leaves the
     * width to getAdaptiveLineWidth once data arrives.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        int padding_Start = 0, padding_End = 0;
        mPaddingTop = DensityUtils2.dp2px(DEFAULT_PADDING_TOP);
        mPaddingBottom = DensityUtils2.dp2px(DEFAULT_PADDING_BOTTOM);
        mLineWidth = 0;
        mPointSize = DensityUtils2.dp2px(SIZE_LARGE);
        mPointSpace = DensityUtils2.dp2px(DEFAULT_POINT_SPACE);
        mTextMinWidth = DensityUtils2.dp2px(DEFAULT_MIN_WIDTH);
        mTextAppearanceResId = R.style.UIKIT_CN14_regular14;

        if (context == null || attributeSet == null) {
            setStepPadding(padding_Start, mPaddingTop, padding_End, mPaddingBottom);
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.THStepView);

        if (typedArray == null) {
            setStepPadding(padding_Start, mPaddingTop, padding_End, mPaddingBottom);
            return;
        }
        padding_Start = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPaddingStart, 0);
        padding_End = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPaddingEnd, 0);
        mPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPaddingTop, DensityUtils2.dp2px(12));
        mPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPaddingBottom, DensityUtils2.dp2px(12));
        mLineWidth = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepLineWidth, 0);
        mPointSpace = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPointSpace, DensityUtils2.dp2px(DEFAULT_POINT_SPACE));
        mTextAppearanceResId = typedArray.getResourceId(R.styleable.THStepView_uikitStepPointTextSizeResId, R.style.UIKIT_CN14_regular14);
        mTextMinWidth = typedArray.getDimensionPixelOffset(R.styleable.THStepView_uikitStepPointTextMinWidth, DensityUtils2.dp2px(DEFAULT_MIN_WIDTH));
        mPointOrientationType = THStepPointOrientationType.getType(typedArray.getInt(R.styleable.THStepView_uikitStepPointOrientationType, 0));
        // A size type of 0 selects the small point; any other value, including the default 1,
        // selects the large one.
        boolean isLarge = typedArray.getInt(R.styleable.THStepView_uikitStepSizeType, 1) != 0;
        typedArray.recycle();

        mPointSize = DensityUtils2.dp2px(isLarge ? 17 : 9);
        setStepPadding(padding_Start, mPaddingTop, padding_End, mPaddingBottom);
    }

    /**
     * Creates the container without attaching it; notifyDataSetChanged adds it as the only child.
     * The first scroll checks the state of the animator made here before replacing it.
     */
    private void initContainer() {
        mCvContainer = new ConstraintLayout(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
        mCvContainer.setLayoutParams(layoutParams);
        mObjectAnimator = new ObjectAnimator();
        mObjectAnimator.setDuration(SCROLL_DURATION_MS);
    }

    /**
     * 处理点击
     */
    @SensorsDataInstrumented
    private void handlePointClick(int position, THStepPointModel pointModel, View clickView) {
        // The listener is called only when it is set and step data exists; the analytics tracking
        // call after it runs for every tap either way.
        if (mOnStepClickListener != null && ObjectUtil.checkNotNull(mStepData)) {
            mOnStepClickListener.onStepClick(this, position, clickView, pointModel);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    /**
     * Restyles an existing label in place for notifyItemChanged. Gravity, minimum width and text
     * appearance stay as they were set at build time.
     */
    private void updatePointTextView(THTextView tvText, THStepPointModel pointModel) {
        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "updatePointTextView: pointModel is null");
            return;
        }
        if (tvText == null) {
            Log.e(TAG, "updatePointTextView: tvText is null");
            return;
        }

        tvText.setTextColor(getTextColor(pointModel));
        tvText.setText(pointModel.getStepName());
        tvText.setTypeface(pointModel.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Styles a point according to its type. ICON shows an icon-font glyph chosen by status, in the
     * point color on a transparent background, at text size 16, or 8 for statuses outside the
     * three listed. NUMBER shows position + 1, e.g. "3" for position 2, in the number color on a
     * 16 dp circle filled with the point color. Any other type shows one of two glyphs, picked by
     * the selected flag.
     */
    private void updatePointView(THTextView tvPoint, THStepPointModel pointModel, int position) {
        if (ObjectUtil.checkNull(pointModel)) {
            Log.e(TAG, "updatePointView: pointModel is null");
            return;
        }
        if (tvPoint == null) {
            Log.e(TAG, "updatePointView: tvPoint is null");
            return;
        }
        int colorPoint = getPointColor(pointModel);
        int colorNumber = getNumberTextColor(pointModel);
        tvPoint.setGravity(Gravity.CENTER);

        switch (pointModel.getStepPointType()) {
            case ICON:
                tvPoint.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
                tvPoint.setTextSize(16);
                tvPoint.setBackgroundColor(ColorPalette.getInstance().getTransparent());
                String text = "";
                switch (pointModel.getStepPointStatus()) {
                    default:
                        tvPoint.setTextSize(8);
                        text = getContext().getResources().getString(R.string.uikit_icon_stepsjiedian_xiao_weikaishi);
                        break;
                    case IN_PROGRESS:
                        text = getContext().getResources().getString(R.string.uikit_icon_stepsjiedian_zhong_jinhang);
                        break;
                    case FINISH:
                        text = getContext().getResources().getString(R.string.uikit_icon_stepsjiedian_zhong_wancheng);
                        break;
                    case ABNORMAL:
                        text = getContext().getResources().getString(R.string.uikit_icon_stepsjiedian_zhong_yichang);
                        break;
                }
                tvPoint.setText(text);
                tvPoint.setTextColor(colorPoint);
                break;
            case NUMBER:
                tvPoint.setCustomFontStyle(THFontStyle.TUHU_MEDIUM);
                tvPoint.setTextSize(12);
                tvPoint.setText(String.valueOf(position + 1));
                tvPoint.setTextColor(colorNumber);
                tvPoint.setBackground(DrawableUtil.getDrawableCircle(DensityUtils2.dp2px(POINT_DIAMETER), colorPoint, 0, 0));
                break;
            default:
                tvPoint.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
                tvPoint.setTextSize(8);
                tvPoint.setBackgroundColor(ColorPalette.getInstance().getTransparent());
                int idStrRes = pointModel.isSelected() ?
                        R.string.uikit_icon_stepsjiedian_zhong_weikaishi : R.string.uikit_icon_stepsjiedian_xiao_weikaishi;
                tvPoint.setText(getContext().getResources().getString(idStrRes));
                tvPoint.setTextColor(colorPoint);
                break;
        }
    }

    /**
     * Rebuilds everything: it clears the container and this scroll view, re-adds the container,
     * then adds each step in order. Ids are regenerated, so ids or views kept from an earlier
     * build no longer match. It returns early without step data, which is why setters called
     * before setStepData build nothing.
     */
    public void notifyDataSetChanged() {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "notifyDataSetChanged: stepData is null");
            return;
        }
        if (mCvContainer == null) {
            mCvContainer = new ConstraintLayout(getContext());
            mCvContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT));
        }

        mCvContainer.removeAllViews();
        // HorizontalScrollView accepts only one child, so its children are removed before the
        // container is added again, in case the container is already attached.
        removeAllViews();
        addView(mCvContainer);

        int size = mStepData.size();
        for (int i = 0; i < size; i++) {
            addPoint(i);
        }
        mCvContainer.requestLayout();
    }

    /**
     * Restyles step position in place from its current model without rebuilding the others: its
     * label, its point and, for positions above 0, the line leading into it. A position with no
     * stored id, such as -1, logs and returns before the list is read.
     */
    public void notifyItemChanged(int position) {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "notifyItemChanged: stepData is null");
            return;
        }
        if (mCvContainer == null) {
            Log.e(TAG, "notifyItemChanged: mCvContainer is null");
            return;
        }
        if (mViewIds == null) {
            Log.e(TAG, "scrollToSelectTag: mViewIds is null");
            return;
        }

        Integer textId = mViewIds.get(TEXT_KEY_PREFIX + position);
        Integer pointId = mViewIds.get(POINT_KEY_PREFIX + position);

        if (textId == null) {
            Log.e(TAG, "notifyItemChanged: textId is null");
            return;
        }
        if (pointId == null) {
            Log.e(TAG, "notifyItemChanged: pointId is null");
            return;
        }
        THStepPointModel pointModel = mStepData.get(position);
        THTextView tvText = mCvContainer.findViewById(textId);
        THTextView tvPoint = mCvContainer.findViewById(pointId);

        updatePointTextView(tvText, pointModel);
        updatePointView(tvPoint, pointModel, position);

        // Only the incoming line depends on this step here; the outgoing line, which reads this
        // status as the previous one, is refreshed by callers such as setStepPointType.
        if (position > 0) {
            Integer lineId = mViewIds.get(LINE_KEY_PREFIX + position);
            if (lineId == null) {
                Log.e(TAG, "notifyItemChanged: lineId is null");
                return;
            }
            View viewLine = mCvContainer.findViewById(lineId);
            viewLine.setBackground(getLineDrawable(position));
        }
    }

    /**
     * Centres the selected label with offset = label left - half this view's width + half the
     * label width. Example: label left 600, view width 1080, label width 216 gives 600 - 540 + 108
     * = 168. It reads getLeft and getWidth, so it gives useful values only after layout.
     */
    public void scrollToSelectIndex() {
        if (mStepData == null) {
            Log.e(TAG, "scrollToSelectIndex: mStepData is null");
            return;
        }
        if (mViewIds == null) {
            Log.e(TAG, "scrollToSelectIndex: mViewIds is null");
            return;
        }

        Integer textId = mViewIds.get(TEXT_KEY_PREFIX + mSelectedIndex);
        if (textId == null) {
            Log.e(TAG, "scrollToSelectIndex: textId is null");
            return;
        }
        THTextView tvText = mCvContainer.findViewById(textId);
        int offset = tvText.getLeft() - getWidth() / 2 + tvText.getWidth() / 2;

        // A scroll requested while another one is running or started is dropped, not queued. ofInt
        // animates the scrollX property from the current scroll position to the offset.
        if (mObjectAnimator != null && !mObjectAnimator.isRunning() && !mObjectAnimator.isStarted()) {
            mObjectAnimator = ObjectAnimator.ofInt(THStepView.this, "scrollX", getScrollX(), offset);
            mObjectAnimator.start();
            Log.e(TAG, "scrollToSelectIndex: scroll to select tag offset: " + offset);
        }
    }

    public void setOnStepClickListener(OnStepClickListener onStepClickListener) {
        this.mOnStepClickListener = onStepClickListener;
    }

    /**
     * Constraints are set only when views are created, so a new orientation needs a full rebuild.
     */
    public void setPointOrientationType(THStepPointOrientationType pointOrientationType) {
        this.mPointOrientationType = pointOrientationType;
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list, so setStepPointType and setStepSelected change the
     * caller's models directly. The selection index resets to -1, but the models keep their own
     * selected flags.
     */
    public void setStepData(List<THStepPointModel> stepData) {
        this.mStepData = stepData;
        mSelectedIndex = -1;
        // The adaptive width is computed only while mLineWidth is 0. Once it is set, later data
        // keeps it until setStepLineWidth changes it.
        if (mLineWidth == 0) {
            mLineWidth = getAdaptiveLineWidth();
        }
        notifyDataSetChanged();
    }

    /**
     * Resizes the existing line views in place without a rebuild, and the stored width also
     * applies to later rebuilds. Each line is handled in its own try block, so a failure on one
     * does not stop the rest.
     */
    public void setStepLineWidth(int width) {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "setStepLineWidth: stepData is null");
            return;
        }
        if (mCvContainer == null) {
            Log.e(TAG, "setStepLineWidth: mCvContainer is null");
            return;
        }
        if (ObjectUtil.checkNull(mViewIds)) {
            Log.e(TAG, "setStepLineWidth: mViewIds is null");
            return;
        }
        mLineWidth = width;
        for (int i = 0; i < mStepData.size(); i++) {
            try {
                Integer lineId = mViewIds.get(LINE_KEY_PREFIX + i);
                // 第一个点前没有连接线
                if (lineId == null) {
                    continue;
                }
                View view = mCvContainer.findViewById(lineId);
                if (view != null && view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) view.getLayoutParams()).width = width;
                    view.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only start and end become container padding. Top and bottom are stored and read by addPoint
     * as margins, which is why a rebuild follows.
     */
    public void setStepPadding(int start, int top, int end, int bottom) {
        if (mCvContainer == null) {
            Log.e(TAG, "setStepLineWidth: mCvContainer is null");
            return;
        }

        mCvContainer.setPadding(start, 0, end, 0);
        mPaddingTop = top;
        mPaddingBottom = bottom;
        notifyDataSetChanged();
    }

    /**
     * The index and both values are validated before anything changes, so an invalid call leaves
     * the model untouched.
     */
    public void setStepPointType(int position, THStepPointStatus stepPointStatus, THStepPointType stepPointType) {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "setStepPointType: stepData is null");
            return;
        }
        if (position < 0 || position >= mStepData.size()) {
            Log.e(TAG, "setStepPointType: index is out of range");
            return;
        }
        if (stepPointType == null) {
            Log.e(TAG, "setStepPointType: stepPointType is null");
            return;
        }
        if (stepPointStatus == null) {
            Log.e(TAG, "setStepPointType: stepPointStatus is null");
            return;
        }
        // The model is changed in place and this step is repainted, along with the next step
        // because the line after it also reads this status.
        mStepData.get(position).setStepPointType(stepPointType);
        mStepData.get(position).setStepPointStatus(stepPointStatus);

        notifyItemChanged(position);
        if (position + 1 < mStepData.size()) {
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Clears the old selection flag and repaints that step, then sets and repaints the new one.
     * With no previous selection, mSelectedIndex is -1, so the first notifyItemChanged finds no id
     * and only logs. Selecting the index that is already selected clears the same flag and sets it
     * again.
     */
    public void setStepSelected(int position) {
        if (ObjectUtil.checkNull(mStepData)) {
            Log.e(TAG, "setStepSelected: stepData is null");
            return;
        }

        if (position < 0 || position >= mStepData.size()) {
            Log.e(TAG, "setStepSelected: index is out of range");
            return;
        }

        if (mSelectedIndex != -1) {
            mStepData.get(mSelectedIndex).setSelected(false);
        }

        notifyItemChanged(mSelectedIndex);
        mSelectedIndex = position;
        mStepData.get(position).setSelected(true);

        notifyItemChanged(mSelectedIndex);

        hasScrolledToSelect = false;

        // Label positions are only known after layout, so the scroll waits for the next global
        // layout. The flag makes sure only one scroll happens, and each listener removes itself
        // on its first layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasScrolledToSelect) {
                    scrollToSelectIndex();
                    hasScrolledToSelect = true;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Switches the point diameter between 9 dp and 17 dp and rebuilds. The adaptive line width
     * depends on mPointSize, so while it is still 0 it is computed after the size change.
     */
    public void setStepSizeType(THStepPointSizeType stepSizeType) {
        if (stepSizeType == null) {
            Log.e(TAG, "setStepSizeType: sizeType is null");
            return;
        }
        mPointSize = DensityUtils2.dp2px(stepSizeType == THStepPointSizeType.SMALL ? SIZE_SMALL : SIZE_LARGE);
        if (mLineWidth == 0) {
            mLineWidth = getAdaptiveLineWidth();
        }
        notifyDataSetChanged();
    }
}
