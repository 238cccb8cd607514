/*
 * Binds inquiry orders into list rows with the order number, the joined part names, car details,
 * time and user, a status badge and an operation bar. bindOrder first sets every row view,
 * including default visibilities, and then lets the enquiry status override the badge colors and
 * some of those defaults, so recycled rows depend on that order. The fromQuotation flag, set by
 * the owner before binding, decides whether the count line shows the quote count or a
 * purchase-order marker. Taps on the cancel button and two further child views are registered for
 * the adapter's child-click listener.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.InquiryListModel;
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.List;

/**
 * v3 采购询价 订单列表 adapter
 *
 */
public class InquiryOrderListAdapter extends BaseQuickAdapter {

    /**
     * true：显示供应商已报价条数
     * false：显示是否已下采购单
     */
    private boolean fromQuotation = false;

    public InquiryOrderListAdapter() {
        super(R.layout.item_qpl_v3_inquiry_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (InquiryListModel) item);
    }

    /**
     * This only affects rows bound afterwards; rows already drawn keep their text until the
     * adapter is refreshed.
     */
    public void setFromQuotation(boolean fromQuotation) {
        this.fromQuotation = fromQuotation;
    }

    protected void bindOrder(BaseViewHolder helper, InquiryListModel model) {
        // The count text reads "供应商已报价：3条" when fromQuotation is true and quoteNum is 3. Otherwise
        // it reads "已下采购单" when orderNos holds an entry, and it is empty when orderNos is null or
        // empty. A null car number or VIN becomes an empty string, with two spaces between them.
        // The status text, count text and operation bar are forced visible and the overdue icon is
        // hidden, so the status branches below start from a known state.
        helper.setGone(R.id.rbtn_cancel_inquiry, model.isCancelInquiryButton())
                .setGone(R.id.rbtn_check_offered_price, model.isViewQuotationButton())
                .setGone(2131298693, model.getEnquiryStatus() != 2)
                .addOnClickListener(2131298693)
                .addOnClickListener(R.id.rbtn_cancel_inquiry)
                .addOnClickListener(2131298694)
                .setText(R.id.tv_order_no, model.getEnquiryNo())
                .setText(R.id.tv_parts, joinPartNames(model.getItemList()))
                .setText(R.id.tv_offered_num, fromQuotation ? "供应商已报价：" + model.getQuoteNum() + "条"
                        : (model.getOrderNos() != null && model.getOrderNos().size() > 0 ? "已下采购单" : ""))
                .setGone(com.dortemex.android.business.checkcar.R.id.ll_car_info, ObjectUtil.checkNotNull(model.getCarType()))
                .setGone(R.id.tv_order_status, true)
                .setGone(R.id.tv_offered_num, true)
                .setGone(R.id.iv_overdue, false)
                .setGone(R.id.ll_operation, true)
                .setText(R.id.tv_order_status, TextUtils.isEmpty(model.getInquiryInterval()) ? "" : model.getInquiryInterval())
                .setText(R.id.tv_time_tech, model.getEnquiryTime() + " " + (TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName()))
                .setText(R.id.tv_sales_name, model.getCarType())
                .setText(R.id.tv_no_and_vin, (model.getCarNo() == null ? "" : model.getCarNo()) + "  " + (model.getVinCode() != null ? model.getVinCode() : ""));
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_icon), model.getLogoUrl());
        QMUIRoundButton container = helper.getView(R.id.qrb_order_status);
        container.setText(model.getEnquiryStatusDesc());
        QMUIRoundButtonDrawable helper1 = (QMUIRoundButtonDrawable) container.getBackground();
        // Status 0 paints the badge light orange and makes the count text INVISIBLE, so it keeps
        // its space.
        if (model.getEnquiryStatus() == 0) {
            helper1.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            helper1.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange));
            helper.getView(R.id.tv_offered_num).setVisibility(View.INVISIBLE);
        } else if (model.getEnquiryStatus() == 1) {
            // Status 1 paints the badge green and keeps the count text shown.
            helper1.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            helper1.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84));
            helper.setGone(R.id.tv_offered_num, true);
        } else if (model.getEnquiryStatus() == 2) {
            helper1.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.dark_gray));
            helper1.setStrokeData(DensityUtils2.dp2px(ContextHolder.getContext(), 1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.dark_gray));
            // Status 2 paints the badge gray. When at least one quote exists, the status text is
            // swapped for the overdue icon, and the operation bar is hidden in either case.
            if (model.getQuoteNum() > 0) {
                helper.setGone(R.id.tv_order_status, false)
                        .setGone(R.id.iv_overdue, true);
            }
            helper.setGone(R.id.ll_operation, false);
        }
    }

    /**
     * Joins item names with commas; names A and B give "A,B". A null or empty list gives an empty
     * string, and a null name adds "null".
     */
    private String joinPartNames(List<InquiryProductModel> list) {
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (InquiryProductModel model : list) {
                stringBuilder.append(model.getItemName()).append(",");
            }
            // Drops the trailing comma left after the last name.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return "";
    }

}
