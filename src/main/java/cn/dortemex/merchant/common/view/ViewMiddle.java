/*
 * A multi-select panel for three fixed comment ratings, each with an integer code. Taps toggle a
 * row's selection. The confirm button sends the codes of all selected rows to the listener. The
 * rows are built by initData before the layout is inflated, so the adapter receives them filled.
 * hide asks the listener to recover. setOnSelectListener must therefore be called before confirm
 * is pressed or hide runs, as neither checks for null.
 */
package cn.dortemex.merchant.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.CommentAdapter;
import cn.dortemex.merchant.shop.model.CommentModel;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewMiddle extends RelativeLayout implements ViewBaseAction {

	private OnSelectListener mOnSelectListener;

	public List<CommentModel> items = new ArrayList<CommentModel>();
	public CommentAdapter adapter;

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		// Runs before the adapter is created, and relies on the items initializer having already
		// produced an empty list.
		initData();

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_comment_kind_v2, this, true);

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_mid));

		RecyclerView listView 	= findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
		QMUIRoundButton qrb 	= findViewById(R.id.qrb_confirm);

		// Turning off vertical scrolling keeps the three rows fixed inside the panel instead of
		// letting the list scroll on its own.
		listView.setLayoutManager(new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});

		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		adapter.setNewData(items);

		// The lambda parameter hides the field, so this.adapter is used to refresh only the tapped
		// row after its flag flips.
		adapter.setOnItemClickListener((adapter, view, position) -> {
			items.get(position).setSelect(!items.get(position).isSelect());
			this.adapter.notifyItemChanged(position);
		});

		qrb.setOnClickListener(view -> {
			// Codes are collected in list order. For example, selecting the first and third rows
			// gives [1, 3], and selecting none gives an empty list.
			List<Integer> checkboxItems = new ArrayList<>();

			for (CommentModel item : items) {
				if (item.isSelect()) checkboxItems.add(item.getCode());
			}
			mOnSelectListener.getValue(checkboxItems);

			// Reports the click to the analytics helper after the listener has handled it.
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	/**
	 * Codes run from 1 to 3 in display order.
	 */
	private void initData() {
		items.add(new CommentModel("好评",1));
		items.add(new CommentModel("中评",2));
		items.add(new CommentModel("差评",3));
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(List<Integer> code);

		void recover();
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Unlike show, hiding always calls the listener.
		mOnSelectListener.recover();
	}

}
