/*
 * Shows filing options as radio-style rows where at most one row is marked, based on a single
 * selected index that the caller reads and writes.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeFilingOptionModel;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;

public class WelcomeFilingAdapter extends BaseQuickAdapter<WelcomeFilingOptionModel, BaseViewHolder> {

    /**
     * -1 means nothing is selected, because no adapter position can equal it.
     */
    private int selectedPos = -1;

    public WelcomeFilingAdapter() {
        super(R.layout.business_welcome_item_filing_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelcomeFilingOptionModel item) {

        THRadioView rb = helper.getView(R.id.rv_bwifo_filing_option);
        rb.setText(item.getName());
        rb.setButtonSelected(helper.getAdapterPosition() == selectedPos);
    }


    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Only stores the index; rows already on screen redraw with the new choice only after the
     * caller notifies the adapter of a change.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
}
