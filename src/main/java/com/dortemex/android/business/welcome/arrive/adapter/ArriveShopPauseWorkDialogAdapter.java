/*
 * Lists pause-work reasons as single-choice radio rows, with the chosen row kept as a position in
 * the adapter. The owner sets the position and refreshes the list; convert then turns on only the
 * row whose adapter position equals it.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;

public class ArriveShopPauseWorkDialogAdapter extends BaseQuickAdapter<MultiCheckItem, BaseViewHolder> {

    /**
     * -1 means no reason is chosen, so no row matches and every radio is off.
     */
    private int selectPos = -1;

    public ArriveShopPauseWorkDialogAdapter() {
        super(R.layout.item_arrive_shop_pause_work_dialog);
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Only stores the value; the caller must refresh the list before the radios change.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiCheckItem item) {
        THRadioView rv_item = helper.getView(R.id.rv_iaspwd_reason_item);
        rv_item.setText(item.getValue());
        // getAdapterPosition counts any header rows in the base adapter, so selectPos must use the
        // same numbering.
        rv_item.setButtonSelected(helper.getAdapterPosition() == selectPos);
    }
}
