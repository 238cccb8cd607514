/*
 * Lists selectable reasons, one row per PurchaseReasonModel, each showing its dictionary name with
 * a selected or unselected icon. Selection is a single index: only the row whose adapter position
 * equals currentIndex shows the selected icon. setCurrentIndex only stores the value, so the
 * caller must refresh the list for the icons to change.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseReasonModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PurchaseReasonAdapter extends BaseQuickAdapter<PurchaseReasonModel, BaseViewHolder> {

    /**
     * -1 means nothing is selected.
     */
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public PurchaseReasonAdapter() {
        super(R.layout.item_qpl_v3_cancel_reason);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseReasonModel item) {
        fillReason(helper,item);
    }


    protected void fillReason(BaseViewHolder helper, PurchaseReasonModel item) {
        helper.setText(R.id.tv_name, item.getDictionaryName());
        // The check compares list positions, not items, so inserting or removing rows moves the
        // highlight to whatever item now sits at that index.
        if(currentIndex != helper.getAdapterPosition()){
            helper.setImageResource(R.id.iv_choose,R.drawable.icon_unselect);
        }else{
            helper.setImageResource(R.id.iv_choose,R.drawable.icon_selected);
        }
    }
}
