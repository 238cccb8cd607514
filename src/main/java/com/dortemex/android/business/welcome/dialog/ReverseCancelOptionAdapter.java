/*
 * Shows cancel-reason options as radio rows: each row gets the option's description and a checked
 * or unchecked icon-font glyph with matching colour. A row is checked when its adapter position
 * equals the stored selected position. The selection is kept only as that index, and setSelectPos
 * does not redraw anything.
 */
package com.dortemex.android.business.welcome.dialog;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ReverseCancelReasonOptionModel;

public class ReverseCancelOptionAdapter extends BaseQuickAdapter<ReverseCancelReasonOptionModel, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so every row starts unchecked until a position is set.
     */
    private int selectPos = -1;

    public ReverseCancelOptionAdapter() {
        super(R.layout.business_welcome_item_reverse_cancel_option);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReverseCancelReasonOptionModel item) {
        convertOption(helper, item);
    }

    protected void convertOption(@NonNull BaseViewHolder helper, ReverseCancelReasonOptionModel model) {
        helper.setText(R.id.tv_name, model.getDesc());
        // The check follows the row index, not the model, so inserting or removing items changes
        // which option looks selected.
        if (helper.getAdapterPosition() == selectPos) {
            helper.setText(R.id.tv_check_status, R.string.business_welcome_icon_font_radio_checked);
            helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.business_welcome_305DF0));
        } else {
            helper.setText(R.id.tv_check_status, R.string.business_welcome_icon_font_radio_uncheck);
            helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.business_welcome_8B93A3));
        }
    }

    /**
     * Only stores the index; rows show the new state the next time they are bound, for example
     * after the adapter is notified.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }
}
