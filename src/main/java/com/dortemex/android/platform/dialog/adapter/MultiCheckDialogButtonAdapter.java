/*
 * Renders a row of dialog buttons from MultiCheckButtonModel items, colouring highlighted buttons
 * differently and forwarding button taps as child clicks.
 */
package com.dortemex.android.platform.dialog.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.platform.dialog.R;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

public class MultiCheckDialogButtonAdapter<T extends MultiCheckButtonModel> extends BaseQuickAdapter<T, BaseViewHolder> {
    public MultiCheckDialogButtonAdapter() {
        super(R.layout.platform_dialog_item_multi_check_dialog_button);
    }
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.btn, item.getButtonName());
        // The first button is highlighted unless its name is "取消"; the flag is written into the
        // model, so it stays set on later binds.
        if (helper.getAdapterPosition() == 0 && !TextUtils.equals("取消", item.getButtonName())) {
            item.setNeedHighLight(true);
        }
        if (item.isNeedHighLight()) {
            helper.setTextColor(R.id.btn, ContextCompat.getColor(mContext, R.color.platform_dialog_th_lanhu_head_colors));
        } else {
            helper.setTextColor(R.id.btn, ContextCompat.getColor(mContext, R.color.platform_dialog_th_color_gray_33));
        }
        // Registers the tap as a child click on R.id.btn, to be handled by the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.btn);
    }
}
