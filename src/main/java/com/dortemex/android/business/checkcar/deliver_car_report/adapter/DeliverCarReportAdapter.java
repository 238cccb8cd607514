/*
 * Binds each delivery report section: its check name, a nested list of result rows, and the
 * customer signature area. Every bind creates a new DeliverCarReportCheckResultAdapter for the
 * section's item list. Visibility depends on whether that list is empty, the signature URL, the
 * ignore flag and checkStatus. Taps on the detail, undo and ll_check views go to the adapter's
 * child click listener.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportListModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class DeliverCarReportAdapter extends BaseQuickAdapter<DeliverCarReportListModel, BaseViewHolder> {

    public DeliverCarReportAdapter() {
        super(R.layout.item_deliver_car_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeliverCarReportListModel item) {
        helper.setText(R.id.tv_check_name, item.getCheckName());
        RecyclerView recyclerView = helper.getView(R.id.rv_check_result);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        DeliverCarReportCheckResultAdapter adapter = new DeliverCarReportCheckResultAdapter();
        recyclerView.setAdapter(adapter);
        // getItemList() is dereferenced below, so it must not be null.
        adapter.setNewData(item.getItemList());
        // setGone shows the view when the condition is true, so the undo label appears only for a
        // section with no items.
        helper.setGone(R.id.tv_check_undo, item.getItemList().isEmpty());
        helper.setGone(R.id.iv_check_sign, !item.getItemList().isEmpty() && !TextUtils.isEmpty(item.getUserSignUrl()));
        helper.setGone(R.id.ll_cus_sign, !item.getItemList().isEmpty() && !item.isUserIgnore());
        helper.setGone(R.id.tv_check_detail, item.getCheckStatus() == 1 && !item.isUserIgnore());
        // Example: with items present, no signature URL and signStatus 1, "待签字确认" shows in the
        // highlight color and the signature image stays hidden.
        helper.setGone(R.id.tv_check_cus_sign, !item.getItemList().isEmpty() && TextUtils.isEmpty(item.getUserSignUrl()));
        // Other signStatus values leave the label's previous text and color unchanged.
        if (item.getSignStatus() == 1) {
            helper.setText(R.id.tv_check_cus_sign, "待签字确认");
            helper.setTextColor(R.id.tv_check_cus_sign, ContextCompat.getColor(mContext, R.color.text_home_num_color));
        }else if (item.getSignStatus() == 2){
            helper.setText(R.id.tv_check_cus_sign, "");
        }else if (item.getSignStatus() == 3){
            helper.setText(R.id.tv_check_cus_sign, "无需签字");
            helper.setTextColor(R.id.tv_check_cus_sign, ContextCompat.getColor(mContext, R.color.text_label_color));
        }
        if (!TextUtils.isEmpty(item.getUserSignUrl())){
            ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_check_sign), item.getUserSignUrl());
        }else {
            // Resource 0 clears the image, so a recycled row does not keep another section's
            // signature.
            helper.setImageResource(R.id.iv_check_sign, 0);
        }
        helper.addOnClickListener(R.id.tv_check_detail);
        helper.addOnClickListener(R.id.tv_check_undo);
        helper.addOnClickListener(R.id.ll_check);
    }
}
