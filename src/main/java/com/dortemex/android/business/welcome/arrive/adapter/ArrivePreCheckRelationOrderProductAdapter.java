/*
 * Renders one product line of a bound order as the product name followed by a gray " xN" quantity
 * suffix.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderProductListModel;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 服务站看车录入绑定订单列表item
 */
public class ArrivePreCheckRelationOrderProductAdapter extends BaseQuickAdapter<ArriveShopOrderProductListModel, BaseViewHolder> {

    public ArrivePreCheckRelationOrderProductAdapter() {
        super(R.layout.business_welcome_arrive_order_product_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderProductListModel item) {
        // When the name or size fails the check, the method returns without setting the text, so
        // the view keeps whatever it held before.
        if (ObjectUtil.checkNull(item.getName()) || ObjectUtil.checkNull(item.getSize())){
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getName());
        // The span starts right after the name. For name "Oil" and size 2, mStart is 3, mEnd is 6,
        // and " x2" is gray.
        int mStart = spannableStringBuilder.length();

        spannableStringBuilder.append(" x").append(String.valueOf(item.getSize()));
        int mEnd = spannableStringBuilder.length();

        spannableStringBuilder.setSpan(new ForegroundColorSpan(helper.itemView.getContext().getResources().getColor(com.dortemex.android.lib.uikit.R.color.gray600)), mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_bwaopi_product_item,spannableStringBuilder);
    }
}
