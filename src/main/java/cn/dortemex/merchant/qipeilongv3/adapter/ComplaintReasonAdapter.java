/*
 * Lists reason entries as rows of a name and a selection icon, where only the row whose adapter
 * position equals currentIndex shows the selected icon. The setter only stores the index and
 * doesn't refresh anything, so callers must notify the adapter themselves after changing it.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.view.ReasonModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** @Description : 取消原因适配器 */
public class ComplaintReasonAdapter extends BaseQuickAdapter {

    /**
     * -1 matches no adapter position, so every row starts with the unselected icon.
     */
    private int currentIndex = -1;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderReason(viewHolder, (ReasonModel) item);
    }

    public ComplaintReasonAdapter() {
        super(R.layout.item_qpl_v3_cancel_reason);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected void renderReason(BaseViewHolder helper, ReasonModel item) {
        helper.setText(R.id.tv_name, item.getValue());
        // Both branches set the icon, so a recycled row never keeps the previous row's selection.
        if (currentIndex != helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_choose, R.drawable.icon_unselect);
        } else {
            helper.setImageResource(R.id.iv_choose, R.drawable.icon_selected);
        }
    }
}
