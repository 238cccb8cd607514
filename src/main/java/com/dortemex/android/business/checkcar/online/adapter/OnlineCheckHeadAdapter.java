/*
 * Renders a row of sub-check tabs, highlighting the one at selectPos. Each tab shows either a
 * badge with its abnormal count or a checkbox that reflects the item's normal flag. selectPos is
 * compared with the holder's adapter position only at bind time, so after setSelectPos the caller
 * must refresh rows for the highlight to move.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;

public class OnlineCheckHeadAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {

    /**
     * Defaults to 0, so the first tab is highlighted until this is set.
     */
    private int selectPos;

    public OnlineCheckHeadAdapter() {
        super(R.layout.item_select_routine_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCheckItemModel item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_check_item, item.getDisplayName());

        if (selectPos == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.ll_check_item, R.drawable.business_checkcar_rectangle_routine_check_select_with_stoke_bg);
            helper.setTextColor(R.id.tv_check_item, Color.parseColor("#1B88EE"));
        } else {
            helper.setBackgroundRes(R.id.ll_check_item, R.drawable.shape_light_bg_gray_border);
            helper.setTextColor(R.id.tv_check_item, Color.parseColor("#6e7681"));
        }


        // Zero errors hides the badge and shows the checkbox, checked only if the item is normal.
        // Any other count hides the checkbox and shows the number, e.g. 3 shows "3".
        if (item.getErrorCount() == 0) {
            helper.setGone(R.id.ll_abnormal_num, false);
            helper.setGone(R.id.cb_select, true);
            if (item.isNormal()) {
                helper.setChecked(R.id.cb_select, true);
            } else {
                helper.setChecked(R.id.cb_select, false);
            }
        } else {
            helper.setGone(R.id.cb_select, false);
            helper.setGone(R.id.ll_abnormal_num, true);
            helper.setText(R.id.tv_abnormal_num, String.valueOf(item.getErrorCount()));
        }

    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

}
