/*
 * Binds each need-back order card: the order number coloured by app channel, a selection checkbox,
 * a nested product list and two photo strips (other images and express slips). The upload sections
 * show only while the order is selected. Each strip uses its own BackOrderPicsAdapter that shares
 * picCallback for deletions, and each strip's add tile hides once three photos exist. Add-tile
 * taps are registered as child clicks for the host to handle with the row position. setTuhuBack
 * switches the upload title for rows bound after it is called.
 */
package com.dortemex.android.business.order.needback.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.needback.callback.PicDeleteListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.needback.model.TireOrderNeedBackListModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.MListView;

public class TireOrderNeedBackListAdapter extends BaseQuickAdapter<TireOrderNeedBackListModel, BaseViewHolder> {

    private Activity activity;
    private int imageSize;
    private boolean ownLogisticsBack;
    private PicDeleteListener picCallback;

    public TireOrderNeedBackListAdapter(final Activity activity, PicDeleteListener picCallback) {
        super(R.layout.tire_order_need_back_ischeck_item_new);
        this.activity = activity;
        this.picCallback = picCallback;
        // Three tiles per row after 60dp of margins: if 60dp were 180px on a 1080px-wide screen,
        // each tile would be (1080 - 180) / 3 = 300px, and integer division drops any remainder.
        imageSize = (ScreenUtils2.getScreenWidth(activity) - DensityUtils2.dip2px(60.0F)) / 3;
    }


    @Override
    protected void convert(BaseViewHolder helper, TireOrderNeedBackListModel item) {
        // A null after-sale suffix becomes empty, so the text is just the order number.
        helper.setText(R.id.tv_orderNo, String.format("%s%s", item.getOrderNo(), item.getAfterSaleOrderNoStr() != null ? item.getAfterSaleOrderNoStr() : ""));
        if (AppConfig.getInstance().getAppChannel() == 0) {
            // parseColor throws IllegalArgumentException unless the configured primary colour is a
            // valid colour string.
            helper.setTextColor(R.id.tv_orderNo, Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
        } else {
            helper.setTextColor(R.id.tv_orderNo, activity.getResources().getColor(R.color.th_lanhu_head_colors));
        }
        helper.setChecked(R.id.cb_select, item.isSelected());
        MListView orderList = (MListView) helper.getView(R.id.orderList);
        orderList.setAdapter(new OrderBackProductAdapter(activity, item.getOrderBackProducts()));
        /*上传图片选择操作*/
        if (item.isSelected()) {
            helper.setGone(R.id.ll_photos, true);
            helper.setGone(R.id.ll_fast_photos, true);
        } else {
            helper.setGone(R.id.ll_photos, false);
            helper.setGone(R.id.ll_fast_photos, false);
        }
        if (ownLogisticsBack) {
            helper.setText(R.id.tv_photo_title, "上传退货单（最多三张）");
        } else {
            helper.setText(R.id.tv_photo_title, "上传快递面单（最多三张）");
        }
        helper.getView(R.id.add_img).setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        helper.getView(R.id.add_fast_img).setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
        rvPhoto.setFocusableInTouchMode(false);
        RecyclerView rvFastImg = helper.getView(R.id.rv_fast_img);
        rvFastImg.setFocusableInTouchMode(false);
        // When any pictures exist, each strip shows only if its own list is non-empty.
        if (item.getOrderBackPicses().size() > 0) {
            helper.setGone(R.id.rv_photo, !item.getOtherImgs().isEmpty());
            helper.setGone(R.id.rv_fast_img, !item.getFastImgs().isEmpty());
            // Each strip gets its own layout manager because one LayoutManager cannot serve two
            // RecyclerViews at once; vertical scrolling is disabled for the horizontal strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPhoto.setLayoutManager(layoutManager);
            BackOrderPicsAdapter backOrderPicsAdapter = new BackOrderPicsAdapter(imageSize, picCallback);
            backOrderPicsAdapter.setNewData(item.getOtherImgs());
            rvPhoto.setAdapter(backOrderPicsAdapter);
            // Three photos is the cap named in the title; exactly three hides the add tile, and
            // any fewer keeps it.
            if (item.getOtherImgs().size() == 3) {
                helper.setGone(R.id.add_img, false);
            } else {
                helper.setGone(R.id.add_img, true);
            }
            LinearLayoutManager fastManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            fastManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFastImg.setLayoutManager(fastManager);
            BackOrderPicsAdapter backFastOrderPicsAdapter = new BackOrderPicsAdapter(imageSize, picCallback);
            backFastOrderPicsAdapter.setNewData(item.getFastImgs());
            rvFastImg.setAdapter(backFastOrderPicsAdapter);
            if (item.getFastImgs().size() == 3) {
                helper.setGone(R.id.add_fast_img, false);
            } else {
                helper.setGone(R.id.add_fast_img, true);
            }
        } else {
            // With no pictures at all, both strips are hidden and both add tiles are shown.
            if (item.getOrderBackPicses().size() == 0) {
                rvPhoto.setVisibility(View.GONE);
                rvFastImg.setVisibility(View.GONE);
                helper.setGone(R.id.add_img, true);
                helper.setGone(R.id.add_fast_img, true);
            }
        }
        /*上传图片*/
        helper.addOnClickListener(R.id.add_img);
        helper.addOnClickListener(R.id.add_fast_img);
    }

    /**
     * Rows already bound keep their old title until the adapter is notified.
     */
    public void setTuhuBack(boolean ownLogisticsBack) {
        this.ownLogisticsBack = ownLogisticsBack;
    }

}
