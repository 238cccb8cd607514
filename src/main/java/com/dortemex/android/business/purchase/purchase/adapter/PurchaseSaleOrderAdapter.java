/*
 * Binds each sale order number string into an item_text row in 12sp text with the
 * th_lanhu_head_colors color.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class PurchaseSaleOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package, such as PurchaseProductAdapter, can create
     * it.
     */
    PurchaseSaleOrderAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        TextView textView = helper.getView(R.id.tv_content);
        // Size and color are set on every bind, overriding whatever item_text declares.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        helper.setTextColor(R.id.tv_content,
                ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
    }
}
