/*
 * Draws a row of VIN character cells and highlights the cell at selectPos. It also colours the
 * right border of the cell before it, so the selected cell looks fully outlined, and the last cell
 * drops its right border. When the list has exactly 13 entries, cells 11 and 12 get extra
 * handling: an empty one shows a position image on a grey background, and a filled one gets a
 * white background. setSelectPos only stores the index, so callers refresh the adapter for the
 * highlight to move.
 */
package com.dortemex.android.business.vincode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.selectcar.R;

public class VinEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private int highlightColor;
    private int lineColor;
    private int textColor;
    /**
     * -1 matches no adapter position, so no cell is highlighted until setSelectPos is called.
     */
    private int selectPos = -1;

    public VinEditAdapter(Context context) {
        super(R.layout.item_vin_edit);
        this.context = context;
        highlightColor = ContextCompat.getColor(context, R.color.th_lanhu_head_colors);
        lineColor = ContextCompat.getColor(context, R.color.color_DADCE0);
        textColor = ContextCompat.getColor(context, R.color.text_black_666);
    }

    @Override
    protected void convert(final BaseViewHolder holder, String item) {
        holder.setText(R.id.bt_vin_code, item);
        if (holder.getAdapterPosition() == selectPos) {
            holder.setBackgroundColor(R.id.view_line_top, highlightColor);
            holder.setBackgroundColor(R.id.view_line_bottom, highlightColor);
            holder.setBackgroundColor(R.id.view_line_right, highlightColor);
            holder.setTextColor(R.id.bt_vin_code, highlightColor);
        } else {
            holder.setBackgroundColor(R.id.view_line_top, lineColor);
            holder.setBackgroundColor(R.id.view_line_bottom, lineColor);
            holder.setTextColor(R.id.bt_vin_code, textColor);
            // Example: with selectPos 3, the cell at 2 paints its right border in the highlight
            // colour next to the selected cell's left edge. With selectPos 0 there is no earlier
            // cell, so the check rejects -1.
            if (selectPos - 1 >= 0 && holder.getAdapterPosition() == selectPos - 1) {
                holder.setBackgroundColor(R.id.view_line_right, highlightColor);
            } else {
                holder.setBackgroundColor(R.id.view_line_right, lineColor);
            }
        }
        // The check uses the current data size, so after items are added or removed, the former
        // last cell gets its right border back only when it is rebound.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setGone(R.id.view_line_right, false);
        } else {
            holder.setGone(R.id.view_line_right, true);
        }

        holder.addOnClickListener(R.id.bt_vin_code);

        // Lists of any other length skip everything below, including the image and background
        // handling for positions 11 and 12.
        if (getData().size() != 13) {
            return;
        }
        // 当第12,13位为空的时候，禁止输入
        if (holder.getAdapterPosition() < 11) {
            holder.setGone(R.id.iv_fbid_image, false);
            holder.setBackgroundColor(R.id.iv_fbid_image, context.getResources().getColor(R.color.white));
            holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.white));
        } else {
            // Tapping cell 11 or 12 hides its image and turns its text cell white without changing
            // the item.
            holder.setOnClickListener(R.id.bt_vin_code, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    holder.setGone(R.id.iv_fbid_image, false);
                    holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.white));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // For position 11, an empty item selects the grey state with the twelfth-position image,
        // and a filled one resets to white. Position 12 below follows the same pattern with its
        // own image.
        if (holder.getAdapterPosition() == 11 && TextUtils.isEmpty(item)) {
            holder.setVisible(R.id.iv_fbid_image, true);
            holder.setImageResource(R.id.iv_fbid_image, R.drawable.business_selectcar_vin_12);
            holder.setBackgroundColor(R.id.iv_fbid_image, context.getResources().getColor(R.color.business_selectcar_gray200));
            holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.business_selectcar_gray200));
        } else if (holder.getAdapterPosition() == 11) {
            holder.setGone(R.id.iv_fbid_image, false);
            holder.setBackgroundColor(R.id.iv_fbid_image, context.getResources().getColor(R.color.white));
            holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.white));
        }

        if (holder.getAdapterPosition() == 12 && TextUtils.isEmpty(item)) {
            holder.setVisible(R.id.iv_fbid_image, true);
            holder.setImageResource(R.id.iv_fbid_image, R.drawable.business_selectcar_vin_13);
            holder.setBackgroundColor(R.id.iv_fbid_image, context.getResources().getColor(R.color.business_selectcar_gray200));
            holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.business_selectcar_gray200));
        } else if (holder.getAdapterPosition() == 12) {
            holder.setGone(R.id.iv_fbid_image, false);
            holder.setBackgroundColor(R.id.iv_fbid_image, context.getResources().getColor(R.color.white));
            holder.setBackgroundColor(R.id.bt_vin_code, context.getResources().getColor(R.color.white));
        }
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
