/*
 * Binds each knowledge tag's label name into a list row and registers the whole row as a
 * child-click target, so the host handles taps through the adapter's item-child-click listener.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeTagModel;

public class TireKnowledgeAdapter extends BaseQuickAdapter<KnowledgeTagModel, BaseViewHolder> {

  public TireKnowledgeAdapter() {

    super(R.layout.item_tire_knowledge);
  }

  @Override
  protected void convert(BaseViewHolder holder, KnowledgeTagModel item) {
    holder.setText(R.id.tv_name,  item.getLabelName());
    holder.addOnClickListener(R.id.ll_item);
  }

}
