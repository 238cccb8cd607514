/*
 * A single-choice panel of three fixed display-filter labels. It inflates the same list layout as
 * the left panel, with a right-side background. Each tapped row's position and label go to the
 * listener.
 */
package cn.dortemex.merchant.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.RightKindAdapter;

public class ViewRight extends RelativeLayout implements ViewBaseAction {
	private OnSelectListener mOnSelectListener;
	/**
	 * The array order sets the position reported to the listener, from 0 to 2.
	 */
	public final String items[] = { "全部显示", "仅显示未回复评价", "仅显示已回复评价" };
	public RightKindAdapter adapter;

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_comment_kind, this, true);

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_right));

		ListView listView = (ListView) this.findViewById(R.id.listView);

		// Unlike the left panel, this adapter takes no comment statistics, only the labels and the
		// two drawables.
		adapter = new RightKindAdapter(context, items,
				R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14);
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(new RightKindAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Taps before a listener is set are dropped. Otherwise the label is looked up by
				// the adapter's position.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(position, items[position]);
				}
			}
		});

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(int position, String showText);
	}

	/**
	 * Showing and hiding need no work here, so both callbacks are empty.
	 */
	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
