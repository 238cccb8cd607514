/*
 * Lists cancel-reason options, each showing its description beside an icon-font glyph that acts as
 * a radio indicator. The row whose adapter position equals selectPos gets the checked glyph and
 * its color. All other rows get the unchecked glyph and a second color. The setter only stores the
 * index, so callers must notify the adapter afterwards, and -1 means none is selected.
 */
package com.dortemex.android.business.welcome.dialog.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ReverseCancelReasonOptionModel;

public class ReverseCancelOptionAdapter extends BaseQuickAdapter<ReverseCancelReasonOptionModel, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so every row starts unchecked.
     */
    private int selectPos = -1;

    public ReverseCancelOptionAdapter() {
        super(R.layout.business_welcome_item_reverse_cancel_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReverseCancelReasonOptionModel item) {
        helper.setText(R.id.tv_name, item.getDesc());

        // Both branches set the glyph and the color, so recycled views never show a stale check
        // mark.
        if (helper.getAdapterPosition() == selectPos) {
            // The indicator is a text view: the string resource holds a glyph that the icon font
            // draws as the checked or unchecked radio.
            helper.setText(R.id.tv_check_status, R.string.business_welcome_icon_font_radio_checked);
            helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.business_welcome_305DF0));
        } else {
            helper.setText(R.id.tv_check_status, R.string.business_welcome_icon_font_radio_uncheck);
            helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.business_welcome_8B93A3));
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
