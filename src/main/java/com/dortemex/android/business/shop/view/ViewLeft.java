/*
 * Picker panel that inflates a list layout, fills it through RatingFilterAdapter with the six
 * fixed labels in items plus the rating detail, and reports a tapped row's index and label to the
 * OnSelectListener. Implementing ViewVisibility lets ExpandTabView call show and hide on it, which
 * do nothing here.
 */
package com.dortemex.android.business.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.RatingFilterAdapter;
import com.dortemex.android.business.shop.shop.model.ShopRatingInfo;

public class ViewLeft extends RelativeLayout implements ViewVisibility{
    private OnSelectListener onSelectListener;
    /**
     * Row order here is the position the adapter reports and the listener receives.
     */
    public final String items[] = {"全部业务", "轮胎", "保养", "美容","安装","钣喷"};

    /**
     * Empty detail until setShopCommentDetails replaces it.
     */
    public ShopRatingInfo detail = new ShopRatingInfo();

    public RatingFilterAdapter adapter;

    public ViewLeft(Context context) {
        super(context);
        initView(context);
    }

    public ViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {


        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_comment_kind, this, true);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
        ListView listView = (ListView) findViewById(R.id.listView);

        adapter = new RatingFilterAdapter(context,items,detail,R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14f);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> onKindItemClick(view, position));

    }

    /**
     * position indexes items directly, so it must be one of its six rows; without a listener the
     * tap is ignored.
     */
    private void onKindItemClick(View view, int position) {
        if (onSelectListener != null) {
            onSelectListener.getValue(position, items[position]);
        }

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Replaces the field and hands the same object to the adapter.
     */
    public void setShopCommentDetails(ShopRatingInfo shopRatingInfo){
        detail = shopRatingInfo;
        adapter.setShopCommentDetail(shopRatingInfo);
    }

    public interface OnSelectListener {
        public void getValue(int position, String showText);
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }
}
