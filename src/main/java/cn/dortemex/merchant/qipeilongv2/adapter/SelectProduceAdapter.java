/*
 * Shows each Produce as a round button labeled with its name. The item's checked flag is shown
 * only through the button's enabled state, so the enabled and disabled looks are what mark the
 * selection.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.Produce;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SelectProduceAdapter extends BaseQuickAdapter<Produce, BaseViewHolder> {


    public SelectProduceAdapter() {
        super(R.layout.item_qpl_select_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, Produce item) {
        bindProduce(helper, item);
    }

    protected void bindProduce(BaseViewHolder holder, Produce item) {
        QMUIRoundButton btType = holder.getView(R.id.bt_type);
        btType.setText(item.getName());
        // Enabled always mirrors isChecked: a checked item gets an enabled button and an unchecked
        // one a disabled button, and rebinding a recycled row resets it either way.
        if (item.isChecked()) {
            btType.setEnabled(true);
        } else {
            btType.setEnabled(false);
        }
    }

}
