/*
 * Drives a two-level evaluation form in one list: each first-level row holds a grid of option
 * buttons, and choosing an option inserts, replaces or removes a second-level row directly beneath
 * it. The second-level row shows either a checkbox grid or only a reason text box, and typed text
 * is written back into the sub-item models. Open state lives in EvaluationMultiLevelModel
 * (expandIndex, expanded flag, sub-items), and both nested adapters are rebuilt from the models on
 * every bind. The code assumes that a shown second-level row sits at the position right after its
 * first-level row.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationMultiLevelModel;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationSubItemModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.List;

/**
 * Entities must report firstType or secondType from getItemType; the two final int fields are
 * constant expressions, which lets renderItem use them as case labels.
 */
public class EvaluationFirstLevelAdapter extends BaseMultiItemQuickAdapter {

    // 1级评价item类型
    private final int firstType = 0;

    // 2级评价 item类型
    private final int secondType = 1;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderItem(viewHolder, (MultiItemEntity) item);
    }

    /**
     * Each type is tied to its own layout here; renderItem's default branch leaves rows of any
     * other type untouched.
     */
    public EvaluationFirstLevelAdapter(List data) {
        super(data);
        addItemType(firstType, R.layout.item_qpl_evaluation_first_layer);
        addItemType(secondType, R.layout.item_qpl_evaluation_second_layer);
    }

    /**
     * 渲染Item
     *
     * @param helper BaseViewHolder
     * @param item MultiItemEntity
     */
    protected void renderItem(BaseViewHolder helper, MultiItemEntity item) {
        // firstType rows are cast to EvaluationMultiLevelModel and secondType rows to
        // EvaluationSubItemModel, so each entity's class must match the type it reports.
        switch (item.getItemType()) {
            // 1级评价
            case firstType:
                EvaluationMultiLevelModel evaluationModel = (EvaluationMultiLevelModel) item;
                helper.setText(R.id.tv_title, evaluationModel.getTitle());
                RecyclerView rvFirstLayer = helper.getView(R.id.rv_eval_first);
                // Vertical scrolling is turned off so the three-column grid doesn't scroll inside
                // the outer list.
                rvFirstLayer.setLayoutManager(
                        new GridLayoutManager(ContextHolder.getContext(), 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                // A new button adapter and listener are made on every bind, so the listener always
                // captures the model that is currently bound to this row.
                EvaluationBtAdapter evaluationBtAdapter = new EvaluationBtAdapter();
                // Restores the highlighted button from the model, so a recycled row shows the
                // saved choice.
                evaluationBtAdapter.setCurrentIndex(evaluationModel.getExpandIndex());
                evaluationBtAdapter.setOnItemClickListener(
                        (adapter, view, position) -> {
                            // Clicking the already chosen button returns early, so the
                            // second-level row is neither rebuilt nor collapsed.
                            if (position == evaluationModel.getExpandIndex()) return;
                            // Position of this first-level row in the outer list; its second-level
                            // row, when shown, is at position1 + 1.
                            int position1 = helper.getAdapterPosition();
                            evaluationModel.setExpandIndex(position);

                            // An option with sub-items needs a second-level row; an option with
                            // none means no second-level row should be shown.
                            if (((EvaluationSubItemModel) evaluationBtAdapter.getData().get(position)).getISubItems().size() > 0) {
                                if (evaluationModel.isExpanded()) {
                                    // 已经展开
                                    evaluationModel.getSubItems().clear();
                                    // Already open, so the existing row below is swapped in place
                                    // instead of being collapsed and expanded again. Example: a
                                    // row at 3 shows option 0's details at 4; clicking option 2
                                    // replaces the entry at 4 with sub-item 2 and refreshes only
                                    // position 4.
                                    getData().set(position1 + 1, evaluationModel.getISubItems().get(position));
                                    notifyItemChanged(position1 + 1);
                                    evaluationBtAdapter.setCurrentIndex(position);
                                    evaluationBtAdapter.notifyDataSetChanged();
                                } else {
                                    // 收起状态
                                    evaluationModel.addSubItem(
                                            evaluationModel.getISubItems().get(position));
                                    // Closed, so the chosen option is first added as the model's
                                    // sub-item and then expanded in after position1; the add must
                                    // come first so expand has something to insert.
                                    expand(position1);
                                    evaluationModel.setExpanded(true);
                                }
                            } else {
                                if (evaluationModel.isExpanded()) {
                                    // 展开状态
                                    evaluationModel.setExpanded(false);
                                    evaluationModel.getSubItems().clear();
                                    // Open, but the new option has no sub-items, so the row below
                                    // is removed from the data and the removal is announced to
                                    // keep the list in step.
                                    getData().remove(position1 + 1);
                                    notifyItemRemoved(position1 + 1);
                                }
                                // The highlight moves by index plus a full refresh, because
                                // EvaluationBtAdapter repaints and re-flags every button from
                                // currentIndex.
                                evaluationBtAdapter.setCurrentIndex(position);
                                evaluationBtAdapter.notifyDataSetChanged();
                            }
                        });
                rvFirstLayer.setAdapter(evaluationBtAdapter);
                // The buttons are indexed like getISubItems, so a click position picks the
                // matching sub-item in the listener above.
                evaluationBtAdapter.setNewData(evaluationModel.getISubItems());
                break;
            // 2级评价
            case secondType:
                EvaluationCheckBoxAdapter evaluationCheckBoxAdapter =
                        new EvaluationCheckBoxAdapter();
                EvaluationSubItemModel evaluationSubItemModel =
                        (EvaluationSubItemModel) item;
                RecyclerView rvSecondLayer = helper.getView(R.id.rv_eval_second);
                // A row whose sub-items hold exactly one entry, or whose first entry has type
                // "input", shows only the text box. The library's setGone(id, true) makes a view
                // visible, not gone. The get(0) check needs at least one sub-item.
                if (evaluationSubItemModel.getISubItems().size() == 1 || TextUtils.equals(((EvaluationSubItemModel) evaluationSubItemModel.getISubItems().get(0)).getType(), "input")) {
                    helper.setGone(R.id.et_reason, true);
                    rvSecondLayer.setVisibility(View.GONE);
                } else {
                    // Otherwise the text box starts hidden and a two-column checkbox grid is
                    // shown.
                    helper.setGone(R.id.et_reason, false);
                    rvSecondLayer.setVisibility(View.VISIBLE);
                    rvSecondLayer.setLayoutManager(
                            new GridLayoutManager(ContextHolder.getContext(), 2) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                    evaluationCheckBoxAdapter.setOnItemClickListener(
                            (adapter, view, position) -> {
                                EvaluationSubItemModel twoCheckBoxModel =
                                        (EvaluationSubItemModel) evaluationCheckBoxAdapter.getData().get(position);
                                // Each click toggles only the clicked option, so several options
                                // may be checked at once.
                                twoCheckBoxModel.setSelect(!twoCheckBoxModel.isSelect());
                                evaluationCheckBoxAdapter.notifyItemChanged(position);
                                // The text box shows while any checked option has exactly one
                                // sub-item, and hides when none does. Example: with A (1 sub-item)
                                // and B (3), checking B keeps it hidden, checking A shows it, and
                                // unchecking A hides it again.
                                boolean isShowInput = false;
                                for (int i = 0; i < evaluationCheckBoxAdapter.getData().size(); i++) {
                                    EvaluationSubItemModel checkBoxModel =
                                            (EvaluationSubItemModel) evaluationCheckBoxAdapter.getData().get(i);
                                    if (checkBoxModel.getISubItems().size() == 1 && checkBoxModel.isSelect()) {
                                        isShowInput = true;
                                    }
                                }
                                helper.setGone(R.id.et_reason, isShowInput);
                            });
                    rvSecondLayer.setAdapter(evaluationCheckBoxAdapter);
                    evaluationCheckBoxAdapter.setNewData(evaluationSubItemModel.getISubItems());
                }
                // The EditText is reused when rows are recycled, so the previous watcher is kept
                // in its tag and removed here. Otherwise text typed later would also be written
                // into an earlier row's models.
                EditText etReason = helper.getView(R.id.et_reason);
                Object oldWatcher = etReason.getTag();
                if (oldWatcher instanceof TextWatcher) {
                    etReason.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher reasonWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The text goes into the first sub-item of the first check box that has
                        // exactly one sub-item. When this row has a single sub-item, or an "input"
                        // first sub-item, the text goes straight into the first one.
                        if (evaluationSubItemModel.getISubItems().size() != 1 && !TextUtils.equals(((EvaluationSubItemModel) evaluationSubItemModel.getISubItems().get(0)).getType(), "input")) {
                            // The match ignores the checked state, so the text lands in that
                            // option's sub-item even when the option is unchecked.
                            for (int i = 0; i < evaluationCheckBoxAdapter.getData().size(); i++) {
                                EvaluationSubItemModel checkBoxModel =
                                        (EvaluationSubItemModel) evaluationCheckBoxAdapter.getData().get(i);
                                if (checkBoxModel.getISubItems().size() == 1) {
                                    ((EvaluationSubItemModel) checkBoxModel.getISubItems().get(0)).setReason(editable.toString());
                                    return;
                                }
                            }
                        } else {
                            ((EvaluationSubItemModel) evaluationSubItemModel.getISubItems().get(0)).setReason(editable.toString());
                        }
                    }
                };
                // Listener and tag are set together so the next bind of this view can find and
                // remove this watcher.
                etReason.addTextChangedListener(reasonWatcher);
                etReason.setTag(reasonWatcher);
                break;
            default:
                break;
        }
    }
}
