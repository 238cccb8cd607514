/*
 * Shows text capped at three lines, with a tap target that switches between the capped text and
 * the full text. setDesc stores the text and resets the flags. The next onLayout reads the
 * laid-out line count and either hides the tap target or posts an ExpandToggleTask, which sets the
 * line cap, arrow and label. A click only clears the flag and requests layout, so every toggle
 * goes through that same layout check.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * DESC： 展开查看详情，收起
 */
public class MoreTextView extends LinearLayout implements View.OnClickListener {
    private TextView contentView;
    private TextView operateView;
    private String expandText;
    private String collapseText;
    /**
     * Cleared by setDesc and by a click. While it is false, the next layout re-checks the line
     * count and, for long text, posts one toggle. It is set true first, so the relayout the toggle
     * causes cannot post another toggle.
     */
    private boolean measured;                        // 标志位，保证文本展开或收起的点击事件只被调用一次
    private static final int MAX_COLLAPSED_LINES = 3; // 默认折叠状态显示最大行数

    /**
     * Holds the next action rather than what is on screen: STATE_COLLAPSED means the toggle task
     * will cap the text, and STATE_EXPANDED means it will lift the cap.
     */
    private int state;                               // 0代表无，1代表展开，2代表折叠

    private static final int STATE_NONE = 0;
    private static final int STATE_EXPANDED = 1;
    private static final int STATE_COLLAPSED = 2;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapseText = context.getString(R.string.car_help_desc_collapse);
        expandText = context.getString(R.string.car_help_desc_expand);

        View root = inflate(context, R.layout.more_textview_layout, this);
        // inflate with a non-null parent attaches the layout and returns this view, so the top
        // padding of -1 is set on this MoreTextView itself.
        root.setPadding(0, -1, 0, 0);
		
        contentView = (TextView) root.findViewById(R.id.tv_content);
        operateView = (TextView) root.findViewById(R.id.tv_operate);
		operateView.setOnClickListener(this);
    }

    /**
     * @param sb 文本内容
     */
    public final void setDesc(CharSequence sb) {
        contentView.setText(sb);
        state = STATE_COLLAPSED;
        measured = false;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        measured = false;
        requestLayout();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!measured) {
            measured = true;
            // Example: text that wraps to five lines skips this branch and posts the toggle. Two
            // lines hide the tap target and set STATE_NONE, which the toggle task ignores.
            if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
                state = STATE_NONE;
                operateView.setVisibility(GONE);
                // Short text keeps a limit of four lines, one above the cap.
                contentView.setMaxLines(MAX_COLLAPSED_LINES + 1);
            } else {
                // Posted rather than run inline, so the cap and label change after the current
                // layout pass ends.
                post(new ExpandToggleTask());
            }
        }
    }

    class ExpandToggleTask implements Runnable {
        @Override
        public void run() {
            // Caps the text at three lines and shows the down arrow with the expand label. It then
            // flips state so the next toggle lifts the cap.
            if (state == STATE_COLLAPSED) {
                contentView.setMaxLines(MAX_COLLAPSED_LINES);
                operateView.setVisibility(View.VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.car_help_bottom_arrow);
                operateView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                operateView.setText(expandText);
                state = STATE_EXPANDED;
                
            } else if (state == STATE_EXPANDED) {
                // Integer.MAX_VALUE removes the line cap. The up arrow and collapse label follow,
                // and state flips back.
                contentView.setMaxLines(Integer.MAX_VALUE);
                operateView.setVisibility(View.VISIBLE);

                Drawable drawable = getResources().getDrawable(R.drawable.car_help_top_arrow);
                operateView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                operateView.setText(collapseText);
                state = STATE_COLLAPSED;
            }
        }
    }

}
