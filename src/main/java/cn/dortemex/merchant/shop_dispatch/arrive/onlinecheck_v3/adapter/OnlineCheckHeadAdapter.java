/*
 * Draws the header chips for SubCheckItemModel entries and highlights the chip at selectPos. Each
 * chip shows either an abnormal count or a checkbox that is checked when the item is normal.
 * selectPos starts at 0, so the first chip is highlighted until setSelectPos is called. Setting it
 * redraws nothing, so the caller must refresh the adapter for the change to appear.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.SubCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OnlineCheckHeadAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {
    private int selectPos;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubCheckItemModel subCheckItemModel) {
        bindHeadItem(baseViewHolder, subCheckItemModel);
    }

    public OnlineCheckHeadAdapter() {
        super(R.layout.item_select_routine_check);
    }

    public void setSelectPos(int i) {
        this.selectPos = i;
    }

    protected void bindHeadItem(BaseViewHolder baseViewHolder, SubCheckItemModel subCheckItemModel) {
        // A null model returns early and leaves the recycled view as it was.
        if (subCheckItemModel == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_check_item, subCheckItemModel.getDisplayName());
        // The check compares against the holder's adapter position, so the highlight follows a
        // position and not a model.
        if (this.selectPos == baseViewHolder.getAdapterPosition()) {
            baseViewHolder.setBackgroundRes(R.id.ll_check_item, R.drawable.rectangle_routine_check_select_with_stoke_bg);
            baseViewHolder.setTextColor(R.id.tv_check_item, Color.parseColor("#1B88EE"));
        } else {
            baseViewHolder.setBackgroundRes(R.id.ll_check_item, R.drawable.shape_light_bg_gray_border);
            baseViewHolder.setTextColor(R.id.tv_check_item, Color.parseColor("#6e7681"));
        }
        // With zero errors the count badge is hidden and the checkbox is shown, checked only if
        // isNormal. Any other count hides the checkbox and shows the number, so 3 errors show "3".
        if (subCheckItemModel.getErrorCount() == 0) {
            baseViewHolder.setGone(R.id.ll_abnormal_num, false);
            baseViewHolder.setGone(R.id.cb_select, true);
            if (subCheckItemModel.isNormal()) {
                baseViewHolder.setChecked(R.id.cb_select, true);
                return;
            } else {
                baseViewHolder.setChecked(R.id.cb_select, false);
                return;
            }
        }
        baseViewHolder.setGone(R.id.cb_select, false);
        baseViewHolder.setGone(R.id.ll_abnormal_num, true);
        baseViewHolder.setText(R.id.tv_abnormal_num, String.valueOf(subCheckItemModel.getErrorCount()));
    }
}
