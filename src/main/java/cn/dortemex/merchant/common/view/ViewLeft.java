/*
 * A filter panel that lists fixed category labels and passes the tapped row's position and label
 * to a listener. The view inflates its layout, then binds a LeftKindAdapter to the list. Comment
 * statistics can be passed to the adapter later through setShopCommentDetails.
 */
package cn.dortemex.merchant.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.LeftKindAdapter;

import com.dortemex.android.business.homepage.model.CommentStatistics;

public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	private OnSelectListener mOnSelectListener;
	/**
	 * The index of each label is the position reported to the listener.
	 */
	public final String items[] = { "全部业务", "轮胎", "保养", "美容", "安装", "钣喷" };
	public LeftKindAdapter adapter;
	/**
	 * The field initializer runs before the constructor calls init, so the adapter is first built
	 * with this empty instance rather than null.
	 */
	public CommentStatistics mShopCommentDetail = new CommentStatistics();

	/**
	 * Replaces the statistics and hands them to the adapter. The adapter already exists, because
	 * every constructor runs init first.
	 */
	public void setShopCommentDetails(CommentStatistics mShopCommentDetail) {
		this.mShopCommentDetail = mShopCommentDetail;
		adapter.setShopCommentDetail(this.mShopCommentDetail);
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_comment_kind, this, true);

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_left));

		ListView listView = (ListView) this.findViewById(R.id.listView);

		adapter = new LeftKindAdapter(context, items,mShopCommentDetail,
				R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14);
		listView.setAdapter(adapter);

		// The position comes from the adapter and indexes items to get the label. With no listener
		// set, taps are ignored.
		adapter.setOnItemClickListener((view, position) -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(position, items[position]);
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
	 * Both visibility callbacks do nothing for this panel.
	 */
	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
