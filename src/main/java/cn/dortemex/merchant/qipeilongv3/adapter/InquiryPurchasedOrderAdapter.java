/*
 * Binds each string item into a single text row, so the data list must hold only strings.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 采购订单 adapter
 *
 */
public class InquiryPurchasedOrderAdapter extends BaseQuickAdapter {

  public InquiryPurchasedOrderAdapter() {
    super(R.layout.item_simple_text_white_bg);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindText(helper, (String) item);
  }

  protected void bindText(BaseViewHolder helper, String text) {
    helper.setText(R.id.tv_name, text);
    // The 14sp size and the color are applied on every bind and override whatever the layout
    // defines for this view.
    TextView field = helper.getView(R.id.tv_name);
    field.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    helper.setTextColor(R.id.tv_name, ContextCompat
        .getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
  }


}
