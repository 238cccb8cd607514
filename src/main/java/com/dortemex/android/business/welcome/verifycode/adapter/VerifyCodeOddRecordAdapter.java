/*
 * Binds each record's service code, audit status, number, date, car plate and optional order
 * number, plus a nested four-column grid of its photos. A new image adapter is built on every bind
 * for that record's photos. A tap on a photo is forwarded through the inner listener with the
 * outer row position and the photo position. The image size given at construction is passed
 * unchanged to each child adapter.
 */
package com.dortemex.android.business.welcome.verifycode.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeOddRecordModel;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeOddStatusModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import app.listener2.ChildItemClickListener;

public class VerifyCodeOddRecordAdapter extends BaseQuickAdapter<VerifyCodeOddRecordModel, BaseViewHolder> {
    /**
     * Optional; while it is null, photo taps are ignored.
     */
    ChildItemClickListener innerItemClickListener;
    /**
     * Edge length in pixels for each square thumbnail, handed to every
     * VerifyCodeOddRecordImgAdapter this adapter creates.
     */
    private int imageSize;

    public VerifyCodeOddRecordAdapter(int imageSize) {
        super(R.layout.item_verify_code_odd_record);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, VerifyCodeOddRecordModel item) {
        helper.setText(R.id.tv_verify_code, item.getServiceCode());
        //审核状态
        VerifyCodeOddStatusModel statusModel = item.getAuditStatus();
        // Status text is set only when a status model exists with a non-empty description;
        // otherwise it is cleared so a recycled row does not keep the previous record's status.
        if (statusModel != null && !TextUtils.isEmpty(statusModel.getStatusDes())) {
            //状态文案
            helper.setText(R.id.tv_state, statusModel.getStatusDes());
            //颜色
            try {
                // Color.parseColor throws on a malformed or missing color string; any such failure
                // falls back to the label color and is reported to the usability tracker when that
                // service is registered.
                helper.setTextColor(R.id.tv_state, Color.parseColor(statusModel.getColor()));
            } catch (Exception e) {
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.text_label_color));
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        } else {
            helper.setText(R.id.tv_state, "");
        }
        helper.setText(R.id.tv_no, "编号：" + item.getNumber());
        helper.setText(R.id.tv_time, "日期：" + item.getCreatedTime());
        helper.setText(R.id.tv_carPlate, "车牌：" + item.getCarPlate());
        String ordNo = item.getOrderNo();
        // In this view holder API the boolean passed to setGone means visible, so the order line
        // is shown only when an order number exists and hidden (GONE) otherwise.
        if (!TextUtils.isEmpty(ordNo)) {
            helper.setText(R.id.tv_order_no, "订单：" + ordNo);
            helper.setGone(R.id.tv_order_no, true);
        } else {
            helper.setGone(R.id.tv_order_no, false);
        }
        NestedRecycleView recyclerView = helper.getView(R.id.recycler_view);
        // A null or empty photo list hides both the grid and the photo label; otherwise a fresh
        // adapter and layout manager are attached, so a recycled row does not show another
        // record's images.
        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            helper.setGone(R.id.tv_photo, true);
            VerifyCodeOddRecordImgAdapter childAdapter = new VerifyCodeOddRecordImgAdapter(imageSize);
            childAdapter.setNewData(item.getPhotos());
            // The lambda keeps the holder and reads getAdapterPosition when tapped, so the
            // reported row index is the row's position at click time, not at bind time.
            childAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onInnerItemClick(helper, baseQuickAdapter, view, position));
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
            recyclerView.setAdapter(childAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            helper.setGone(R.id.tv_photo, false);
        }
    }

    private void onInnerItemClick(BaseViewHolder helper, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (null != innerItemClickListener) {
            // The third argument is always 0.
            innerItemClickListener.onChildItemClick(helper.getAdapterPosition(), position, 0);
        }
    }


    public void setInnerItemClickListener(ChildItemClickListener innerItemClickListener) {
        this.innerItemClickListener = innerItemClickListener;
    }
}
