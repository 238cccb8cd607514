/*
 * Binds image marker models into a list whose row layout is chosen by the caller, writing each
 * marker's name into the tv_maker text view.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.platform.takephoto.model.ImgMarkerModel;

/**
 * 图片标记名称列表适配器
 */
public class MakerNewAdapter extends BaseQuickAdapter<ImgMarkerModel, BaseViewHolder> {

    /**
     * No data is passed here, so rows appear only once data is set on the adapter.
     */
    public MakerNewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImgMarkerModel item) {
        helper.setText(R.id.tv_maker, item.getMarkerName());
    }
}
