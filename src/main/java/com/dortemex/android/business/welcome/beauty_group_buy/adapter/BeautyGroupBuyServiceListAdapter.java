/*
 * Renders each beauty service card with its name, recommended car, adaptive car and a nested,
 * non-scrolling list of products. Each bind builds a fresh product adapter over the card's
 * products. A product tap toggles selection in that adapter, redraws it and calls the listener
 * given at construction, so the owner can react to the change.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.BeautyGroupBuyActivity;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyGroupBuyServiceModel;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

/**
 * 选择创建美容
 */
public class BeautyGroupBuyServiceListAdapter extends BaseQuickAdapter<BeautyGroupBuyServiceModel, BaseViewHolder> {

    /**
     * Called after every product tap. It is used without a null check, so the constructor needs a
     * non-null listener.
     */
    private BeautyGroupBuyActivity.SelectChangeListener selectListener;

    public BeautyGroupBuyServiceListAdapter(BeautyGroupBuyActivity.SelectChangeListener selectListener) {
        super(R.layout.item_beauty_group_buy_service);
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyGroupBuyServiceModel item) {

        helper.setText(R.id.tv_service_name, item.getProductName());

        helper.setText(R.id.tv_recommend, "推荐：" + item.getRecommendationCar());

        helper.setText(R.id.tv_adapt_car, "适配：" + item.getAdaptiveCar());

        RecyclerView rvBeautyProduct = helper.getView(R.id.rv_beauty_product);
        // The inner list never scrolls vertically and leaves scrolling to the outer list.
        rvBeautyProduct.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Recycled card views keep their decoration, so the count check prevents a second 16f
        // spacing being stacked on each rebind.
        if (rvBeautyProduct.getItemDecorationCount() == 0) {
            rvBeautyProduct.addItemDecoration(new SpaceItemDecoration(16f, Decoration.BOTTOM_NEED_TOP_SPACE));
        }
        // A new adapter on each bind means its selectPos starts at -1, while the row icons come
        // from the products' own select flags.
        BeautyGroupBuyProductAdapter adapter = new BeautyGroupBuyProductAdapter();
        adapter.setOnItemClickListener(
            (baseQuickAdapter, view, i) -> onProductClick(adapter, baseQuickAdapter, view, i));

        rvBeautyProduct.setAdapter(adapter);

        adapter.setNewData(item.getProducts());
    }

    private void onProductClick(BeautyGroupBuyProductAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view,
                                int i) {

        // Tapping the selected index clears the selection, and any other index selects that item.
        // Example: with selectPos 2, tapping 2 gives -1 and tapping 0 gives 0.
        adapter.setSelectPos(i == adapter.getSelectPos() ? -1 : i);
        adapter.notifyDataSetChanged();

        this.selectListener.changeSelect();
    }

}
