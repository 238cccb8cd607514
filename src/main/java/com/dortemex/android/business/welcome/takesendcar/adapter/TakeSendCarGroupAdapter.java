/*
 * Renders the card list as time-slot groups. Each row shows its hour button and nests a
 * non-scrolling list of that slot's cards, passing the presenter down to each inner adapter.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardsGroupModel;

import sendcar.TakeSendCarView;

public class TakeSendCarGroupAdapter extends BaseQuickAdapter<TakeSendCarCardsGroupModel, BaseViewHolder> {

    /**
     * Set through setITakeSendCar; rows bound before it is set pass null to their inner adapter.
     */
    private TakeSendCarView presenter;

    public TakeSendCarGroupAdapter() {
        super(R.layout.item_take_send_car_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarCardsGroupModel item) {
        //没有时段时隐藏时段按钮
        if (TextUtils.isEmpty(item.getHour())) {
            // setGone takes a visible flag, so false hides the time button when the slot has no
            // hour, and true shows it with the hour text.
            helper.setGone(R.id.bt_time, false);
        } else {
            helper.setGone(R.id.bt_time, true);
            helper.setText(R.id.bt_time, item.getHour());
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_take_send_car_card);
        // Vertical scrolling is turned off so the inner list lays out at full height and the outer
        // list does all the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is built on every bind, including binds of recycled rows.
        TakeSendCarListAdapter adapter = new TakeSendCarListAdapter();
        adapter.setITakeSendCar(presenter);
        //该时段下的车单卡片列表
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getCards());
        // The gap view is shown only under the last group; for example, with four groups only
        // position 3 shows it.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.gap, true);
        } else helper.setGone(R.id.gap, false);
    }

    public void setITakeSendCar(TakeSendCarView iTakeSendCar) {
        this.presenter = iTakeSendCar;
    }
}
