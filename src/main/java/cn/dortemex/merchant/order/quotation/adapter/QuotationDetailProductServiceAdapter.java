/*
 * Binds each quotation product or service line into a list row showing its name, quantity and unit
 * price. When the line asks for it, a second label shows its cost and markup rate, coloured
 * through one of two HTML string resources depending on whether the rate is above a threshold. The
 * readOnly flag is shared by every row, so setReadOnly must be called before the rows are bound
 * (or rebound) to show or hide the edit icon correctly.
 */
package cn.dortemex.merchant.order.quotation.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.model.QuotationProductServiceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;

import java.math.BigDecimal;

public class QuotationDetailProductServiceAdapter extends BaseQuickAdapter<QuotationProductServiceModel, BaseViewHolder> {
    /**
     * 只读
     */
    private boolean readOnly = false;
    /**
     * 涨价阈值 默认60%
     */
    private BigDecimal increaseRateThreshold = new BigDecimal("60");

    /**
     * Every row uses item_quotation_product_info, the same layout QuotationServiceAdapter
     * inflates.
     */
    public QuotationDetailProductServiceAdapter() {
        super(R.layout.item_quotation_product_info);
    }

    /**
     * Only affects rows bound after the call; already visible rows keep their icon state until the
     * adapter is notified.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationProductServiceModel item) {
        bindProductServiceItem(helper, item);
    }

    /**
     * The extra-info label is only written when getIsShowPriceIncreaseRate is true; otherwise it
     * is just hidden at the end, so stale text in a recycled row never shows.
     */
    protected void bindProductServiceItem(BaseViewHolder helper, final QuotationProductServiceModel model) {
        helper.setText(com.example.lib_dialog.R.id.tv_name, model.getProductName())
                .setText(R.id.tv_num, String.valueOf(model.getNum()))
                .setText(R.id.tv_unit_price, "¥" + CommonUtils2.keepTwoDecimals(model.getPrice()));

        if (model.getIsShowPriceIncreaseRate()) {
            TextView tvExtraInfo = helper.getView(R.id.tv_extra_info);
            // Rows are recycled, and the gray branch below overwrites the text colour, so the
            // label's original colours are stored in a tag on first bind and restored at the next
            // line; without this a row once shown as gray would stay gray for every later item.
            if (tvExtraInfo.getTag(R.id.tv_extra_info) == null) {
                tvExtraInfo.setTag(R.id.tv_extra_info, tvExtraInfo.getTextColors());
            }
            tvExtraInfo.setTextColor((ColorStateList) tvExtraInfo.getTag(R.id.tv_extra_info));
            if (model.getIsTuhuProduct()) {
                helper.setText(R.id.tv_extra_info, "(云帆价格)");
            } else {
                final String cost = model.getCost();
                final String priceIncreaseRate = model.getPriceIncreaseRate();
                // Either value missing gives a gray placeholder instead of a markup line.
                if (TextUtils.isEmpty(cost) || TextUtils.isEmpty(priceIncreaseRate)) {
                    helper.setText(R.id.tv_extra_info, "(-/-)");
                    helper.setTextColor(R.id.tv_extra_info, ContextCompat.getColor(mContext, R.color.th_color_gray));
                } else {
                    String keepTwoDecimalsCost = CommonUtils2.keepTwoDecimals(cost);
                    String str;
                    //判断涨价比例是否超过阈值
                    if (new BigDecimal(priceIncreaseRate).compareTo(increaseRateThreshold) > 0) {
                        // The resource is filled with the cost as formatted by keepTwoDecimals and
                        // the raw rate text with a percent sign appended, e.g. rate "75" becomes
                        // "75%".
                        str = mContext.getString(R.string.quotation_red_high_increase_rate, keepTwoDecimalsCost, priceIncreaseRate + "%");
                    } else {
                        str = mContext.getString(R.string.quotation_green_low_increase_rate, keepTwoDecimalsCost, priceIncreaseRate + "%");
                    }

                    // The two-argument fromHtml exists from API 24 (N); older devices use the
                    // one-argument form.
                    helper.setText(R.id.tv_extra_info, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str));
                }
            }
        }

        // setGone(id, true) makes the view visible and false makes it gone, so the label shows
        // only for lines that want the rate and the edit icon only when not read-only.
        helper.setGone(R.id.tv_extra_info, model.getIsShowPriceIncreaseRate());
        helper.setGone(R.id.iv_edit, !readOnly);
    }
}
