/*
 * Shows each selected Produce as a label inside a container whose enabled state mirrors the item's
 * checked flag.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import android.widget.LinearLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.Produce;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectedProduceAdapter extends BaseQuickAdapter<Produce, BaseViewHolder> {


    public SelectedProduceAdapter() {
        super(R.layout.item_qpl_selected_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, Produce item) {
        bindSelectedProduce(helper, item);
    }

    protected void bindSelectedProduce(BaseViewHolder holder, Produce item) {
        holder.setText(R.id.tv_type, item.getName());
        LinearLayout linearLayout = holder.getView(R.id.ll_item);
        // setEnabled on a LinearLayout does not pass down to its children, so only the container's
        // own enabled-state styling changes; a rebind always resets it from isChecked.
        if (item.isChecked()) {
            linearLayout.setEnabled(true);
        } else {
            linearLayout.setEnabled(false);
        }
    }
}
