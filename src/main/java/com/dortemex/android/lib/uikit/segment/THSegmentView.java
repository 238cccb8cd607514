/*
 * A segmented control of up to five buttons laid out in a single grid row, with a rounded white
 * indicator that slides under the selected button. The constructor builds the button list from XML
 * attributes, inflates the layout and wires the RecyclerView to its adapter, then pushes segment
 * type, size type and badge spacing into the adapter. onMeasure works out the indicator's width
 * from the view width and button count, and its x from selectedPosition. An item click animates
 * indicatorX with a Scroller, computeScroll copies each step into indicatorX, and onDraw paints
 * the indicator.
 */
package com.dortemex.android.lib.uikit.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.segment.enumtype.THSegmentSizeType;
import com.dortemex.android.lib.uikit.segment.enumtype.THSegmentType;
import com.dortemex.android.lib.uikit.segment.model.THSegmentModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class THSegmentView extends FrameLayout {

    /**
     * Duration of the indicator slide in milliseconds, the unit Scroller.startScroll takes.
     */
    private static final int SCROLL_DURATION = 300;
    private final String tag = this.getClass().getName();
    /**
     * Button models shared with the adapter; setSegmentButton replaces the list and hands the new
     * one to the adapter.
     */
    private List<THSegmentModel> buttons;
    private int selectedPosition = 0;
    private THSegmentSizeType sizeType;
    private THSegmentType segmentType;
    private int badgeSpacing;
    private RecyclerView recyclerView;
    private THSegmentAdapter adapter;
    private int indicatorWidth;
    /**
     * Left edge of the indicator in pixels, set by onMeasure and, during an animation, by
     * computeScroll.
     */
    private int indicatorX;
    private Scroller scroller;
    private Paint paint;
    private RectF indicatorRect;

    public THSegmentView(Context context) {
        this(context, null);
    }

    public THSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
        this.initViews();
        // initAttributes ran before the adapter existed, so the values it read are pushed into the
        // adapter here, after initViews.
        this.setSegmentType(segmentType);
        this.setSizeType(this.sizeType);
        this.setBadgeSpacing(this.badgeSpacing);
        this.notifyDataSetChanged();
    }

    private void drawIndicator(Canvas canvas) {
        int space = DensityUtils2.dp2px(4.0F);
        // Covers the indicator's slot horizontally and the view height less 2dp at top and bottom,
        // with 4dp corner radii.
        indicatorRect.set(indicatorX, DensityUtils2.dp2px(2.0F), indicatorX + indicatorWidth, getMeasuredHeight() - DensityUtils2.dp2px(2.0F));
        canvas.drawRoundRect(indicatorRect, space, space, paint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.buttons = new ArrayList<>();
        //默认的样式
        this.sizeType = THSegmentSizeType.LARGE;
        this.segmentType = THSegmentType.TEXT;
        // The default badge spacing is negative 4dp, the same value used as the attribute
        // fallback.
        this.badgeSpacing = -DensityUtils2.dp2px(4.0F);
        String firstButton = "";
        String secondButton = "";
        String thirdButton = "";
        String fourthButton = "";
        String fifthButton = "";
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THSegmentView);
            if (typedArray != null) {
                this.sizeType = THSegmentSizeType.getType(typedArray.getInt(R.styleable.THSegmentView_uikitSegmentSizeType, 0));
                this.segmentType = THSegmentType.getType(typedArray.getInt(R.styleable.THSegmentView_uikitSegmentType, 0));
                this.badgeSpacing = typedArray.getDimensionPixelOffset(R.styleable.THSegmentView_uikitSegmentBadgeSpacing, -DensityUtils2.dp2px(4.0F));
                firstButton = typedArray.getString(R.styleable.THSegmentView_uikitSegmentFirstButton);
                secondButton = typedArray.getString(R.styleable.THSegmentView_uikitSegmentSecondButton);
                thirdButton = typedArray.getString(R.styleable.THSegmentView_uikitSegmentThirdButton);
                fourthButton = typedArray.getString(R.styleable.THSegmentView_uikitSegmentFourthButton);
                fifthButton = typedArray.getString(R.styleable.THSegmentView_uikitSegmentFifthButton);
                typedArray.recycle();
            }
        }
        // Buttons are added in attribute order, and only when ObjectUtil.checkNotNull accepts
        // them, so a skipped middle attribute shifts later buttons to lower positions.
        if (ObjectUtil.checkNotNull(firstButton)) {
            this.buttons.add(new THSegmentModel(firstButton));
        }
        if (ObjectUtil.checkNotNull(secondButton)) {
            this.buttons.add(new THSegmentModel(secondButton));
        }
        if (ObjectUtil.checkNotNull(thirdButton)) {
            this.buttons.add(new THSegmentModel(thirdButton));
        }
        if (ObjectUtil.checkNotNull(fourthButton)) {
            this.buttons.add(new THSegmentModel(fourthButton));
        }
        if (ObjectUtil.checkNotNull(fifthButton)) {
            this.buttons.add(new THSegmentModel(fifthButton));
        }
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.uikit_tuhu_layout_segment, this, true);
        indicatorRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white100));
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        scroller = new Scroller(getContext(), new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        this.setBackground(DrawableUtil.getDrawable(getResources().getDimensionPixelOffset(R.dimen.uikit_th_corner_dp_4),
                getResources().getColor(R.color.gray100), 0, 0));
        this.recyclerView = this.findViewById(R.id.rv_utls_button_list);
        this.adapter = new THSegmentAdapter(this.buttons);
        this.adapter.setOnItemClickListener(new THSegmentAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Slides to the new slot's left edge, which is 2dp plus one indicator width per
                // position. The old position is refreshed before selectedPosition changes and the
                // new one after, so both rows are redrawn.
                scrollIndicatorTo(DensityUtils2.dp2px(2.0F) + indicatorWidth * position);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
        // The grid has one span per button, so with vertical orientation all buttons sit in one
        // row; with no buttons, no layout manager is set here.
        if (ObjectUtil.checkNotNull(this.buttons) && this.buttons.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                    ObjectUtil.checkNotNull(this.buttons) ? this.buttons.size() : 1, GridLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(this.adapter);
    }

    private void scrollIndicatorTo(int newIndicatorX) {
        // Starts from the current indicatorX and moves by the difference, so a click during an
        // animation continues from wherever the indicator is.
        scroller.startScroll(indicatorX, 0, newIndicatorX - indicatorX, 0, SCROLL_DURATION);
        // Invalidation leads to a draw, and computeScroll advances the animation during that draw.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame copies the scroller's current x into indicatorX and invalidates again, until
        // the scroll has finished.
        if (scroller.computeScrollOffset()) {
            indicatorX = scroller.getCurrX();
            postInvalidate();
        }
    }

    /**
     * 刷新列表
     */
    public void notifyDataSetChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新指定的item
     *
     * @param position
     */
    public void notifyItemChanged(int position) {
        // Positions outside the adapter's range, such as -1, are ignored.
        if (this.adapter != null && position >= 0 && position < this.adapter.getItemCount()) {
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw runs onDraw before drawing children, so the indicator sits beneath the button
        // items.
        super.onDraw(canvas);
        // 绘制滚动条
        this.drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        // Icon segments get a fixed width of 52dp when small and 76dp otherwise, replacing the
        // width FrameLayout measured.
        if (this.segmentType == THSegmentType.ICON) {
            if (this.sizeType == THSegmentSizeType.SMALL) {
                width = DensityUtils2.dp2px(52.0F);
            } else {
                width = DensityUtils2.dp2px(76.0F);
            }
            this.setMeasuredDimension(width, this.getMeasuredHeightAndState());
            Log.d(tag, "width = " + width);
        } else {
            width = this.getMeasuredWidth();
        }
        if (ObjectUtil.checkNotNull(this.buttons)) {
            int indicatorPadding = DensityUtils2.dp2px(4.0F);
            // Each slot is (width - 4dp) / button count and starts 2dp in, matching the click
            // handler. Example: with 4dp = 12px and 2dp = 6px, a 300px view with three buttons
            // gives 96px slots, and selected position 2 puts indicatorX at 198.
            indicatorWidth = (width - indicatorPadding) / buttons.size();
            // indicatorX is worked out again from selectedPosition on every measure, so a layout
            // pass places the indicator at the selected slot without animation.
            indicatorX = DensityUtils2.dp2px(2.0F) + indicatorWidth * selectedPosition;
        }

    }

    /**
     * 设置角标数
     *
     * @param position
     * @param badgeNumber
     */
    public void setBadgeNumber(int position, int badgeNumber) {
        if (!ObjectUtil.checkNotNull(this.buttons)) {
            return;
        }
        // Out-of-range positions are ignored; a valid one updates the model and refreshes only
        // that row.
        if (position >= 0 && position < this.buttons.size()) {
            this.buttons.get(position).setBadgeNumber(badgeNumber);
            this.notifyItemChanged(position);
        }
    }

    /**
     * 设置角标和字体的距离，类型 Dimension 的 pixel
     *
     * @param spacing
     */
    public void setBadgeSpacing(int spacing) {
        // Stored even before the adapter exists, so the constructor can apply it later.
        this.badgeSpacing = spacing;
        if (this.adapter != null) {
            this.adapter.setBadgeSpacing(spacing);
            this.notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(SelectListener listener) {
        // The listener is held by the adapter, not by this view.
        if (this.adapter != null) {
            this.adapter.setOnSelectListener(listener);
        }
    }

    /**
     * 设置分段文字
     *
     * @param texts
     */
    public void setSegmentButton(String[] texts) {
        if (!ObjectUtil.checkNotNull(texts)) {
            return;
        }
        this.buttons = new ArrayList<>();
        // Only the first five texts are used; extra entries are dropped.
        int legTemp = Math.min(texts.length, 5);
        for (int i = 0; i < legTemp; i++) {
            this.buttons.add(new THSegmentModel(texts[i]));
        }
        if (this.recyclerView != null && this.adapter != null) {
            this.adapter.setList(buttons);
            // A new grid manager is needed because the span count must match the new button count.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                    ObjectUtil.checkNotNull(this.buttons) ? this.buttons.size() : 1, GridLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置类型：文字类型和图标类型，默认文字类型
     * {@link THSegmentType#TEXT and THSegmentType#ICON}
     *
     * @param segmentType
     */
    public void setSegmentType(THSegmentType segmentType) {
        this.segmentType = segmentType;
        if (this.adapter != null) {
            this.adapter.setSegmentType(segmentType);
        }
    }

    /**
     * 设置选中的分段项
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        if (this.adapter != null) {
            // Updates both this view's selection and the adapter's, then rebinds all rows; the
            // indicator is not moved here, and onMeasure later places it from selectedPosition.
            this.selectedPosition = position;
            this.adapter.setSelectedPosition(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置尺寸分段控件尺寸：小尺寸、大尺寸，默认大尺寸
     * {@link THSegmentSizeType#LARGE and THSegmentSizeType#SMALL}
     *
     * @param sizeType
     */
    public void setSizeType(THSegmentSizeType sizeType) {
        this.sizeType = sizeType;
        if (this.adapter != null) {
            this.adapter.setSizeType(sizeType);
        }
    }

    /**
     * 单选监听
     */
    public interface SelectListener {
        /**
         * 选择item
         */
        void onSelect(int selectItemIndex, int preSelectedItemIndex);
    }

}
