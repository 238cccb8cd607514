/*
 * Shows each sale order number string as a row of 12sp text in the theme color. The
 * package-private constructor means only code in this package, such as PurchaseProductAdapter, can
 * create it.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;

public class PurchaseSaleOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    PurchaseSaleOrderAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        fillOrderNo(helper, item);
    }

    protected void fillOrderNo(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        ((TextView) helper.getView(R.id.tv_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        helper.setTextColor(R.id.tv_content, ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
    }
}
