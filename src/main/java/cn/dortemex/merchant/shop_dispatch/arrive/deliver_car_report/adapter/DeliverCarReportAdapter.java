/*
 * Binds each delivery report row: its check name, a nested list of check results in its own
 * RecyclerView, and a set of status views. Those views are shown or hidden according to whether
 * the row has items, a user signature URL, the user-ignore flag, the check status and the sign
 * status. Clicks on the detail link, the undo text and the whole row are registered so the hosting
 * screen receives them through the adapter's child-click listener.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model.DeliverCarReportListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class DeliverCarReportAdapter extends BaseQuickAdapter<DeliverCarReportListModel, BaseViewHolder> {
    public DeliverCarReportAdapter() {
        super(R.layout.item_deliver_car_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliverCarReportListModel item) {
        bindListItem(helper, item);
    }

    protected void bindListItem(BaseViewHolder holder, DeliverCarReportListModel item) {
        holder.setText(R.id.tv_check_name, item.getCheckName());

        RecyclerView checkResultView = holder.getView(R.id.rv_check_result);
        // A fresh layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous row's results.
        checkResultView.setLayoutManager(new LinearLayoutManager(mContext));
        DeliverCarReportCheckResultAdapter checkResultAdapter = new DeliverCarReportCheckResultAdapter();
        checkResultView.setAdapter(checkResultAdapter);
        checkResultAdapter.setNewData(item.getItemList());

        // setGone(id, visible) shows the view when the flag is true, so the undo text appears only
        // for a row with no items.
        holder.setGone(R.id.tv_check_undo, item.getItemList().isEmpty());
        holder.setGone(R.id.iv_check_sign, !item.getItemList().isEmpty() && !TextUtils.isEmpty(item.getUserSignUrl()));
        holder.setGone(R.id.ll_cus_sign, !(item.getItemList().isEmpty() || item.isUserIgnore()));
        // The detail link shows when checkStatus is anything but 1 or the user ignored the check;
        // status 1 without ignore hides it.
        holder.setGone(R.id.tv_check_detail, !((item.getCheckStatus() != 1) || item.isUserIgnore()));
        holder.setGone(R.id.tv_check_cus_sign, !item.getItemList().isEmpty()
                && TextUtils.isEmpty(item.getUserSignUrl()));
        // Sign status 1, 2 and 3 set distinct texts; any other value leaves the text and color
        // from an earlier bind unchanged.
        if (item.getSignStatus() == 1) {
            holder.setText(R.id.tv_check_cus_sign, "待签字确认");
            holder.setTextColor(R.id.tv_check_cus_sign, ContextCompat.getColor(mContext, R.color.text_home_num_color));
        } else if (item.getSignStatus() == 2) {
            holder.setText(R.id.tv_check_cus_sign, "");
        } else if (item.getSignStatus() == 3) {
            holder.setText(R.id.tv_check_cus_sign, "无需签字");
            holder.setTextColor(R.id.tv_check_cus_sign, ContextCompat.getColor(mContext, R.color.text_label_color));
        }
        if (!TextUtils.isEmpty(item.getUserSignUrl())) {
            ImageLoaderUtils.INSTANCE.displayBanner(holder.getView(R.id.iv_check_sign), item.getUserSignUrl());
        } else {
            // Resource 0 clears the image so a recycled row does not show another row's signature.
            holder.setImageResource(R.id.iv_check_sign, 0);
        }

        holder.addOnClickListener(R.id.tv_check_detail);
        holder.addOnClickListener(R.id.tv_check_undo);
        holder.addOnClickListener(R.id.ll_check);
    }
}
