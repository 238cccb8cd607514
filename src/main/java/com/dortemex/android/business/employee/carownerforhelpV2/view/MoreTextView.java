/*
 * A text block with a toggle button that shows either three lines or all lines of a description.
 * setDesc stores the text and requests layout. onLayout then checks the line count once per
 * request: it hides the toggle when three lines suffice, or else posts ExpandToggle, which applies
 * one step and flips state. A click clears lineCheckDone and requests layout again, so every
 * toggle passes through the same onLayout check.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.employee.R;

/**
 * 适用于有展开收起功能的TextView
 */

@SuppressWarnings("ALL")
public class MoreTextView extends LinearLayout implements View.OnClickListener {
	/**
	 * state does not name what is on screen but which branch ExpandToggle takes next.
	 * STATE_COLLAPSED leads to the three-line view, STATE_EXPANDED to the full view, and
	 * STATE_NONE to neither.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_EXPANDED = 1;
	private static final int STATE_COLLAPSED = 2;

	private static final int COLLAPSED_LINES = 3;

	private TextView contentView;
	private TextView operateView;
	private String collapseText;
	private String expandText;

	private int state;

	/**
	 * Limits the line check to one onLayout pass per setDesc or click; without it, every layout
	 * pass would post another toggle.
	 */
	private boolean lineCheckDone;

	public MoreTextView(Context context) {
		this(context, null);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		collapseText = context.getString(R.string.car_help_desc_collapse);
		expandText = context.getString(R.string.car_help_desc_expand);

		View view = View.inflate(context, R.layout.more_textview_layout, this);
		// Inflating with this as the root returns this layout itself, so the -1 top padding
		// applies to MoreTextView.
		view.setPadding(0,-1,0,0);

		contentView = findViewById(R.id.tv_content);
		operateView = findViewById(R.id.tv_operate);

		operateView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// 重新检查行数并切换展开收起状态
		lineCheckDone = false;
		// The visible change happens in ExpandToggle, which the next onLayout posts if the text
		// still counts more than three lines.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!lineCheckDone) {
			lineCheckDone = true;
			// A count of three or fewer means the text fits and no toggle is needed. For example,
			// 2 lines hides the button, while 5 lines posts ExpandToggle.
			if (contentView.getLineCount() <= COLLAPSED_LINES) {
				state = STATE_NONE;
				operateView.setVisibility(GONE);
				contentView.setMaxLines(COLLAPSED_LINES + 1);
			} else {
				// Enable the toggle:
				post(new ExpandToggle());
			}
		}
	}

	/**
	 * 设置显示的内容
	 *
	 * @param desc 显示的内容
	 */
	public final void setDesc(CharSequence desc) {
		contentView.setText(desc);
		// With up to four lines allowed, onLayout can count more than three lines for a longer
		// text and enable the toggle.
		contentView.setMaxLines(COLLAPSED_LINES + 1);
		state = STATE_COLLAPSED;
		lineCheckDone = false;
		requestLayout();
	}

	/**
	 * Posted rather than run inline, so maxLines and visibility change after the current layout
	 * pass finishes. Each run applies one step and flips state.
	 */
	class ExpandToggle implements Runnable {
		@Override
		public void run() {
			// In this branch the text shows three lines and the button reads expand with a down
			// arrow.
			if (state == STATE_COLLAPSED) {
				contentView.setMaxLines(COLLAPSED_LINES);
				operateView.setVisibility(View.VISIBLE);
				// 设置右边图标为向下箭头
				Drawable expandDrawable = getResources().getDrawable(R.drawable.car_help_bottom_arrow);
				operateView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);
				operateView.setText(expandText);
				state = STATE_EXPANDED;
			} else if (state == STATE_EXPANDED) {

				// Integer.MAX_VALUE removes the line limit, so the whole description shows with
				// the collapse label and an up arrow.
				contentView.setMaxLines(Integer.MAX_VALUE);
				operateView.setVisibility(VISIBLE);
				// 设置右边箭头向上箭头
				Drawable expandDrawable = getResources().getDrawable(R.drawable.car_help_top_arrow);
				operateView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);
				operateView.setText(collapseText);
				state = STATE_COLLAPSED;
			}
		}
	}

}
