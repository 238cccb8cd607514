/*
 * Binds one row of the inquiry/order list. The status decides several things: whether the header
 * shows the inquiry number or the order number, how the first product is summarized, whether
 * totals appear, and which single action button shows. The purchase flag decides the pay button
 * and the colors of the confirm and full-receipt buttons. Rows are recycled, so every action
 * button is hidden first and then only the one for this row's status and order type is shown.
 * Button taps go to the host as child clicks.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.model.QPLInquiryOrderVo;
import cn.dortemex.merchant.qipeilongv2.model.QPLProductItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DeviceIdHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 询价单列表适配器
 */
public class QPLInquiryOrderAdapter extends BaseQuickAdapter<QPLInquiryOrderVo, BaseViewHolder> {


    public QPLInquiryOrderAdapter() {
        super(R.layout.item_qpl_inquiry_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLInquiryOrderVo item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder holder, QPLInquiryOrderVo item) {

        // A status of 5 or less counts as an inquiry; for example, status 7 shows "订单号：" with the
        // order number instead.
        if (item.getStatus() <= 5) {
            holder.setText(R.id.tv_title, "询价单号：");
            holder.setText(R.id.tv_id, item.getInquiryNo());
        }
        else {
            holder.setText(R.id.tv_title, "订单号：");
            holder.setText(R.id.tv_id, item.getOrderNo());
        }

        holder.setText(R.id.tv_time, item.getListDisplayTime());
        holder.setText(R.id.tv_order_status, item.getStatusName());
        holder.setText(R.id.tv_sales_name, item.getSalesName());
        // Each null part becomes empty text, with two spaces between plate and VIN; if both are
        // null the row shows just the spaces.
        holder.setText(R.id.tv_no_and_vin, (item.getCarPlateNumber() == null ? "" : item.getCarPlateNumber()) + "  " + (item.getVINcode() != null ? item.getVINcode() : ""));
        holder.setText(R.id.tv_user, item.getContracts());
        //产品
        if (item.getItems() != null && item.getItems().size() > 0) {
            // Only the first item is summarized; the block is hidden again when that item has
            // neither a name nor a description.
            holder.setGone(R.id.ll_product, true);
            TextView tvProductName = holder.getView(R.id.tv_product_name);

            if (TextUtils.isEmpty(item.getItems().get(0).getProductName()) && TextUtils.isEmpty(item.getItems().get(0).getDescription())) {
                holder.setGone(R.id.ll_product, false);
            } else {
                holder.setGone(R.id.ll_product, true);
            }

            // 状态 0 和 4 显示名称与描述，两行
            if (item.getStatus() == 4 || item.getStatus() == 0) {
                // Statuses 0 and 4 show name and description over two lines and hide the OE line;
                // other statuses show the name plus "OE号:" and the OE number, which reads "null"
                // when absent.
                tvProductName.setLines(2);
                // Both parts present are joined with ";". Otherwise the non-null parts are run
                // together, so a name of "A" with a null description shows "A".
                if (!TextUtils.isEmpty(item.getItems().get(0).getProductName()) && !TextUtils.isEmpty(item.getItems().get(0).getDescription())) {
                    tvProductName.setText(item.getItems().get(0).getProductName() + ";" + item.getItems().get(0).getDescription());
                } else {
                    tvProductName.setText((item.getItems().get(0).getProductName() == null ? "" : item.getItems().get(0).getProductName()) + (item.getItems().get(0).getDescription() == null ? "" : item.getItems().get(0).getDescription()));
                }
                holder.setGone(R.id.tv_oe_no, false);
            } else {
                tvProductName.setLines(1);
                tvProductName.setText(item.getItems().get(0).getProductName());
                holder.setText(R.id.tv_product_name, item.getItems().get(0).getProductName());
                holder.setGone(R.id.tv_oe_no, true);
                holder.setText(R.id.tv_oe_no, "OE号:" + item.getItems().get(0).getOENo());
            }

            // The more-items marker appears only when the list holds two or more products.
            if (item.getItems().size() > 1) {
                holder.setGone(R.id.iv_has_more, true);
            } else {
                holder.setGone(R.id.iv_has_more, false);
            }
        } else {
            holder.setGone(R.id.ll_product, false);
        }

        // The count and total appear only for statuses above 5, and the total is formatted by
        // CommonUtils2.formatPrice.
        if (item.getStatus() <= 5) {
            holder.setGone(R.id.ll_count, false);
        }
        else {
            holder.setGone(R.id.ll_count, true);

            holder.setText(R.id.tv_num, "共" + item.getTotalProductCount() + "件");
            holder.setText(R.id.tv_total_price, CommonUtils2.formatPrice(item.getTotalPrice()));
        }

        // Reset every action button to hidden first, since a recycled row still has the visibility
        // set for its previous item.
        holder.setGone(R.id.tv_user, true);
        holder.setGone(R.id.rbtn_cancel_inquiry, false);
        holder.addOnClickListener(R.id.rbtn_cancel_inquiry);
        holder.setGone(R.id.rbtn_cancel_order, false);
        holder.addOnClickListener(R.id.rbtn_cancel_order);
        holder.setGone(R.id.rbtn_full_receipt, false);
        holder.addOnClickListener(R.id.rbtn_full_receipt);
        holder.setGone(R.id.rbtn_partial_receipt, false);
        holder.addOnClickListener(R.id.rbtn_partial_receipt);
        holder.setGone(R.id.rbtn_confirm_product, false);

        QMUIRoundButton rbtnConfirmProduct = holder.getView(R.id.rbtn_confirm_product);
        QMUIRoundButton rbtnFullReceipt = holder.getView(R.id.rbtn_full_receipt);
        // Purchase rows show the pay button and give the two buttons a white fill, a 1dp gray
        // stroke and label-colored text. Other rows hide pay and give them a filled head-color
        // style with white text and a stroke of 1 raw pixel. The drawable taken from getBackground
        // is changed in place and then set back.
        if (item.isPurchase()) {
            holder.setGone(R.id.rbtn_pay, true);
            QMUIRoundButtonDrawable confirmProductBackground = (QMUIRoundButtonDrawable) rbtnConfirmProduct.getBackground();
            confirmProductBackground.setBgData(DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_color_white));
            confirmProductBackground.setStrokeData(DensityUtils2.dip2px(1.0F), DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_color_gray));
            rbtnConfirmProduct.setTextColor(DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.text_label_color));
            rbtnConfirmProduct.setBackground(confirmProductBackground);

