/*
 * Binds a quotation's product and service rows: name, quantity and unit price. When the model asks
 * for it, a row also gets an extra line about cost and price increase rate. That line is fixed
 * text for platform products, and a rate message from one of two string resources for others,
 * chosen by the rate. It becomes a grey placeholder when cost or rate is missing. setReadOnly
 * decides whether rows bound afterwards show the edit icon.
 */
package com.dortemex.android.business.quotation.quotationv1.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceModel;
import com.dortemex.android.lib.util.CommonUtils2;

import java.math.BigDecimal;

public class QuotationDetailProductServiceAdapter extends BaseQuickAdapter<QuotationProductServiceModel, BaseViewHolder> {
    private boolean readOnly = false;
    /**
     * Rates strictly above 60 use the high-rate string. A rate of 60 or 59.9 uses the low-rate
     * one.
     */
    private BigDecimal rateThreshold = new BigDecimal("60");

    public QuotationDetailProductServiceAdapter() {
        super(R.layout.item_quotation_product_info);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationProductServiceModel item) {
        bindProductService(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindProductService(BaseViewHolder helper, QuotationProductServiceModel model) {
        //商品名称
        helper.setText(R.id.tv_name, model.getProductName());
        //商品数量
        helper.setText(R.id.tv_num, String.valueOf(model.getNum()));
        //商品单价
        String price = CommonUtils2.keepTwoDecimals(model.getPrice());
        helper.setText(R.id.tv_unit_price, "¥" + price);
//      是否显示涨价率
        if (model.getIsShowPriceIncreaseRate()) {
            TextView tvExtraInfo = helper.getView(R.id.tv_extra_info);
            // The view's original text colours are saved in its tag on the first bind and restored
            // on every bind. A recycled view may still carry the grey from the placeholder branch.
            if (tvExtraInfo.getTag(R.id.tv_extra_info) == null) {
                tvExtraInfo.setTag(R.id.tv_extra_info, tvExtraInfo.getTextColors());
            }
            tvExtraInfo.setTextColor((ColorStateList) tvExtraInfo.getTag(R.id.tv_extra_info));
//         平台自营产品，只显示这句话，没有颜色
            if (model.getIsTuhuProduct()) {
                helper.setText(R.id.tv_extra_info, "(驰达价格)");
            } else {
                String cost = model.getCost();
                String priceIncreaseRate = model.getPriceIncreaseRate();
                if (!TextUtils.isEmpty(cost) && !TextUtils.isEmpty(priceIncreaseRate)) {
                    cost = CommonUtils2.keepTwoDecimals(cost);
                    // A rate that is not a decimal number makes the BigDecimal constructor throw
                    // here.
                    BigDecimal bigDecimal = new BigDecimal(priceIncreaseRate);
                    String costRate;
                    if (bigDecimal.compareTo(rateThreshold) > 0) {
                        costRate = mContext.getString(R.string.quotation_red_high_increase_rate, cost, priceIncreaseRate + "%");
                    } else {
                        costRate = mContext.getString(R.string.quotation_green_low_increase_rate, cost, priceIncreaseRate + "%");
                    }
                    Spanned spanned;
                    // The flagged fromHtml overload exists only from API 24; older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(costRate, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(costRate);
                    }
                    helper.setText(R.id.tv_extra_info, spanned);
                } else {
                    helper.setText(R.id.tv_extra_info, "(-/-)");
                    helper.setTextColor(R.id.tv_extra_info, ContextCompat.getColor(mContext, R.color.th_color_gray));
                }
            }
        }
        // BaseViewHolder.setGone shows the view when the flag is true and hides it otherwise. So
        // the extra line appears only for models that request it, and the edit icon appears only
        // when the adapter is not read-only.
        helper.setGone(R.id.tv_extra_info,model.getIsShowPriceIncreaseRate());
        helper.setGone(R.id.iv_edit, !readOnly);
    }
}
