/*
 * Binds each inquiry record to one row of an inquiry order list: order number, comma-joined part
 * names, requester time and name, car details, logo and a status badge. The row's buttons are
 * shown or hidden from flags and the status code on the record, and taps on them go to the
 * adapter's child-click listener. The fromQuotation flag is set from outside and picks which
 * summary text appears in the offered-count view. Because rows are recycled, each bind first
 * resets the shared visibility defaults and then applies the changes for statuses 0, 1 and 2.
 */
package com.dortemex.android.business.purchase.inquiry.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.inquiry.model.InquiryListModel;
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.List;

public class InquiryOrderListAdapter extends BaseQuickAdapter<InquiryListModel, BaseViewHolder> {


    /**
     * False by default, so rows show the purchase-order label. True makes them show the supplier
     * quote count instead.
     */
    private boolean fromQuotation = false;

    public InquiryOrderListAdapter() {
        super(R.layout.item_qpl_v3_inquiry_order);
    }

    /**
     * 获取订单的配件名称(多个配件以逗号分隔)
     */
    private String getItemNamesByList(List<InquiryProductModel> list) {
        // A null or empty list gives an empty string, so the parts view is cleared on recycled
        // rows.
        if (null == list || list.size() <= 0) {
            return "";
        }
        StringBuilder newNamesBuilder = new StringBuilder();
        for (InquiryProductModel temp : list) {
            newNamesBuilder.append(temp.getItemName());
            newNamesBuilder.append(",");
        }
        // Drops the trailing comma. For example, names A and B build A,B, and this step turns that
        // into A,B.
        if (newNamesBuilder.length() > 0) {
            newNamesBuilder.deleteCharAt(newNamesBuilder.length() - 1);
        }
        return newNamesBuilder.toString();
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryListModel item) {

        helper.setGone(R.id.rbtn_cancel_inquiry, item.isCancelInquiryButton());
        helper.setGone(R.id.rbtn_check_offered_price, item.isViewQuotationButton());
        // The contact button is hidden only for status 2.
        helper.setGone(R.id.qrb_contact_customer, item.getEnquiryStatus() != 2);
        // These ids raise the adapter's child-click callback, where the host tells the buttons
        // apart by view id.
        helper.addOnClickListener(R.id.qrb_contact_customer);
        helper.addOnClickListener(R.id.rbtn_cancel_inquiry);
        helper.addOnClickListener(R.id.qrb_copy);
        helper.setText(R.id.tv_order_no, item.getEnquiryNo());
        helper.setText(R.id.tv_parts, getItemNamesByList(item.getItemList()));

        if (fromQuotation) {
            helper.setText(R.id.tv_offered_num, "供应商已报价：" + item.getQuoteNum() + "条");
        } else {
            helper.setText(R.id.tv_offered_num, null != item.getOrderNos() && item.getOrderNos().size() > 0 ? "已下采购单" : "");
        }

        //确保车辆信息有车型
        helper.setGone(R.id.ll_car_info, ObjectUtil.checkNotNull(item.getCarType()));
        //询价状态
        helper.setGone(R.id.tv_order_status, true);
        // These defaults are reset on every bind so that a status branch below never carries its
        // visibility into the next record shown in a recycled row. Here true shows a view and
        // false makes it gone.
        helper.setGone(R.id.tv_offered_num, true);
        helper.setGone(R.id.iv_overdue, false);
        helper.setGone(R.id.ll_operation, true);
        helper.setText(R.id.tv_order_status, TextUtils.isEmpty(item.getInquiryInterval()) ? "" : item.getInquiryInterval());

        helper.setText(R.id.tv_time_tech, item.getEnquiryTime() + " " + (TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName()));
        helper.setText(R.id.tv_sales_name, item.getCarType());
        // Plate and VIN are joined by two spaces, and a null becomes empty. For example, a null
        // plate and VIN X show two spaces followed by X.
        helper.setText(R.id.tv_no_and_vin, (item.getCarNo() == null ? "" : item.getCarNo()) + "  " + (item.getVinCode() == null ? "" : item.getVinCode()));
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_icon), item.getLogoUrl());

        QMUIRoundButton qmuiRoundButton = helper.getView(R.id.qrb_order_status);
        qmuiRoundButton.setText(item.getEnquiryStatusDesc());
        // The cast needs the badge in the layout to use a QMUI round background. Recoloring this
        // drawable changes only this row's badge.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
        if (item.getEnquiryStatus() == 0) {
            //状态0：橙色背景与边框
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            // The stroke width is 1dp converted to pixels for the screen density.
            background.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            // INVISIBLE keeps the view's space, unlike setGone, so the row layout does not shift.
            // The reset above makes the view visible again on the next bind.
            helper.getView(R.id.tv_offered_num).setVisibility(View.INVISIBLE);
        } else if (item.getEnquiryStatus() == 1) {
            //状态1：绿色背景与边框
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            background.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            helper.setGone(R.id.tv_offered_num, true);
        } else if (item.getEnquiryStatus() == 2) {
            //状态2：深灰色背景与边框
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.dark_gray));
            background.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.dark_gray));
            // For status 2 with at least one quote, the interval text is swapped for the overdue
            // icon. With zero quotes the text stays.
            if (item.getQuoteNum() > 0) {
                helper.setGone(R.id.tv_order_status, false);
                helper.setGone(R.id.iv_overdue, true);
            }
            helper.setGone(R.id.ll_operation, false);
        }

    }

    /**
     * Only rows bound after this call are affected. Rows already on screen keep their text until
     * the adapter rebinds them.
     */
    public void setFromQuotation(boolean fromQuotation) {
        this.fromQuotation = fromQuotation;
    }
}
