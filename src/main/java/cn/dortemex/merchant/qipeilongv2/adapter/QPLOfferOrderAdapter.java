/*
 * Binds the outer list of product groups. Each row holds a nested, non-scrolling RecyclerView with
 * a new QPLInquiryProductAdapter in calculate mode. The nested adapter is given this row's
 * position as its parent position, so events from the inner rows say which group they came from.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.QPLGroupProductVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

/**
 * 列表适配器
 */
public class QPLOfferOrderAdapter extends BaseQuickAdapter<QPLGroupProductVo, BaseViewHolder> {

    public QPLOfferOrderAdapter() {
        super(R.layout.item_qpl_offer_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLGroupProductVo item) {
        bindGroup(helper, item);
    }

    protected void bindGroup(BaseViewHolder holder, QPLGroupProductVo item) {

        RecyclerView recyclerView = holder.getView(R.id.rl_product);
        // Turning off vertical scrolling leaves all scrolling to the outer list, and the inner
        // rows lay out in full.
        recyclerView.setLayoutManager(new LinearLayoutManager(DeviceIdHelper.getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Groups are numbered from 1, so position 0 shows "1." followed by the group name.
        holder.setText(R.id.tv_title, (holder.getAdapterPosition() + 1) + "." + item.getGroupName());
        // A fresh inner adapter is made on every bind; quantities and selection live on the item
        // models, so they survive rebinding.
        QPLInquiryProductAdapter adapter = new QPLInquiryProductAdapter(QPLInquiryProductAdapter.MODE_CALCULATE);
        adapter.setmParentPosition(holder.getAdapterPosition());
        // Decorations add up on recycled views, so the spacing is added only once per
        // RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceDecoration(1.0F, Decoration.BOTTOM));
        }
        adapter.setNewData(item.getItems());
        recyclerView.setAdapter(adapter);
    }
}
