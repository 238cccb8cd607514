/*
 * Shows a list of channels, each with its name and a check icon, where only the row at
 * currentIndex shows the selected icon.
 */
package cn.dortemex.merchant.external_mining.adapter;

import android.widget.ImageView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.model.ChannelModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChannelAdapter extends BaseQuickAdapter<ChannelModel, BaseViewHolder> {

    /**
     * -1 means no row is selected, because no adapter position equals it.
     */
    private int currentIndex = -1;

    @Override
    protected void convert(BaseViewHolder helper, ChannelModel item) {
        bindItem(helper, item);
    }

    public ChannelAdapter() {
        super(R.layout.item_em_channel);
    }

    /**
     * Only stores the index; rows show the new selection once they are bound again, for example
     * after a notify call.
     */
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    protected void bindItem(BaseViewHolder helper, ChannelModel item) {
        ImageView checkableView = helper.getView(R.id.cb_select);
        // Compared with the adapter position of the row being bound.
        if (currentIndex == helper.getAdapterPosition()) {
            checkableView.setImageResource(R.drawable.platform_dialog_icon_selected);
        } else {
            checkableView.setImageResource(R.drawable.platform_dialog_icon_unselect);
        }
        helper.setText(R.id.tv_name, item.getParamName());
    }
}
