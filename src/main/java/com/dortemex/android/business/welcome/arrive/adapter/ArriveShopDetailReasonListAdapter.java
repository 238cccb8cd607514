/*
 * Shows a single-choice list of reasons in two row types: type 0 is a plain radio row, and type 1
 * is an "other" radio row whose text area appears only while selected. The choice is one position,
 * selectPos, which callers write with setSelectPos and read with getSelectPos. Rows compare their
 * adapter position with it only when bound, so after changing it the caller must refresh the list.
 * Radio clicks reach the base adapter's child click listener, and text edits go to the
 * OtherReasonTextWatcher tagged with the row position.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveStopWorkOrLeaveTagModel;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.lib.uikit.textarea.THTextArea;

/**
 * 选择原因列表adapter
 *
 */
public class ArriveShopDetailReasonListAdapter
        extends BaseMultiItemQuickAdapter<ArriveStopWorkOrLeaveTagModel, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing starts selected.
     */
    private int selectPos = -1;

    private OtherReasonTextWatcher editTextWatcher;

    public ArriveShopDetailReasonListAdapter() {
        // Starts with no data. Each model's item type picks the layout: 0 for a plain reason, 1
        // for the "other" reason.
        super(null);
        addItemType(0, R.layout.business_welcome_arrive_shop_detail_reason_popup_item);
        addItemType(1, R.layout.business_welcome_arrive_shop_detail_reason_popup_other_item);
    }

    private void convertRadioReason(BaseViewHolder helper, ArriveStopWorkOrLeaveTagModel item) {
        if (item == null) {
            return;
        }
        THRadioView radioView = helper.getView(R.id.rv_bwasdrpi_reason_item);
        radioView.setText(item.getTagName());
        radioView.setButtonSelected(helper.getAdapterPosition() == selectPos);
        // Every row except the last draws a divider.
        radioView.setShowDivider(!(helper.getAdapterPosition() == getItemCount() - 1));
        helper.addOnClickListener(R.id.rv_bwasdrpi_reason_item);
    }

    private void convertOtherReason(BaseViewHolder helper, ArriveStopWorkOrLeaveTagModel item) {
        if (item == null) {
            return;
        }
        THRadioView tvReason = helper.getView(R.id.rv_bwasdrpoi_reason_item);
        tvReason.setText(item.getTagName());
        boolean curSelect = helper.getAdapterPosition() == selectPos;
        tvReason.setButtonSelected(curSelect);
        THTextArea editText = helper.getView(R.id.ta_bwasdrpoi_other_reason_value);
        // The text area is shown only while this row is the selected one and is hidden otherwise.
        editText.setVisibility(curSelect ? View.VISIBLE : View.GONE);
        // A watcher is attached only if one was set before binding. The position is captured at
        // bind time, so forwarded callbacks carry the position the row had when it was last bound.
        if (editTextWatcher != null) {
            int pos = helper.getAdapterPosition();
            editText.setEditTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    editTextWatcher.beforeTextChanged(pos, s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    editTextWatcher.onTextChanged(pos, s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    editTextWatcher.afterTextChanged(pos, s);
                }
            });
        }
        helper.addOnClickListener(R.id.rv_bwasdrpoi_reason_item);
    }

    public int getSelectPos() {
        return selectPos;
    }


    @Override
    protected void convert(BaseViewHolder helper, ArriveStopWorkOrLeaveTagModel item) {
        // Types other than 0 and 1 bind nothing.
        if (helper.getItemViewType() == 0) {
            convertRadioReason(helper, item);
        } else if (helper.getItemViewType() == 1) {
            convertOtherReason(helper, item);
        }
    }

    public void setEditTextWatcher(OtherReasonTextWatcher editTextWatcher) {
        this.editTextWatcher = editTextWatcher;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Mirrors TextWatcher, with the row position added as the first argument to each call.
     */
    public interface OtherReasonTextWatcher {
        void afterTextChanged(int pos, Editable s);

        void beforeTextChanged(int pos, CharSequence s, int start, int count, int after);

        void onTextChanged(int pos, CharSequence s, int start, int before, int count);
    }
}
