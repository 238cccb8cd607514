/*
 * Shows each ImgMarkerModel as a row of item_flaw_view. convert delegates to bindMarker, which
 * puts the marker name in tv_flaw and applies the marker's color both to that text and, as a color
 * filter, to the iv_icon image.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.common_activity.takephoto.model.ImgMarkerModel;

public class MakerAdapter extends BaseQuickAdapter<ImgMarkerModel, BaseViewHolder> {

    public MakerAdapter(){
        super(R.layout.item_flaw_view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImgMarkerModel imgMarkerModel) {
        bindMarker(baseViewHolder, imgMarkerModel);
    }

    protected void bindMarker(BaseViewHolder baseViewHolder, ImgMarkerModel imgMarkerModel){
        baseViewHolder.setText(R.id.tv_flaw, imgMarkerModel.getMarkerName());
        // Color.parseColor throws IllegalArgumentException on a string it does not recognise, so
        // getColor must return a form it accepts, such as #RRGGBB.
        baseViewHolder.setTextColor(R.id.tv_flaw, Color.parseColor(imgMarkerModel.getColor()));
        ((ImageView)baseViewHolder.getView(R.id.iv_icon))
                .setColorFilter(Color.parseColor(imgMarkerModel.getColor()));
    }
}
