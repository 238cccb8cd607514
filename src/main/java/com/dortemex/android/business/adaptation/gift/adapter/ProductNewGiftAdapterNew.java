package com.dortemex.android.business.adaptation.gift.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.ProductGift;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * Binds one ProductGift row for the nested list that ProductGiftActivityAdapter builds under each
 * activity. A tagged gift gets a rounded "赠" tag and its SKU name; otherwise both are hidden. A
 * description that passes ObjectUtil.checkNotNull is shown with its title in front.
 */
public class ProductNewGiftAdapterNew extends BaseQuickAdapter<ProductGift, BaseViewHolder> {

    public ProductNewGiftAdapterNew(){
        super(R.layout.item_product_new_gift_new);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder baseViewHolder, ProductGift item) {

        MaintenanceTag tag = item.getTag();
        if(tag != null){
            JKRoundTextView tv_tags = baseViewHolder.getView(R.id.tv_tag);
            // The name view is set only in this branch, so the SKU name appears only for gifts
            // that carry a tag.
            TextView tv_names = baseViewHolder.getView(R.id.tv_name);

            // A missing text color or border color falls back to #FF270A, and a missing background
            // color falls back to the white color resource.
            tv_tags.setTextColor(Color.parseColor(ObjectUtil.checkNotNull(tag.getTagColor())? tag.getTagColor() : "#FF270A"));

            tv_tags.getDelegate().setCornerRadius(2);
            tv_tags.getDelegate().setStrokeWidth(1);

            // Color.parseColor throws IllegalArgumentException for an unparsable string, and
            // nothing in this method catches it, so a bad tag color ends the bind with that
            // exception.
            tv_tags.getDelegate().setBackgroundColor(ObjectUtil.checkNotNull(tag.getTagBackGroundColor())? Color.parseColor(tag.getTagBackGroundColor()) : mContext.getResources().getColor(R.color.white));
            tv_tags.getDelegate().setStrokeColor(ObjectUtil.checkNotNull(tag.getTagBorderColor()) ? Color.parseColor(tag.getTagBorderColor()) : Color.parseColor("#FF270A"));

            tv_tags.setText("赠");
            tv_names.setText(item.getSkuName());
            // Here true makes the view visible, and the tag and name are always shown or hidden as
            // a pair.
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setGone(R.id.tv_name, true);
        }else{
            baseViewHolder.setGone(R.id.tv_tag, false);
            baseViewHolder.setGone(R.id.tv_name, false);
        }


        if(ObjectUtil.checkNotNull(item.getDescription())){
            // The title, when present, is shown in front of the description text.
            baseViewHolder.setText(R.id.tv_description, (item.getDescriptionTitle() != null ? item.getDescriptionTitle() : "") + item.getDescription());
            baseViewHolder.setGone(R.id.tv_description, true);
        }else{
            baseViewHolder.setGone(R.id.tv_description, false);
        }
    }
}
