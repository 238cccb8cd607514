/*
 * Binds each gift activity row: a numbered title built from the model's position and name, plus a
 * nested vertical list of its product gifts drawn by ProductNewGiftAdapterNew. The title is hidden
 * while setActivityCount has reported one activity or fewer.
 */
package com.dortemex.android.business.adaptation.gift.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.util.ChineseNumberConverter;

public class ProductGiftActivityAdapter extends BaseQuickAdapter<GiftActivityModel, BaseViewHolder> {

    /**
     * Defaults to 0, so titles stay hidden until setActivityCount receives a value above 1.
     */
    private int activityCount;

    public ProductGiftActivityAdapter() {
        super(R.layout.item_product_gift_activity);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder baseViewHolder, GiftActivityModel giftActivityModel) {
        TextView tv_activity_name = baseViewHolder.getView(R.id.tv_activity_name);
        // The text is "活动", then the position passed through ChineseNumberConverter, then a
        // full-width colon, then the activity name.
        tv_activity_name.setText("活动"+ ChineseNumberConverter.arabicNumToChineseNum(giftActivityModel.getPosition()) +"："+giftActivityModel.getName());

        // 如果只有一个活动时，隐藏活动名称
        if (activityCount <= 1) {
            tv_activity_name.setVisibility(View.GONE);
        }

        // Each bind creates a new adapter and LinearLayoutManager for the row's RecyclerView,
        // replacing whatever the recycled holder had.
        ProductNewGiftAdapterNew productGiftAdapterNew = new ProductNewGiftAdapterNew();
        productGiftAdapterNew.setNewData(giftActivityModel.getProductGifts());

        RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(productGiftAdapterNew);
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }
}