            QMUIRoundButtonDrawable fullReceiptBackground = (QMUIRoundButtonDrawable) rbtnFullReceipt.getBackground();
            fullReceiptBackground.setBgData(DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_color_white));
            fullReceiptBackground.setStrokeData(DensityUtils2.dip2px(1.0F), DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_color_gray));
            rbtnFullReceipt.setTextColor(DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.text_label_color));
            rbtnFullReceipt.setBackground(fullReceiptBackground);
        } else {
            holder.setGone(R.id.rbtn_pay, false);
            QMUIRoundButtonDrawable confirmProductBackground = (QMUIRoundButtonDrawable) rbtnConfirmProduct.getBackground();
            confirmProductBackground.setBgData(DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            confirmProductBackground.setStrokeData(1, DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            rbtnConfirmProduct.setTextColor(DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.th_color_white));
            rbtnConfirmProduct.setBackground(confirmProductBackground);

            QMUIRoundButtonDrawable fullReceiptBackground = (QMUIRoundButtonDrawable) rbtnFullReceipt.getBackground();
            fullReceiptBackground.setBgData(DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            fullReceiptBackground.setStrokeData(1, DeviceIdHelper.getApplicationContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            rbtnFullReceipt.setTextColor(DeviceIdHelper.getApplicationContext().getResources().getColor(R.color.th_color_white));
            rbtnFullReceipt.setBackground(fullReceiptBackground);
        }
        // Order type "2" shows none of the status buttons; a null order type does not equal "2",
        // so it goes through the switch.
        if (!TextUtils.equals("2", item.getOrderType())) {
            switch (item.getStatus()) {
                // Status 0 shows cancel inquiry, 1 shows confirm product only before the deadline,
                // 7 shows cancel order, and 10 shows both receipt buttons; any other status shows
                // none.
                case 0:
                    holder.setGone(R.id.rbtn_cancel_inquiry, true);
                    break;
                case 1:
                    // The deadline is measured from the list display time, the same text shown in
                    // tv_time.
                    if (isWithinDeadline(item.getListDisplayTime())) {
                        holder.setGone(R.id.rbtn_confirm_product, true);
                    }
                    break;
                case 7:
                    holder.setGone(R.id.rbtn_cancel_order, true);
                    break;
                case 10:
                    //status= 10  显示“部分收货" "全部收货"按钮
                    holder.setGone(R.id.rbtn_partial_receipt, true);
                    holder.setGone(R.id.rbtn_full_receipt, true);
                    break;
            }
        }
    }

    /**
     * 给定时间加一天后是否仍晚于当前时间
     */
    private boolean isWithinDeadline(String logisticsTime) {
        // An unparsable time throws, gets caught, and falls through to false, so the confirm
        // button stays hidden.
        try {
            Calendar calendar = Calendar.getInstance();
            // The pattern must match exactly; the text is parsed in the device's default time
            // zone.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(logisticsTime));
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int without overflow.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);

            // A time 23 hours ago gives a deadline 1 hour ahead and returns true; a time 25 hours
            // ago returns false. An exact tie also returns false.
            return calendar.getTimeInMillis() - System.currentTimeMillis() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
