/*
 * Binds purchase-owner rows and toggles their selection when a row is tapped. A selected row gets
 * a check mark and blue text; other rows get gray text. Selection lives in each QPLUserV3 model,
 * so the caller reads the result from getData().
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.graphics.Color;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.QPLUserV3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 采购负责人 adapter
 *
 */
public class InquiryPurchaseOwnerAdapter extends BaseQuickAdapter {

  public InquiryPurchaseOwnerAdapter() {
    super(R.layout.item_qpl_select_owner);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindOwner(helper, (QPLUserV3) item);
  }


  protected void bindOwner(BaseViewHolder helper, QPLUserV3 model) {
    if (model.isSelect()) {
      helper.getView(R.id.iv_confirm).setVisibility(View.VISIBLE);
      helper.setTextColor(R.id.tv_name, Color.parseColor("#FF1B88EE"));
    } else {
      helper.getView(R.id.iv_confirm).setVisibility(View.INVISIBLE);
      helper.setTextColor(R.id.tv_name, Color.parseColor("#FF6E7681"));

    }
    helper.setText(R.id.tv_name, model.getEmployeeName());
    // The listener is set again on every bind, so it acts on the model this row currently shows.
    helper.getView(R.id.ll_item).setOnClickListener(v -> {
      // Tapping the entry named "全部" selects or clears every entry at once.
      if ("全部".equals(model.getEmployeeName())) {
        if (model.isSelect()) {
          setAllSelected(false);
        } else {
          setAllSelected(true);
        }
      } else {
        // Clearing any other entry also clears the entry at index 0 if it is selected. Selecting
        // one does not select index 0, even when all the others end up selected.
        if (model.isSelect()) {
          model.setIsSelect(false);
          if (((QPLUserV3) getData().get(0)).isSelect()) {
            ((QPLUserV3) getData().get(0)).setIsSelect(false);
            notifyItemChanged(0);
          }
        } else {
          model.setIsSelect(true);
        }
        notifyItemChanged(helper.getAdapterPosition());
      }
    });
  }

  private void setAllSelected(boolean selected) {
    for (int i = 0; i < getData().size(); i++) {
      ((QPLUserV3) getData().get(i)).setIsSelect(selected);
    }
    notifyDataSetChanged();
  }

}
