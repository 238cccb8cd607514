/*
 * Binds each CommentModel to a single text item, showing its name and switching the item's
 * background between a selected and an unselected drawable by the model's select flag.
 */
package com.dortemex.android.business.shop.shop.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.CommentModel;

public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {


    public CommentAdapter() {
        super(R.layout.choose_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentModel item) {
        // Both branches set a background, so a recycled view never keeps the previous row's
        // selection look.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tv_item, R.drawable.choose_item_right);
        } else {
            helper.setBackgroundRes(R.id.tv_item, R.drawable.choose_eara_item_selector);
        }
        helper.setText(R.id.tv_item, item.getName());
    }


}
