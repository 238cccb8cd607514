/*
 * Binds each error label to one list row by putting the label's title into the tag text view. It
 * also registers the info view as a child-click target, so taps on it reach the adapter's
 * child-click listener.
 */
package com.dortemex.android.business.checkcar.takephoto.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.takephoto.model.GoodsInspectionErrorLabelModel;
import com.dortemex.android.lib.util.ObjectUtil;

import logging.Logger2;

public class GoodsInspectionAbnormalPointAdapter extends BaseQuickAdapter<GoodsInspectionErrorLabelModel, BaseViewHolder> {
    public GoodsInspectionAbnormalPointAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsInspectionErrorLabelModel item) {
        // A null item is logged and the row is left unbound, so that row keeps whatever text it
        // had before.
        if (ObjectUtil.checkNull(item)) {
            Logger2.e("GoodsInspectionAbnormalPointAdapter - item为空");
            return;
        }
        helper.setText(R.id.tv_bccgimt_tag_text, item.getTitle());
        helper.addOnClickListener(R.id.tv_bccgimt_tag_info);
    }
}
