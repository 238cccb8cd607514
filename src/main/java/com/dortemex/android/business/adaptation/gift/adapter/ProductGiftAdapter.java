/*
 * Binds one maintenance product gift row: an optional colored tag, the display name and an
 * optional description. In this adapter library setGone(id, true) makes the view visible and false
 * makes it gone, so each branch below either shows or hides its view.
 */
package com.dortemex.android.business.adaptation.gift.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class ProductGiftAdapter extends BaseQuickAdapter<MaintenanceProductGift, BaseViewHolder> {

    public ProductGiftAdapter(){
        super(R.layout.item_product_gift);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder baseViewHolder, MaintenanceProductGift item) {

        MaintenanceTag tag = item.getTag();
        if(tag != null){
            try {
                // Color.parseColor throws IllegalArgumentException for a string it can't parse,
                // and the rest of the try block is then skipped, so the tag keeps whatever colors
                // it already had.
                int tag_color = Color.parseColor(tag.getTagColor());
                int tag_bg_color = Color.parseColor(tag.getTagBackGroundColor());
                // mutate gives this view its own drawable state, so recoloring one row does not
                // recolor other views that share the background. The cast requires the background
                // to be a GradientDrawable.
                GradientDrawable tv_tag_shape = (GradientDrawable) baseViewHolder.getView(R.id.tv_tag).getBackground().mutate();
                // A zero-width stroke draws no border, so only the fill color shows.
                tv_tag_shape.setStroke(0, tag_bg_color);
                tv_tag_shape.setColor(tag_bg_color );

                baseViewHolder.setTextColor(R.id.tv_tag, tag_color);
            }catch (Exception e){
                // The error is reported only when an ITrackUsabilityDispatch service is
                // registered. Either way, the tag text is still set and shown below.
                if(THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
            baseViewHolder.setText(R.id.tv_tag, tag.getTag());
            baseViewHolder.setGone(R.id.tv_tag,true);
        }else{
            baseViewHolder.setGone(R.id.tv_tag, false);
        }

        baseViewHolder.setText(R.id.tv_name, item.getDisplayName());

        if(ObjectUtil.checkNotNull(item.getDescription())){
            // The title, when present, is shown ahead of the description; the description is
            // always shown.
            baseViewHolder.setText(R.id.tv_description, (item.getDescriptionTitle() != null ? item.getDescriptionTitle() : "") + item.getDescription());
            baseViewHolder.setGone(R.id.tv_description,true);
        }else{
            baseViewHolder.setGone(R.id.tv_description, false);
        }
    }
}
