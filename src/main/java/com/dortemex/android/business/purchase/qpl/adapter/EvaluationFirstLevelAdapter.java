/*
 * Builds a two-level evaluation list in one RecyclerView. A first-level row shows a title and a
 * non-scrolling three-column grid of option buttons, and tapping a button inserts, replaces or
 * removes the second-level row directly below it. A second-level row shows either a two-column
 * checkbox grid of the chosen option's children or a reason field, and text typed there is written
 * onto a child model's reason. The first-level model's expandIndex, expanded flag and sub-item
 * list are the shared state that keeps the button highlight and the row below in step.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.EvaluationMultiLevelModel;
import com.dortemex.android.business.purchase.qpl.model.EvaluationSubItemModel;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.List;

public class EvaluationFirstLevelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final int firstLevelType = 0;
    private final int secondLevelType = 1;

    public EvaluationFirstLevelAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(firstLevelType, R.layout.item_qpl_evaluation_first_layer);
        addItemType(secondLevelType, R.layout.item_qpl_evaluation_second_layer);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity model) {
        switch (model.getListItemType()) {
            case firstLevelType:
                EvaluationMultiLevelModel firstModel = (EvaluationMultiLevelModel) model;
                helper.setText(R.id.tv_title, firstModel.getTitle());
                RecyclerView evaluationFirstRecycler = helper.getView(R.id.rv_eval_first);
                // Vertical scrolling is turned off so the nested grid does not scroll by itself
                // inside the outer list.
                GridLayoutManager layoutManager = new GridLayoutManager(ContextHolder.getContext(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                evaluationFirstRecycler.setLayoutManager(layoutManager);
                EvaluationBtAdapter evaluationAdapter = new EvaluationBtAdapter();
                // A new button adapter is built on every bind and seeded from expandIndex, so the
                // highlight is restored when the row is rebound or recycled.
                evaluationAdapter.setCurrentIndex(firstModel.getExpandIndex());
                evaluationAdapter.setOnItemClickListener((adapter, view, position) -> onSubItemClick(firstModel, helper, evaluationAdapter, adapter, view, position));

                evaluationFirstRecycler.setAdapter(evaluationAdapter);
                evaluationAdapter.setNewData(firstModel.getISubItems());
                break;
            //二级展示
            case secondLevelType:
                EvaluationCheckBoxAdapter checkBoxAdapter = new EvaluationCheckBoxAdapter();
                EvaluationSubItemModel subItemModel = (EvaluationSubItemModel) model;
                RecyclerView evaluationSecondRecycle = helper.getView(R.id.rv_eval_second);
                // setGone shows the view when passed true. A single child, or an "input" first
                // child, shows only the reason field. Otherwise the checkbox grid is shown and the
                // field starts hidden until onCheckBoxItemClick reveals it.
                if (subItemModel.getISubItems().size() == 1 || TextUtils.equals(subItemModel.getISubItems().get(0).getType(), "input")) {
                    helper.setGone(R.id.et_reason, true);
                    evaluationSecondRecycle.setVisibility(View.GONE);
                } else {
                    helper.setGone(R.id.et_reason, false);
                    evaluationSecondRecycle.setVisibility(View.VISIBLE);
                    evaluationSecondRecycle.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    checkBoxAdapter.setOnItemClickListener((adapter, view, position) -> onCheckBoxItemClick(checkBoxAdapter, helper, adapter, view, position));
                    evaluationSecondRecycle.setAdapter(checkBoxAdapter);
                    checkBoxAdapter.setNewData(subItemModel.getISubItems());
                }
                EditText reasonText = helper.getView(R.id.et_reason);
                // The watcher from an earlier bind is kept in the view's tag and removed first;
                // otherwise a recycled EditText would keep writing into the models of rows it
                // showed before.
                if (reasonText.getTag() instanceof TextWatcher) {
                    reasonText.removeTextChangedListener((TextWatcher) reasonText.getTag());
                }
                TextWatcher reasonWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // With several options, the text is stored on the only child of the first
                        // option that has exactly one child. Otherwise, or with an "input" first
                        // child, it goes to this row's first child.
                        if (subItemModel.getISubItems().size() != 1 && !TextUtils.equals(subItemModel.getISubItems().get(0).getType(), "input")) {
                            for (int i = 0; i < checkBoxAdapter.getData().size(); i++) {
                                if (checkBoxAdapter.getData().get(i).getISubItems().size() == 1) {
                                    checkBoxAdapter.getData().get(i).getISubItems().get(0).setReason(s.toString());
                                    break;
                                }
                            }
                        } else {
                            subItemModel.getISubItems().get(0).setReason(s.toString());
                        }
                    }
                };
                reasonText.addTextChangedListener(reasonWatcher);
                // Stored here so the next bind of this view can detach it.
                reasonText.setTag(reasonWatcher);
                break;
        }
    }

    /**
     * Flips the tapped checkbox, rebinds only that cell, then shows the reason field only while at
     * least one selected option has exactly one child. For example, selecting such an option shows
     * the field, and deselecting it hides the field again unless another such option is still
     * selected.
     */
    private static void onCheckBoxItemClick(EvaluationCheckBoxAdapter checkBoxAdapter, BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        checkBoxAdapter.getData().get(position).setSelect(!checkBoxAdapter.getData().get(position).isSelect());
        checkBoxAdapter.notifyItemChanged(position);
        boolean isInput = false;
        for (int i = 0; i < checkBoxAdapter.getData().size(); i++) {
            if (checkBoxAdapter.getData().get(i).getISubItems().size() == 1 && checkBoxAdapter.getData().get(i).isSelect()) {
                isInput = true;
            }
        }
        helper.setGone(R.id.et_reason, isInput);
    }

    /**
     * The holder's adapter position is the first-level row, and index + 1 is the slot of its
     * second-level row.
     */
    private void onSubItemClick(EvaluationMultiLevelModel firstModel, BaseViewHolder helper, EvaluationBtAdapter evaluationAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Re-tapping the current choice is ignored, so a choice cannot be cleared by tapping it
        // again.
        if (position == firstModel.getExpandIndex()) {
            return;
        }
        int index = helper.getAdapterPosition();
        // Set before branching, so an option without children also becomes the current choice.
        firstModel.setExpandIndex(position);
        if (evaluationAdapter.getData().get(position).getISubItems().size() > 0) {
            if (firstModel.isExpanded()) {//如果当前为展开状态，则更新子列表
                // The row at index + 1 is swapped in place, so only that one row is rebound
                // instead of collapsing and expanding again.
                firstModel.getSubItems().clear();
                getData().set(index + 1, firstModel.getISubItems().get(position));
                notifyItemChanged(index + 1);
                evaluationAdapter.setCurrentIndex(position);
                evaluationAdapter.notifyDataSetChanged();
            } else {//如果当前为折叠状态，则展开子列表
                // addSubItem gives expand(index) the chosen option to insert as the row right
                // after index.
                firstModel.addSubItem(firstModel.getISubItems().get(position));
                expand(index);
                firstModel.setExpanded(true);
            }
        } else {//子列表为空的情况
            // An option without children removes any open second-level row at index + 1. The
            // button highlight moves in either case.
            if (firstModel.isExpanded()) {
                firstModel.setExpanded(false);
                firstModel.getSubItems().clear();
                getData().remove(index + 1);
                notifyItemRemoved(index + 1);
            }
            evaluationAdapter.setCurrentIndex(position);
            evaluationAdapter.notifyDataSetChanged();
        }
    }

}
