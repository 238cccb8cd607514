/*
 * Binds each string in a key list to a keyboard cell: the item "delete" shows a delete icon and
 * hides the text, and any other item shows as text. Every cell gets a white background with its
 * border lines hidden. Taps on either child view reach the adapter's item-child click listener.
 */
package com.dortemex.android.business.vincode.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.selectcar.R;

public class VINKeyboardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VINKeyboardAdapter() {
        super(R.layout.item_vin_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setBackgroundColor(R.id.rl_bg, ContextCompat.getColor(mContext, R.color.th_color_white));
        if (TextUtils.equals(item, "delete")) {
            // Clearing the text keeps a recycled cell from holding an old character under the
            // icon.
            helper.setText(R.id.bt_vin_code, "");
            helper.setGone(R.id.bt_vin_code, false);
            helper.setGone(R.id.iv_vin_delete, true);
        } else {
            helper.setText(R.id.bt_vin_code, item);
            helper.setGone(R.id.bt_vin_code, true);
            helper.setGone(R.id.iv_vin_delete, false);
        }

        helper.setGone(R.id.view_line_right,false);
        helper.setGone(R.id.view_line_top,false);
        helper.setGone(R.id.view_line_bottom,false);
        helper.addOnClickListener(R.id.bt_vin_code);
        helper.addOnClickListener(R.id.iv_vin_delete);
    }
}
