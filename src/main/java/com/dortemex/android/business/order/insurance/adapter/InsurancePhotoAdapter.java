/*
 * Binds each insurance image requirement to a row: name, remark and example image, then either an
 * add-photo area or the uploaded photo, chosen by whether the item has a URL. Child clicks on the
 * example, the add area, the photo and the delete button are registered on every bind, for the
 * host's child click listener. The editable flag from setCanEdit is read only during binding, so
 * rows already on screen change only after a refresh.
 */
package com.dortemex.android.business.order.insurance.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.insurance.model.InsuranceImgModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class InsurancePhotoAdapter extends BaseQuickAdapter<InsuranceImgModel, BaseViewHolder> {

    private boolean editable;

    public InsurancePhotoAdapter() {
        super(R.layout.item_insurance_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceImgModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // In this library setGone(id, true) shows the view and false hides it, so the required
        // marker shows only when isRequired is 1.
        helper.setGone(R.id.tv_require, item.getIsRequired() == 1);
        helper.setText(R.id.tv_remark, item.getRemark());
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_example_img), item.getDemoUrl());
        helper.addOnClickListener(R.id.fl_example_img);
        helper.addOnClickListener(R.id.ll_add_photo);
        helper.addOnClickListener(R.id.iv_show_img);
        helper.addOnClickListener(R.id.delete_img);

        // A null or empty URL also resets the photo view to the default drawable, so a recycled
        // row drops an earlier image.
        if (TextUtils.isEmpty(item.getUrl())) {
            helper.setGone(R.id.rl_show_photo, false);
            helper.setGone(R.id.ll_add_photo, true);
            helper.setImageResource(R.id.iv_show_img, R.drawable.business_order_pic_default);
        } else {
            helper.setGone(R.id.rl_show_photo, true);
            helper.setGone(R.id.ll_add_photo, false);
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_show_img), item.getUrl());
        }

        if (editable) {
            helper.setGone(R.id.delete_img, true);
            helper.setGone(R.id.iv_add_photo, true);
            helper.setGone(R.id.tv_add_photo, true);
        } else {
            helper.setGone(R.id.delete_img, false);
            helper.setGone(R.id.iv_add_photo, false);
            helper.setGone(R.id.tv_add_photo, false);
        }
    }

    public void setCanEdit(boolean isEdit) {
        editable = isEdit;
    }
}
