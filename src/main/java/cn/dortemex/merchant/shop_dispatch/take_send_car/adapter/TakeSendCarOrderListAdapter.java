/*
 * Shows a list of strings passed to the constructor. convert routes each row to bindOrderItem,
 * which sets nothing, so a subclass overriding that protected method decides what each row
 * displays.
 */
package cn.dortemex.merchant.shop_dispatch.take_send_car.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TakeSendCarOrderListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {



    public TakeSendCarOrderListAdapter(List<String> data) {
        super(data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        bindOrderItem(holder, item);
    }

    protected void bindOrderItem(BaseViewHolder holder, String item) {

    }
}
