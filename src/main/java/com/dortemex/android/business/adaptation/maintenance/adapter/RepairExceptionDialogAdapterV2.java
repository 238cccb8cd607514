/*
 * Renders the rows of a repair-exception dialog list, where a row is a maintenance entry, a parts
 * entry, or one of two heading rows picked by item type 2 or 3. convert checks the runtime class
 * first and then the type code, and fills the shared row layout by inflating child views for
 * abnormal items, recommended packages and related recommendations grouped by reason text. On
 * maintenance rows, clicking a check image changes the selection flags on the model objects,
 * recomputes the maintenance's selectedOnly flag through updateSelectedOnly, rebinds the list with
 * notifyDataSetChanged and calls the UIRefreshListener. Parts rows show disabled check images.
 * bindAbnormalItem and setHighlightText are the helpers both row kinds use for titles, tags and
 * highlighted reason text.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.maintenance2.PackageDependItem;
import app.refresh.UIRefreshListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.AbnormalItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.MaintenancesV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.OptionsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.QplPartsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.RecItemsV2;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 维修异常弹框
 */
public class RepairExceptionDialogAdapterV2<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Called with null after each selection change so the host can refresh views outside this
     * list; it may be null, and every call site checks it first.
     */
    private UIRefreshListener refreshListener;
    /**
     * Holds the Activity passed to the confirmation dialog when a related recommendation is
     * deselected; because the reference is weak, get() returns null once the Activity has been
     * collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Registers item types 0 through 3 against one row layout, so every row inflates the same
     * views and convert decides which sections are visible. activityRef is stored without a check
     * and is dereferenced only when the confirmation dialog opens.
     */
    public RepairExceptionDialogAdapterV2(WeakReference<Activity> activityRef,List<T> data, UIRefreshListener refreshListener) {
        super(data);
        this.activityRef = activityRef;
        addItemType(0, R.layout.business_adaptation_item_repair_project_v2);
        addItemType(1, R.layout.business_adaptation_item_repair_project_v2);
        addItemType(2, R.layout.business_adaptation_item_repair_project_v2);
        addItemType(3, R.layout.business_adaptation_item_repair_project_v2);
        this.refreshListener = refreshListener;
    }

    /**
     * Because MaintenancesV2 and QplPartsV2 are tested with instanceof before the type code, their
     * own getListItemType value does not affect which branch runs. Rows are recycled, so each
     * branch sets all three section visibilities explicitly. Items matching no branch get no
     * visibility changes.
     */
    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final T item) {
        // A null item gets no binding at all, so its recycled row keeps whatever the previous
        // binding set.
        if (ObjectUtil.checkNotNull(item)) {
            if (item instanceof MaintenancesV2) {
                helper.setVisible(R.id.ll_mian_repair_project, true);
                helper.setGone(R.id.tv_recommend, false);
                helper.setGone(R.id.tv_recommend_qpl, false);
                convertMaintenance(helper, (MaintenancesV2) item);
            } else if (item instanceof QplPartsV2) {
                helper.setVisible(R.id.ll_mian_repair_project, true);
                helper.setGone(R.id.tv_recommend, false);
                helper.setGone(R.id.tv_recommend_qpl, false);
                convertQplParts(helper, (QplPartsV2) item);
            } else if (item.getListItemType() == 2) {
                helper.setGone(R.id.ll_mian_repair_project, false);
                helper.setVisible(R.id.tv_recommend, true);
                helper.setGone(R.id.tv_recommend_qpl, false);
            } else if (item.getListItemType() == 3) {
                helper.setGone(R.id.ll_mian_repair_project, false);
                helper.setGone(R.id.tv_recommend, false);
                helper.setVisible(R.id.tv_recommend_qpl, true);
            }
        }
    }

    /**
     * Builds a maintenance row in three passes: abnormal-item titles, one row per recommended
     * package, then related recommendations grouped by their content string. Only package rows and
     * related rows get selection listeners here. Any change goes model first, then image, then a
     * full rebind and the refresh listener.
     */
    private void convertMaintenance(BaseViewHolder helper, MaintenancesV2 maintenance) {
        // With no abnormal items the whole main section is hidden and nothing else is bound,
        // including the click listeners.
        if (maintenance.getAbnormalItems() == null || maintenance.getAbnormalItems().isEmpty()) {
            helper.setGone(R.id.ll_mian_repair_project, false);
            return;
        }
        //维修异常可选
        if (maintenance.isSelected()) {
            ((ImageView)helper.getView(R.id.selected_img)).setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
        } else {
            ((ImageView)helper.getView(R.id.selected_img)).setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
        }
        ((ImageView)helper.getView(R.id.selected_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the maintenance's own selected flag and swaps the image at once.
                // notifyDataSetChanged then rebinds every visible row from the model, so the flag
                // must be set before that call.
                if (maintenance.isSelected()) {
                    maintenance.setSelected(false);
                    ((ImageView)helper.getView(R.id.selected_img)).setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
                } else {
                    maintenance.setSelected(true);
                    ((ImageView)helper.getView(R.id.selected_img)).setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
                }
                // A full rebind runs convert again, which clears and rebuilds the child views from
                // the model flags. This is why each listener updates the model before calling it.
                notifyDataSetChanged();
                if (refreshListener != null) {
                    refreshListener.onUIRefresh(null);
                }
                // Reports the click to the analytics SDK's auto-track helper after the state
                // change has been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Clearing first is needed because a recycled holder still holds the children of its
        // previous item; without it, titles would pile up on every rebind.
        LinearLayout llExceptionTitle = helper.getView(R.id.ll_exception_title);
        llExceptionTitle.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) helper.itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // i counts the abnormal items so that bindAbnormalItem gives the first child no top margin
        // and every later one a 12dp gap.
        int i = 0;
        for (AbnormalItemsV2 abnormaltem : maintenance.getAbnormalItems()) {
            // Inflated with a null parent, so the root's XML layout params are not applied;
            // bindAbnormalItem supplies the LayoutParams when it adds the view.
            View childView = inflater.inflate(R.layout.business_adaptation_exception_question_title, null);
            THNewTagView tagTitle = childView.findViewById(R.id.tag_title);
            TextView tvTitleName = childView.findViewById(R.id.tv_title_name);
            TextView tvExceptionContent = childView.findViewById(R.id.tv_exception_content);
            TextView tvTitleQuestion = childView.findViewById(R.id.tv_title_question);
            bindAbnormalItem(tvTitleQuestion, tagTitle, tvTitleName, tvExceptionContent, llExceptionTitle, childView, helper, abnormaltem, i);
            i++;
        }

        LinearLayout llRecommdProject = helper.getView(R.id.ll_recommd_project);
        llRecommdProject.removeAllViews();
        List<PackageDependItem> repairList = maintenance.getRecommendItems();
        // Groups the related recommendation items of all packages by their content string.
        // LinkedHashMap keeps first-seen order. Example: package A has contents "x" and "y" and
        // package B has "x", giving x → [A.x, B.x] and y → [A.y], so two related rows in that
        // order.
        Map<String, List<RecItemsV2>> map = new LinkedHashMap<>();
        Set<String> recommdMapRecommnd = new HashSet<>();
        // One LayoutParams instance with a 12dp top margin is shared by every package row and
        // every related row added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils2.dp2px(12f), 0, 0);
        // Each recommended package gets one row with a name and a check image. Its related items
        // feed the map, and that map is turned into rows only after this loop ends.
        for (PackageDependItem item : repairList) {
            // Final copy captured by the click listener so each listener toggles its own package.
            final PackageDependItem packageDependItem = item;
            View childView = inflater.inflate(R.layout.business_adaptation_exception_project, null);
            ImageView selectedImg = childView.findViewById(R.id.selected_img);
            if (item.isSelect()) {
                selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
            } else {
                selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
            }

            selectedImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Toggles the package's flag. updateSelectedOnly then recomputes selectedOnly
                    // from all packages and their related items before the rebind reads it.
                    if (packageDependItem.isSelect()) {
                        packageDependItem.setSelect(false);
                        selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
                    } else {
                        packageDependItem.setSelect(true);
                        selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
                    }
                    updateSelectedOnly(maintenance);
                    notifyDataSetChanged();
                    if (refreshListener != null) {
                        refreshListener.onUIRefresh(null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView tvRecommdContent = childView.findViewById(R.id.tv_recommd_content);
            // Package rows hide the reason text; only the related rows built later show it.
            tvRecommdContent.setVisibility(View.GONE);
            TextView tvRecommdName = childView.findViewById(R.id.tv_recommd_name);
            tvRecommdName.setText(item.getPackageName());
            llRecommdProject.addView(childView, layoutParams);
            // A package without depend items still gets its row but adds nothing to the grouped
            // map.
            if (item.getDependItem() == null || item.getDependItem().getItems() == null) {
                continue;
            }
            List<RecItemsV2> itemsV2List = item.getDependItem().getItems();
            for (RecItemsV2 itemsV2 : itemsV2List) {
                String recommd = itemsV2.getContent();
                // Items with equal content share one list, so they later appear as a single
                // related row with merged reasons.
                if (!map.containsKey(recommd)) {
                    List<RecItemsV2> items = new ArrayList<>();
                    items.add(itemsV2);
                    map.put(recommd, items);
                } else {
                    map.get(recommd).add(itemsV2);
                }
            }
        }
        // The package section's visibility depends on whether the list has entries; it is set
        // after the loop has already added the rows.
        if (maintenance.getRecommendItems() == null || maintenance.getRecommendItems().isEmpty()) {
            helper.getView(R.id.ll_recommd_project_main).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_recommd_project_main).setVisibility(View.VISIBLE);
        }
        // The model decides whether the bottom spacer view is shown, which is needed because
        // recycled rows keep the previous item's setting.
        if (maintenance.isShowBottom24()) {
            helper.getView(R.id.view_bottom_height_24).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_bottom_height_24).setVisibility(View.GONE);
        }
        // No related items were collected, so that section is hidden and no related rows are
        // built.
        if (map.isEmpty()) {
            helper.getView(R.id.ll_relation_recommd_project_main).setVisibility(View.GONE);
        } else {
            LinearLayout llRecommdRecommdProject = helper.getView(R.id.ll_relation_recommd_project);
            llRecommdRecommdProject.removeAllViews();
            helper.getView(R.id.ll_relation_recommd_project_main).setVisibility(View.VISIBLE);
            for (Map.Entry<String, List<RecItemsV2>> entry : map.entrySet()) {
                // Each group is built inside its own try. An exception in one group is printed and
                // the loop moves on, so the remaining groups are still built.
                try {

                    final List<RecItemsV2> recItemsV2List = entry.getValue();
                    View childView = inflater.inflate(R.layout.business_adaptation_exception_project, null);
                    final ImageView selectedImg = childView.findViewById(R.id.selected_img);
                    // The group's check state is read from its first item only, and the listener
                    // changes only that item. Example: for x → [A.x, B.x], a click sets A.x's flag
                    // while B.x keeps its own.
                    final RecItemsV2 recItemsV2 = recItemsV2List.get(0);
                    if (recItemsV2.isSelect()) {
                        selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
                    } else {
                        selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
                    }
                    selectedImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Deselecting asks for confirmation, while selecting takes effect at
                            // once. selectedOnly is set to true before the dialog opens.
                            // Confirming recomputes it in cancelSelection; choosing "否" only
                            // dismisses the dialog and leaves it true.
                            if (recItemsV2.isSelect()) {
                                maintenance.setSelectedOnly(true);
                                // The dialog is owned by the Activity held in activityRef. The
                                // positive button runs cancelSelection and the negative button
                                // runs dismissDialog.
                                THDialogHelper.showDialog(activityRef.get(), "是否取消", "取消后在行驶过程中存在风险，可能会严重影响驾驶安全，请确认是否取消。", "是", (baseDialog) -> {
                                    // 更新按钮选中状态
                                    cancelSelection(recItemsV2, selectedImg, maintenance, baseDialog);
                                }, "否", (baseDialog) -> dismissDialog(baseDialog));
                            } else {
                                // The select path sets the item flag, swaps the image, rebinds and
                                // calls the refresh listener, without calling updateSelectedOnly.
                                recItemsV2.setSelect(true);
                                selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_selected);
                                notifyDataSetChanged();
                                if (refreshListener != null) {
                                    refreshListener.onUIRefresh(null);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }

                        // Runs after the user confirms. It clears the item flag, recomputes
                        // selectedOnly, rebinds and calls the listener, and closes the dialog last
                        // so the list is already updated when it closes.
                        private void cancelSelection(RecItemsV2 recItemsV2, ImageView selectedImg, MaintenancesV2 maintenance, BaseDialog baseDialog) {
                            recItemsV2.setSelect(false);
                            selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unselected);
                            updateSelectedOnly(maintenance);
                            notifyDataSetChanged();
                            if (refreshListener != null) {
                                refreshListener.onUIRefresh(null);
                            }

                            baseDialog.dismiss();
                        }

                        private static void dismissDialog(BaseDialog baseDialog) {
                            baseDialog.dismiss();
                        }
                    });
                    TextView tvRecommdContent = childView.findViewById((R.id.tv_recommd_content));
                    tvRecommdContent.setVisibility(View.VISIBLE);
                    TextView tvRecommdName = childView.findViewById(R.id.tv_recommd_name);
                    // A single-item group shows "推荐理由：" followed by its content. setHighlightText
                    // is used only when that item has a non-empty highlights list.
                    if (recItemsV2List.size() == 1) {
                        RecItemsV2 recItemsV2Content = recItemsV2List.get(0);
                        if (recItemsV2Content.getHighlights() == null || recItemsV2Content.getHighlights().isEmpty()) {
                            TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                            tvReComment.setText("推荐理由：" + recItemsV2List.get(0).getContent());
                        } else {
                            TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                            String recommendReason = "推荐理由：" + recItemsV2List.get(0).getContent();
                            setHighlightText(tvReComment, recommendReason, recItemsV2List.get(0).getHighlights());
                        }
                    } else {
                        //富文本显示
                        String recommendReason = "";
                        List<String> highlightsList = new ArrayList<>();
                        // Reasons are numbered from 0, and a newline follows every entry except
                        // the last (j <= size-2). Example: contents "a" and "b" give
                        // "推荐理由0：a\n推荐理由1：b". Highlights from all items are merged and applied to
                        // the whole combined text, so one item's highlight also colours matches in
                        // the other reasons.
                        for (int j = 0; j < recItemsV2List.size(); j++) {
                            RecItemsV2 recItemsV2Content = recItemsV2List.get(j);
                            recommendReason += "推荐理由" + j + "：" + recItemsV2Content.getContent();
                            if (j <= recItemsV2List.size() - 2) {
                                recommendReason += "\n";
                            }
                            if (recItemsV2Content.getHighlights() != null) {
                                highlightsList.addAll(recItemsV2Content.getHighlights());
                            }
                        }
                        //高亮信息富文本显示
                        TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                        setHighlightText(tvReComment, recommendReason, highlightsList);
                    }
                    llRecommdRecommdProject.addView(childView, layoutParams);
                    // The row name comes from the first ItemsV2 of the group's first item. An
                    // empty or null items list throws here, and the surrounding catch prints the
                    // exception.
                    ItemsV2 packageDependV2 = recItemsV2List.get(0).getItems().get(0);
                    tvRecommdName.setText(packageDependV2.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets selectedOnly to false, then sets it true and returns at the first selected package or
     * the first selected related item inside any package. Example: packages [A unselected with
     * related item r1 selected, B selected] become true while scanning A. found only carries the
     * inner loop's break out to the outer return.
     */
    private void updateSelectedOnly(MaintenancesV2 maintenance) {
        maintenance.setSelectedOnly(false);
        boolean found = false;
        for (PackageDependItem packageDependItem : maintenance.getRecommendItems()) {
            if (packageDependItem.isSelect()) {
                maintenance.setSelectedOnly(true);
                return;
            }
            if (packageDependItem.getDependItem() == null) {
                continue;
            }
            List<RecItemsV2> recItemList = packageDependItem.getDependItem().getItems();
            if (recItemList != null && !recItemList.isEmpty()) {
                for (RecItemsV2 recItemsV2 : recItemList) {
                    if (recItemsV2.isSelect()) {
                        maintenance.setSelectedOnly(true);
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                return;
            }
        }
    }

    /**
     * Mirrors convertMaintenance for parts rows but is read-only. Every check image gets the
     * disabled drawable and no click listeners are registered. The abnormal titles, package rows
     * and grouped related rows are built the same way.
     */
    private void convertQplParts(BaseViewHolder helper, QplPartsV2 qplParts) {
        if (qplParts.getAbnormalItems() == null || qplParts.getAbnormalItems().isEmpty()) {
            helper.setGone(R.id.ll_mian_repair_project, false);
            return;
        }
        //异常项不可以选择
        ((ImageView)helper.getView(R.id.selected_img)).setImageResource(R.drawable.business_adaptation_multiply_choice_unable_selected);
        LinearLayout llExceptionTitle = helper.getView(R.id.ll_exception_title);
        llExceptionTitle.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) helper.itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int i = 0;
        for (AbnormalItemsV2 abnormaltem : qplParts.getAbnormalItems()) {
            View childView = inflater.inflate(R.layout.business_adaptation_exception_question_title, null);
            THNewTagView tagTitle = childView.findViewById(R.id.tag_title);
            TextView tvTitleName = childView.findViewById(R.id.tv_title_name);
            TextView tvExceptionContent = childView.findViewById(R.id.tv_exception_content);
            TextView tvTitleQuestion = childView.findViewById(R.id.tv_title_question);
            bindAbnormalItem(tvTitleQuestion, tagTitle, tvTitleName, tvExceptionContent, llExceptionTitle, childView, helper, abnormaltem, i);
            i++;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils2.dp2px(12f), 0, 0);
        LinearLayout llRecommdProject = helper.getView(R.id.ll_recommd_project);
        llRecommdProject.removeAllViews();
        List<PackageDependItem> repairList = qplParts.getRecommendItems();
        Map<String, List<RecItemsV2>> map = new LinkedHashMap<>();
        // Same grouping as in convertMaintenance: one row per package, plus related items keyed by
        // content string in first-seen order.
        for (PackageDependItem packageDependItem : repairList) {
            View childView = inflater.inflate(R.layout.business_adaptation_exception_project, null);
            ImageView selectedImg = childView.findViewById(R.id.selected_img);
            selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unable_selected);
            TextView tvRecommdContent = childView.findViewById(R.id.tv_recommd_content);
            tvRecommdContent.setVisibility(View.GONE);
            TextView tvRecommdName = childView.findViewById(R.id.tv_recommd_name);
            tvRecommdName.setText(packageDependItem.getPackageName());
            llRecommdProject.addView(childView, layoutParams);
            if (packageDependItem.getDependItem() == null || packageDependItem.getDependItem().getItems() == null) {
                continue;
            }
            List<RecItemsV2> itemsV2List = packageDependItem.getDependItem().getItems();
            for (RecItemsV2 itemsV2 : itemsV2List) {
                String recommd = itemsV2.getContent();
                if (!map.containsKey(recommd)) {
                    List<RecItemsV2> items = new ArrayList<>();
                    items.add(itemsV2);
                    map.put(recommd, items);
                } else {
                    map.get(recommd).add(itemsV2);
                }
            }
        }
        // Section visibility and the bottom spacer follow the same rules as on maintenance rows.
        if (qplParts.getRecommendItems() == null || qplParts.getRecommendItems().isEmpty()) {
            helper.getView(R.id.ll_recommd_project_main).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_recommd_project_main).setVisibility(View.VISIBLE);
        }
        if (qplParts.isShowBottom24()) {
            helper.getView(R.id.view_bottom_height_24).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_bottom_height_24).setVisibility(View.GONE);
        }

        // With no related items the section is hidden. Otherwise each group becomes a read-only
        // row, and exceptions are caught per group.
        if (map.isEmpty()) {
            helper.getView(R.id.ll_relation_recommd_project_main).setVisibility(View.GONE);
        } else {
            LinearLayout llRecommdRecommdProject = helper.getView(R.id.ll_relation_recommd_project);
            llRecommdRecommdProject.removeAllViews();
            helper.getView(R.id.ll_relation_recommd_project_main).setVisibility(View.VISIBLE);
            for (Map.Entry<String, List<RecItemsV2>> entry : map.entrySet()) {
                try {
                    final List<RecItemsV2> recItemsV2List = entry.getValue();
                    View childView = inflater.inflate(R.layout.business_adaptation_exception_project, null);
                    ImageView selectedImg = childView.findViewById(R.id.selected_img);
                    selectedImg.setImageResource(R.drawable.business_adaptation_multiply_choice_unable_selected);
                    TextView tvRecommdContent = childView.findViewById(R.id.tv_recommd_content);
                    tvRecommdContent.setVisibility(View.VISIBLE);
                    TextView tvRecommdName = childView.findViewById(R.id.tv_recommd_name);
                    if (recItemsV2List.size() == 1) {
                        RecItemsV2 recItemsV2Content = recItemsV2List.get(0);
                        if (recItemsV2Content.getHighlights() == null || recItemsV2Content.getHighlights().isEmpty()) {
                            TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                            tvReComment.setText("推荐理由：" + recItemsV2List.get(0).getContent());
                        } else {
                            TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                            String recommendReason = "推荐理由：" + recItemsV2List.get(0).getContent();
                            setHighlightText(tvReComment, recommendReason, recItemsV2List.get(0).getHighlights());
                        }
                    } else {
                        //富文本显示
                        String recommendReason = "";
                        List<String> highlightsList = new ArrayList<>();
                        for (int j = 0; j < recItemsV2List.size(); j++) {
                            RecItemsV2 recItemsV2Content = recItemsV2List.get(j);
                            // Reason text is built the same way: numbering starts at 0, a newline
                            // goes between entries, and all items' highlights are merged.
                            recommendReason += "推荐理由" + j + "：" + recItemsV2Content.getContent();
                            if (j <= recItemsV2List.size() - 2) {
                                recommendReason += "\n";
                            }
                            if (recItemsV2Content.getHighlights() != null) {
                                highlightsList.addAll(recItemsV2Content.getHighlights());
                            }
                        }
                        //高亮信息富文本显示
                        TextView tvReComment = childView.findViewById(R.id.tv_recommd_content);
                        setHighlightText(tvReComment, recommendReason, highlightsList);
                    }
                    llRecommdRecommdProject.addView(childView, layoutParams);
                    // The name again comes from the first item's first ItemsV2. A failure is
                    // caught by the per-group try.
                    ItemsV2 packageDependV2 = recItemsV2List.get(0).getItems().get(0);
                    tvRecommdName.setText(packageDependV2.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills one freshly inflated abnormal-item view and appends it to llExceptionTitle. resultWord
     * chooses the tag style and the title text; comparisons are case-insensitive. firstlength is
     * the first-line indent in dp for the title: 50 by default and 65 for Urgency, which uses the
     * group-style tag with an icon glyph. tvTitleQuestion is set only for GoodCondition.
     */
    private void bindAbnormalItem(TextView tvTitleQuestion, THNewTagView tagTitle,
                                  TextView tvTitleName, TextView tvExceptionContent, LinearLayout llExceptionTitle,
                                  View childView, BaseViewHolder helper, AbnormalItemsV2 abnormaltem, int i) {
        int firstlength = 50;
        // Calling equalsIgnoreCase on the literal means a null resultWord matches nothing and
        // reaches the final else instead of throwing.
        if ("Urgency".equalsIgnoreCase(abnormaltem.getResultWord())) {
            tagTitle.setVisibility(View.VISIBLE);
            firstlength = 65;
            tagTitle.setTagGroupTitleTextStyle(THFontStyle.TUHU_ICONFONT)
                    .setTagType(THTagType.GROUP)
                    .setTagGroupTitleTextMargin(DensityUtils2.dp2px(2f), DensityUtils2.dp2px(2f))
                    .setTagGroupColor(ColorPalette.getInstance().getRed500(), ColorPalette.getInstance().getWhite100(),
                            ColorPalette.getInstance().getWhite100()
                            , ColorPalette.getInstance().getRed500(), ColorPalette.getInstance().getRed600())
                    .setTagGroupText(helper.itemView.getContext().getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_sanjiaojinggao), abnormaltem.getResultWordName());
        } else if ("Suggest".equalsIgnoreCase(abnormaltem.getResultWord())) {
            tagTitle.setVisibility(View.VISIBLE);
            tagTitle.setTagType(THTagType.LIGHT)
                    .setTagColor(ColorPalette.getInstance().getRed600(), ColorPalette.getInstance().getWhite100(),
                            ColorPalette.getInstance().getRed500())
                    .setTagText(abnormaltem.getResultWordName());
        } else if ("Attention".equalsIgnoreCase(abnormaltem.getResultWord())) {
            tagTitle.setVisibility(View.VISIBLE);
            tagTitle.setTagType(THTagType.LIGHT)
                    .setTagColor(ColorPalette.getInstance().getGray600(), ColorPalette.getInstance().getWhite100(),
                            ColorPalette.getInstance().getGray500())
                    .setTagText(abnormaltem.getResultWordName());
        } else if ("GoodCondition".equalsIgnoreCase(abnormaltem.getResultWord())) {
            //上检正常状态下，默认展示条目名称，无“解决 xx 异常”字样
            tagTitle.setVisibility(View.GONE);
            // A GoodCondition item shows its plain title with no indent span, and the question
            // label becomes "上检结果".
            tvTitleName.setText(abnormaltem.getTitle());
            tvTitleQuestion.setText("上检结果");
        } else {
            tagTitle.setVisibility(View.GONE);
        }
        // Every other result word, unknown ones included, gets the indented "解决 … 异常" title.
        if (!"GoodCondition".equalsIgnoreCase(abnormaltem.getResultWord())) {
            //异常项名称
            String title = "   解决 " + abnormaltem.getDisplayName() + " 异常";
            SpannableString spannableString = new SpannableString(title);
            //设置缩进
            //LeadingMarginSpan.Standard(首行的缩进, 除首行以外的其它行的缩进（左边的缩进）)
            LeadingMarginSpan what = new LeadingMarginSpan.Standard(DensityUtils2.dp2px(firstlength), 0);
            //设置段落样式
            int flags = 0;
            // The span covers the whole string, so the indent applies to the entire title
            // paragraph.
            spannableString.setSpan(what, 0, spannableString.length(), flags);
            tvTitleName.setText(spannableString);
        }
        try {
            String exception = "";
            // Joins option contents with the full-width comma "，" and no trailing separator.
            // Example: options "a", "b", "c" give "a，b，c". A null options list throws inside the
            // try, so the content view keeps its inflated text.
            for (int j = 0; j < abnormaltem.getOptions().size(); j++) {
                OptionsV2 option = abnormaltem.getOptions().get(j);
                if (j < abnormaltem.getOptions().size() - 1) {
                    exception += option.getOptionContent() + "，";
                } else {
                    exception += option.getOptionContent();
                }
            }
            tvExceptionContent.setText(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first child gets no top margin and later children get 12dp, so gaps fall only
        // between titles.
        if (i == 0) {
            llParams.setMargins(0, 0, 0, 0);
        } else {
            llParams.setMargins(0, DensityUtils2.dp2px(12f), 0, 0);
        }
        llExceptionTitle.addView(childView, llParams);
    }

    /**
     * 设置字体高亮显示
     *
     * @param textView    设置对象
     * @param text        设置字符串
     * @param highlights  高亮的字符串
     */
    private void setHighlightText(TextView textView, String text, List<String> highlights) {
        // A null list sets the plain text. An empty list yields a SpannableString with no spans.
        if (highlights == null) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        for (String highlight : highlights) {
            // 空字符串无可高亮内容，且会导致死循环
            if (highlight.isEmpty()) {
                continue;
            }
            // Finds every non-overlapping match and resumes after each match's end. Example: text
            // "abab" with highlight "ab" gets spans [0,2) and [2,4).
            int index = text.indexOf(highlight);
            while (index >= 0) {
                // 0xFF000000 is opaque black in ARGB. EXCLUSIVE_EXCLUSIVE keeps the colour from
                // spreading to text inserted at either edge.
                spannableString.setSpan(new ForegroundColorSpan(0xFF000000), index, index + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(highlight, index + highlight.length());
            }
        }
        textView.setText(spannableString);
    }
}
