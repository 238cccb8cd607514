package com.android.tuhukefu.widget.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.DynamicOrderBtnBean;
import com.android.tuhukefu.bean.DynamicOrderDataRegionBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.utils.ImageLoader2;
import com.dortemex.kefu.R;

import java.util.List;

/**
 * One order in the order choice list: order number, status, first item image, item text, count,
 * paid sum and the choose button. The adapter sets the clicks on hotUrlView and the row itself;
 * the choose button hands the order to the item click callback.
 */
public class OrderChooseViewHolder extends RecyclerView.ViewHolder {

    private final List<DynamicOrderDataRegionBean> dataList;
    private final TextView orderIdView;
    private final TextView statusView;
    private final ImageView itemImageView;
    private final TextView itemDescView;
    private final TextView numView;
    private final TextView sumPaidView;
    private final TextView chooseView;
    public final View hotUrlView;

    public OrderChooseViewHolder(@NonNull View itemView, List<DynamicOrderDataRegionBean> dataList) {
        super(itemView);
        this.dataList = dataList;
        orderIdView = itemView.findViewById(R.id.tv_order_id);
        statusView = itemView.findViewById(R.id.tv_order_status);
        itemImageView = itemView.findViewById(R.id.iv_item_img);
        itemDescView = itemView.findViewById(R.id.tv_item_desc);
        numView = itemView.findViewById(R.id.tv_num_desc);
        sumPaidView = itemView.findViewById(R.id.tv_sum_paid);
        chooseView = itemView.findViewById(R.id.tv_choose);
        hotUrlView = itemView.findViewById(R.id.ll_hot_url);
    }

    public void onBindViewHolder(int position, final ItemClickCallback<DynamicOrderDataRegionBean> listener) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        final DynamicOrderDataRegionBean region = dataList.get(position);
        if (region == null) {
            return;
        }
        orderIdView.setText(region.getOrderIdDesc());
        statusView.setText(region.getStatus());
        itemDescView.setText(region.getItemDesc());
        numView.setText(region.getNumDesc());
        sumPaidView.setText(region.getSumPaidDesc());
        List<String> images = region.getItemImgUrl();
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            itemImageView.setVisibility(View.VISIBLE);
            ImageLoader2.display(itemView.getContext(), itemImageView, images.get(0));
        } else {
            itemImageView.setVisibility(View.GONE);
        }
        DynamicOrderBtnBean button = region.getChooseBtn();
        if (button != null && !TextUtils.isEmpty(button.getBtnDisplayName())) {
            chooseView.setVisibility(View.VISIBLE);
            chooseView.setText(button.getBtnDisplayName());
            chooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(region);
                    }
                }
            });
        } else {
            chooseView.setVisibility(View.GONE);
            chooseView.setOnClickListener(null);
        }
    }
}
