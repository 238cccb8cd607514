/*
 * Binds parts as rows with a name and a repaired-part photo slot. An empty photo shows a
 * take-photo placeholder and hides the delete button, while a present photo is loaded with its
 * delete button shown.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.RubCasuallyPartModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import org.jetbrains.annotations.NotNull;

public class OrderRubCasuallyPartAdapter extends BaseQuickAdapter<RubCasuallyPartModel, BaseViewHolder> {

    public OrderRubCasuallyPartAdapter() {
        super(R.layout.order_item_rub_casually_part);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RubCasuallyPartModel model) {

        // A missing part name writes an empty string so a recycled row drops the old name.
        if (ObjectUtil.checkNull(model.getPartName())) {
            baseViewHolder.setText(R.id.tv_name, "");
        } else {
            baseViewHolder.setText(R.id.tv_name, model.getPartName());
        }

        if (TextUtils.isEmpty(model.getRepairedImage())) {
            baseViewHolder.getView(R.id.iv_delete_img).setVisibility(View.GONE);
            baseViewHolder.setImageResource(R.id.iv_img, R.drawable.business_order_icon_standard_take_photo);
        } else {
            baseViewHolder.getView(R.id.iv_delete_img).setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(R.id.iv_img), model.getRepairedImage());
        }
        // Taps on the photo and on the delete button are registered on every bind, including
        // placeholder rows, for the adapter's item child click listener.
        baseViewHolder.addOnClickListener(R.id.iv_img);
        baseViewHolder.addOnClickListener(R.id.iv_delete_img);
    }
}
