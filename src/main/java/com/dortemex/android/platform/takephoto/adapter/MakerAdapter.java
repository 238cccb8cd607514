/*
 * Shows image markers as rows of the flaw-view layout. Each row has the marker name as its text,
 * and the marker's color tints both that text and the icon through a color filter.
 */
package com.dortemex.android.platform.takephoto.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.platform.takephoto.R;
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;

public class MakerAdapter extends BaseQuickAdapter<ImgMarkerModel, BaseViewHolder> {

    public MakerAdapter() {
        super(R.layout.platform_take_photo_item_flaw_view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgMarkerModel marker) {
        helper.setText(R.id.tv_flaw, marker.getMarkerName());
        // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB"; any other string throws IllegalArgumentException while the row is bound.
        helper.setTextColor(R.id.tv_flaw, Color.parseColor(marker.getColor()));
        ((ImageView) helper.getView(R.id.iv_icon)).setColorFilter(Color.parseColor(marker.getColor()));
    }
}
