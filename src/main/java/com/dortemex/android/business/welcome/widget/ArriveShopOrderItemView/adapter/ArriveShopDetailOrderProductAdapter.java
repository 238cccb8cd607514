/*
 * Binds each ArriveShopOrderProductModel in the list to one row of the product-item layout,
 * showing the product name followed by a gray quantity suffix in a single styled text view. The
 * adapter starts with no data, and BaseQuickAdapter calls convert once for each row it binds.
 */
package com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderProductModel;
import com.dortemex.android.lib.util.ObjectUtil;

public class ArriveShopDetailOrderProductAdapter extends BaseQuickAdapter<ArriveShopOrderProductModel, BaseViewHolder> {

    public ArriveShopDetailOrderProductAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_order_product_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderProductModel item) {
        // Text is written only when both name and size are present; otherwise the row's text is
        // cleared.
        if (!ObjectUtil.checkNull(item.getName()) && !ObjectUtil.checkNull(item.getSize())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(item.getName());
            int nameLength = stringBuilder.length();
            // For name "Oil filter" and size "2" the text becomes "Oil filter x2". nameLength is
            // 10 and numLength is 13, so the gray600 span covers only the " x2" suffix and the
            // name keeps the view's default color.
            stringBuilder.append(" ").append('x').append(item.getSize());
            int numLength = stringBuilder.length();
            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray600)),
                    nameLength, numLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.cl_bwasdopi_product_item, stringBuilder);
        } else {
            // Clearing matters because a recycled view holder would otherwise keep showing the
            // previous item's text.
            helper.setText(R.id.cl_bwasdopi_product_item, "");
        }
    }
}
