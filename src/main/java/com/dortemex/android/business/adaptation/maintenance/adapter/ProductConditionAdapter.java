/*
 * Feeds a RecyclerView with filter-condition rows, each a ConditionViewHolder built from one
 * layout. The caller supplies the rows with setList and the current choices as a JSON object with
 * setConditionJson. On binding, the adapter hands both to the holder so it can show what was
 * picked. A choice made in a row comes back through selectClick and is passed on to the listener
 * set with setAdapterNotify.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.FilterCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * des:筛选条件adapter
 */
public class ProductConditionAdapter extends RecyclerView.Adapter implements ConditionViewHolder.FilterSelectListener {
  private Context context;
  private List<FilterCondition> conditions;
  private JSONObject conditionJson;
  private LayoutInflater inflater;
  private OnConditionSelectListener selectListener;

  public ProductConditionAdapter(Context context) {
    this.context = context;
    conditions = new ArrayList<>();
    inflater = LayoutInflater.from(context);
  }

  /**
   * Empties the list in place without telling the view, so the caller must refresh it; because
   * setList keeps the caller's list, that list is emptied too.
   */
  public void clearList() {
    if (conditions != null) {
      conditions.clear();
    }
  }

  @Override
  public int getItemCount() {
    return conditions.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof ConditionViewHolder) {
      if (conditions != null && conditions.size() > position) {
        ConditionViewHolder holder = (ConditionViewHolder) viewHolder;
        // The row's earlier choice is restored from conditionJson before the listener and the row
        // data are set on the holder.
        holder.restoreSelection(conditions.get(position), conditionJson);
        holder.setListener(this);
        holder.setData(conditions.get(position));
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new ConditionViewHolder(inflater.inflate(R.layout.by_item_change_product_condition, viewGroup, false), context);
  }

  @Override
  public void selectClick(String keyValue, String keyText) {
    if (selectListener != null) {
      selectListener.selectClick(keyValue, keyText);
    }
  }

  public void setAdapterNotify(OnConditionSelectListener listener) {
    selectListener = listener;
  }

  public void setConditionJson(JSONObject json) {
    conditionJson = json;
  }

  /**
   * A null or empty list is ignored and the old rows stay; otherwise the given list is kept by
   * reference, not copied, and no refresh is triggered.
   */
  public void setList(List<FilterCondition> list) {
    if (list == null || list.isEmpty()) {
      return;
    }
    if (conditions == null) {
      conditions = new ArrayList<>();
    }
    conditions = list;
  }

  public interface OnConditionSelectListener{
    void selectClick(String keyValue, String keyText);
  }
}
