/*
 * Binds one product row inside a service card: the name with an optional activity label, a
 * selection icon and the price. Selection lives on each model's select flag, and setSelectPos is
 * the only code here that changes it, leaving at most one item selected. It also sends a
 * click-tracking event for each item whose state flips. selectPos records the selected index so
 * that callers can toggle it.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyGroupBuyProductModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.LabelSpan;

public class BeautyGroupBuyProductAdapter
    extends BaseQuickAdapter<BeautyGroupBuyProductModel, BaseViewHolder> {
    /**
     * Holds -1 while nothing is selected. It changes only through setSelectPos and is not reset
     * when new data is set.
     */
    private int selectPos = -1;

    BeautyGroupBuyProductAdapter() {
        super(R.layout.item_beauty_group_buy_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyGroupBuyProductModel item) {
        TextView title = helper.getView(R.id.tv_beauty_product_name);
        if (!TextUtils.isEmpty(item.getActivityTitle())) {
            // The label is appended directly after the name, and LabelSpan covers only the label
            // characters. Example: a name of length 2 plus the title "特" spans characters 2 to 3.
            // "特" gets one color pair and any other title gets the other.
            SpannableString ss = new SpannableString(item.getProductName() + item.getActivityTitle());
            ss.setSpan(new LabelSpan(
                    ContextCompat.getColor(ContextHolder.getContext(),
                        TextUtils.equals(item.getActivityTitle(), "特")?  R.color.color_FFF2F2: R.color.tip_bg),
                    ContextCompat.getColor(ContextHolder.getContext(),TextUtils.equals(item.getActivityTitle(), "特")?  R.color.text_home_num_color: R.color.th_color_light_orange), 2, 4),
                    item.getProductName().length(),
                item.getProductName().length() + item.getActivityTitle().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(ss);
        } else {
            title.setText(item.getProductName());
        }

        // The icon follows the model's flag, not selectPos, so a rebound row still shows the state
        // that setSelectPos last wrote.
        if (item.isSelect()) {
            helper.setImageResource(R.id.iv_select_product,
                R.drawable.business_base_icon_selected);
        } else {
            helper.setImageResource(R.id.iv_select_product,
                R.drawable.business_base_icon_unselect);
        }

        // The "SalesPromotion" strategy adds a 促销 prefix in front of the same formatted price.
        if ("SalesPromotion".equals(item.getSalesStrategyType())) {
            helper.setText(R.id.tv_common_price, "促销：" + FormatUtils.formatPrice(item.getPrice()));
        } else {
            helper.setText(R.id.tv_common_price, FormatUtils.formatPrice(item.getPrice()));
        }
    }

    int getSelectPos() {
        return selectPos;
    }

    /**
     * Example with 4 items, moving from 1 to 3: item 1 flips to false and sends a "取消" event, item
     * 3 flips to true and sends "选择", and items 0 and 2 send nothing. Passing -1 clears all items.
     * The adapter is not notified here; the caller must notify it.
     */
    void setSelectPos(int selectPos) {
        this.selectPos = selectPos;

        for (int i = 0; i < getData().size(); i++) {
            BeautyGroupBuyProductModel product = getData().get(i);
            boolean select = i == selectPos;
            if (product.isSelect() != select) {
                SensorBuryData.trackClickElement("product_click", "/beautyOrder/create", "美容下单 - " + (select ? "选择" : "取消") + " - 商品 - " + product.getProductName(), "clickElement");
            }
            product.setSelect(select);
        }
    }

}
