/*
 * Binds each abnormal-feedback reason to a radio row that shows its description and is marked
 * selected when its adapter position equals the stored selPos index. The index is only stored
 * here. Callers must notify the adapter after setSelectPos so rows rebind, and -1 means nothing is
 * selected.
 */
package com.dortemex.android.business.welcome.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.model.AbnormalFeedbackReasonModel;
import com.dortemex.android.lib.uikit.choosebutton.THBaseChooseButton;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;

/**
 * 异常原因反馈弹窗 选项Adapter
 */
public class AbnormalFeedbackOptionAdapter extends BaseQuickAdapter<AbnormalFeedbackReasonModel, BaseViewHolder> {
    /**
     * -1 can never equal an adapter position, which starts at 0, so no row starts selected.
     */
    private int selectPos =-1;

    public AbnormalFeedbackOptionAdapter() {
        super(R.layout.business_welcome_item_abnormal_feedback_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, AbnormalFeedbackReasonModel item) {
        // The view is cast to the radio subtype but used through its base choose-button type,
        // which provides the text and selected-state setters used below.
        THBaseChooseButton radioView = (THRadioView) helper.getView(R.id.rv_bwiafo_item);
        radioView.setText(item.getDescription());
        // The selected state is set on every bind, in both directions, so a recycled view never
        // keeps a check from the row it showed before.
        radioView.setButtonSelected(helper.getAdapterPosition() == selectPos);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
