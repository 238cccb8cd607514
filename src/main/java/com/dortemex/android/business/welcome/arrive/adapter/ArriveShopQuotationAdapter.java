/*
 * Binds quotation summaries into list rows. Each row shows a total price rounded to two decimals,
 * made currency-aware and placed into a string resource, plus a status label whose color depends
 * on the status group. A spacer is hidden on the first row and shown on every later row.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.QuotationSimpleModel;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * @Description:到店界面订单页Adapter
 */
public class ArriveShopQuotationAdapter extends BaseQuickAdapter<QuotationSimpleModel, BaseViewHolder> {
    public ArriveShopQuotationAdapter() {
        super(R.layout.item_arrive_shop_quotation_layout);
    }


    /**
     * 格式化报价
     */
    private String formatPriceWithCurrency(String totalPrice, String currency) {
        // Only the currency "HKD" takes the "HK$" prefix and keeps the amount as given. An empty
        // currency or any other currency goes through FormatUtils.formatPrice. For example,
        // "12.50" with HKD yields "HK$12.50".
        String price = "";
        if (TextUtils.isEmpty(currency)) {
            price = FormatUtils.formatPrice(totalPrice);
        } else {
            if ("HKD".equals(currency)) {
                price = "HK$" + totalPrice;
            } else {
                price = FormatUtils.formatPrice(totalPrice);
            }
        }
        return price;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationSimpleModel item) {
        // Rounding happens here, before currency handling, so the HKD branch, which skips
        // formatPrice, still shows two decimals.
        String priceStr = FormatUtils.keepTwoDecimals(item.getTotalAmount());
        helper.setText(R.id.tv_price, mContext.getString(R.string.rmb_total, formatPriceWithCurrency(priceStr, item.getCurrency())));

        TextView tv_status = helper.getView(R.id.tv_status);
        setStatusColor(tv_status,item.getStatus());

        tv_status.setText(item.getStatusName());
        // In this adapter library setGone(id, true) makes the view visible, so the spacer is gone
        // at position 0 and visible for positions 1 and above.
        helper.setGone(R.id.space,helper.getAdapterPosition()!=0);
    }

    private void setStatusColor(TextView text,String status){
        int color;
        // There are four groups. Draft and pending statuses use the head color, refused statuses a
        // second color, and confirmed or ordered statuses green. Any other status, null included,
        // falls to the dark default because equals on a null argument is false.
        if ("DRAFT".equals(status)||"SAVED".equals(status)
                ||"WAIT_AUDIT".equals(status)||"SUBMITTED".equals(status)
                ) {
            color = ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors);
        }else if("CUSTOMER_REFUSE".equals(status)||"AUDIT_NO_PASS".equals(status)){
            color = ContextCompat.getColor(mContext, R.color.text_home_num_color);
        }else if("CREATED_ORDER".equals(status)||"CUSTOMER_CONFIRM".equals(status)){
            color = ContextCompat.getColor(mContext, R.color.text_green_ok);
        }else{
            color = ContextCompat.getColor(mContext, R.color.drak_black);
        }
        text.setTextColor(color);
    }

}
