/*
 * Binds one group row of a tree-style maintenance list to a NewCategoryItem and builds that row's
 * child rows. initChildsList stores the model and seeds expanded and edit, and it must run before
 * onBindViewHolder, which reads categoryItem without a null check. Each bind chooses backgrounds
 * from the public flags set by outside code, then fills the name, suggestion, tags, price,
 * selection icon and edit button. It also adds entries that open a risk dialog, a video player or
 * knowledge documents. The edit button only changes the model and asks the item manager to
 * refresh, and the next bind reads expanded and edit back from the model.
 */
package com.dortemex.android.business.adaptation.maintenance.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectRiskDialog;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeParentItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.ItemConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import java.util.ArrayList;
import java.util.List;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.TreeItemFactory;

public class CategoryItemNode extends TreeParentItem<NewCategoryItem> {

    /**
     * Layout flags set from outside and read only in onBindViewHolder. grouped together with
     * onlyOne shows the single-item tip row, grouped together with isLast gives the bottom-corner
     * style, and warning switches the tip icon and text colour to the alert set.
     */
    public boolean grouped = false;
    public boolean onlyOne = false;
    public boolean isLast = false;
    public boolean warning = false;
    /**
     * Group display flags: first/last member of a group, whether the group is shown expanded,
     * whether the item is selected, and the group background styles used by the child rows.
     */
    public boolean first = false;
    public boolean last = false;
    public boolean groupExpanded = false;
    public boolean selected = false;
    public boolean groupStyle = false;
    public boolean bottomStyle = false;
    /**
     * Created on the first risk click and reused after that, so it stays tied to the Activity from
     * that first click.
     */
    private ProjectRiskDialog riskDialog;
    /**
     * Assigned only in initChildsList; every bind and click handler dereferences it.
     */
    private NewCategoryItem categoryItem;

    @Override
    public boolean canExpandOrCollapse() {
        return true;
    }

    @Override
    public int initLayoutId() {
        return R.layout.by_item_maintenance_group;
    }

    /**
     * Payloads are ignored, so a partial update does the same full rebind as a normal bind.
     */
    @Override
    public void onBindViewHolder(TreeViewHolder holder, @NonNull List<Object> payloads) {
        onBindViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder) {
        // Marks the holder as a group row for the tree adapter.
        holder.setType(ItemConfig.HolderTypes.GROUP);
        View videoLayout = holder.itemView.findViewById(R.id.video_layout);
        LinearLayout tagLayout = holder.itemView.findViewById(R.id.item_child_group_tag_layout);
        TextView nameView = holder.itemView.findViewById(R.id.item_child_group_name);
        TextView suggestView = holder.itemView.findViewById(R.id.item_child_group_time);
        TuhuRegularTextView listPriceView = holder.itemView.findViewById(R.id.item_child_group_list_price);
        TextView listPriceViewFive = holder.itemView.findViewById(R.id.item_child_group_list_price2);
        LinearLayout listPriceLayout = holder.itemView.findViewById(R.id.item_child_group_list_price_layout);
        ImageView selectImage = holder.itemView.findViewById(R.id.selected_img);
        THButton editButton = holder.itemView.findViewById(R.id.item_child_group_edit_img);
        LinearLayout riskLayout = holder.itemView.findViewById(R.id.item_child_group_risk);
        LinearLayout knowledgeTagLayout = holder.itemView.findViewById(R.id.ll_knowledge_tag_layout);
        LinearLayout linearLayoutOnlyOne = holder.itemView.findViewById(R.id.linearLayout_onlyone_tishi);
        LinearLayout linearLayoutDetail = holder.itemView.findViewById(R.id.linearLayout_detail);
        View bottomView = holder.itemView.findViewById(R.id.bottom_view);
        //是否有警告--默认无
        if (this.warning) {
            ImageView imageViewTishi = holder.itemView.findViewById(R.id.imageView_tishi);
            imageViewTishi.setImageResource(R.drawable.business_adaptation_notice_red);

            TextView textViewTishi = holder.itemView.findViewById(R.id.textView_tishi);
            textViewTishi.setTextColor(holder.getContext().getResources().getColor(R.color.orange600));

            // onlyOne is tested before isLast, so a row with both flags set gets the single-item
            // look with the tip row visible.
            if (this.grouped && this.onlyOne) {
                linearLayoutDetail.setBackgroundResource(R.color.th_color_white);
                linearLayoutOnlyOne.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_orange);
            } else if (this.grouped && this.isLast) {
                // This reads expanded before the refresh from the model further down, so it sees
                // the value from initChildsList or from the previous bind. Expanded gives a stroke
                // border with no bottom view; collapsed gives the bottom-rounded orange frame with
                // the bottom view shown.
                if (expanded) {
                    linearLayoutDetail.setBackgroundResource(R.color.th_color_white);
                    linearLayoutOnlyOne.setVisibility(View.GONE);

                    View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                    linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_strok);

                    bottomView.setVisibility(View.GONE);
                } else {
                    linearLayoutDetail.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_white);
                    linearLayoutOnlyOne.setVisibility(View.GONE);

                    View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                    linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_bottom_orange);
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                linearLayoutOnlyOne.setVisibility(View.GONE);
                linearLayoutDetail.setBackgroundResource(R.color.th_color_white);

                View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_strok);


                bottomView.setVisibility(View.GONE);
            }
        } else {
            // Normal styling uses a black notice icon and gray tip text, with the same three
            // layout cases as the alert branch but gray or neutral backgrounds.
            ImageView imageViewTishi = holder.itemView.findViewById(R.id.imageView_tishi);
            imageViewTishi.setImageResource(R.drawable.business_adaptation_notice_black);

            TextView textViewTishi = holder.itemView.findViewById(R.id.textView_tishi);
            textViewTishi.setTextColor(holder.getContext().getResources().getColor(R.color.gray600));
            if (this.grouped && this.onlyOne) {
                linearLayoutDetail.setBackgroundResource(R.color.th_color_white);
                linearLayoutOnlyOne.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background);
            } else if (this.grouped && this.isLast) {
                linearLayoutDetail.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_white);
                View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_bottom);
                linearLayoutOnlyOne.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                linearLayoutOnlyOne.setVisibility(View.GONE);
                linearLayoutDetail.setBackgroundResource(R.color.th_color_white);
                bottomView.setVisibility(View.GONE);
                View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
                linearLayoutBackgroud.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_strok_gray);
            }
        }
        // A row that is not grouped has both backgrounds reset to plain white whatever warning
        // holds. The tip row and bottom view keep the visibility chosen above.
        if (!this.grouped) {
            linearLayoutDetail.setBackgroundResource(R.color.th_color_white);
            View linearLayoutBackgroud = holder.itemView.findViewById(R.id.linearLayout_background);
            linearLayoutBackgroud.setBackgroundResource(R.color.th_color_white);
        }
        // Re-read from the model on every bind, so the flags the edit button writes into
        // categoryItem take effect after notifyDataChanged.
        expanded = categoryItem.isDefaultExpand();
        edit = categoryItem.isEdit();

        //设置项目名称
        if (!TextUtils.isEmpty(categoryItem.getZhName())) {
            nameView.setText(categoryItem.getZhName());
        } else {
            nameView.setText("");
        }
        //设置建议提示
        if (!TextUtils.isEmpty(categoryItem.getSuggestTip())) {
            suggestView.setText(categoryItem.getSuggestTip());
            suggestView.setVisibility(View.VISIBLE);
        } else {
            suggestView.setText("");
            suggestView.setVisibility(View.GONE);
        }
        //设置特性标签
        List<MaintenanceTag> tagList = categoryItem.getTags();
        // Old tag views are removed first because the holder is reused, and otherwise tags would
        // pile up on each rebind.
        if (tagList != null && !tagList.isEmpty()) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();

            // One LayoutParams instance is shared by every tag: wrap content, a 10px right margin
            // and vertical centring.
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.setMargins(0, 0, 10, 0);
            layParams.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < tagList.size(); i++) {
                MaintenanceTag maintenanceTag = tagList.get(i);
                String tag = maintenanceTag.getTag();
                String tagColor = maintenanceTag.getTagColor();
                TextView tagView = new TextView(holder.getContext());
                tagView.setText(tag);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                tagView.setTextColor(Color.parseColor("#FFFFFF"));
                tagView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                // The tag background must be a GradientDrawable or this cast throws. A tagColor
                // Color.parseColor does not accept, such as null, keeps the default background.
                GradientDrawable viewBackground = (GradientDrawable) tagView.getBackground().mutate();
                // The stroke (1px wide) and the fill both use the tag's colour, so the border
                // blends into the background behind the white text.
                if (ObjectUtil.checkNotNull(viewBackground) && ObjectUtil.checkNotNull(tagColor)) {
                    try {
                        viewBackground.setStroke(1, Color.parseColor(tagColor));
                        viewBackground.setColor(Color.parseColor(tagColor));
                    } catch (IllegalArgumentException e) {
                        // Unknown colour string: keep the default background.
                    }
                }

                // 4dp of horizontal padding but only 1px top and bottom, which keeps the tag chip
                // thin.
                tagView.setPadding(DensityUtils2.dip2px(4f), 1, DensityUtils2.dip2px(4f), 1);

                tagView.setLayoutParams(layParams);
                tagLayout.addView(tagView);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        //设置组件合计价格
        if (MaintenanceUtil.isContainsFiveParams(categoryItem.getUsedItems())) {
            listPriceViewFive.setVisibility(View.GONE);
            listPriceView.setText("需要精确匹配");
            listPriceView.setVisibility(View.VISIBLE);
        } else {
            String maintenanceItemListPrice = MaintenanceUtil.getMaintenanceItemListPrice(categoryItem.getUsedItems());
            if (TextUtils.isEmpty(maintenanceItemListPrice)) {
                listPriceViewFive.setVisibility(View.GONE);
                listPriceView.setText(maintenanceItemListPrice);
                listPriceView.setVisibility(View.GONE);
            } else {
                if (maintenanceItemListPrice.equals("0.00")) {
                    listPriceViewFive.setVisibility(View.GONE);
                    listPriceView.setText("需要精确匹配");
                    listPriceView.setVisibility(View.VISIBLE);
                } else {
                    listPriceViewFive.setVisibility(View.GONE);
                    listPriceView.setText(maintenanceItemListPrice);
                    listPriceView.setVisibility(View.GONE);
                }

            }

        }

        // Expanded rows hide the price layout and show the edit button, unless the used items meet
        // the five-params or none condition. The "xby" and "dby" package types use single-select
        // icons; every other type uses the blue check.
        if (expanded) {
            listPriceLayout.setVisibility(View.GONE);
            editButton.setVisibility(MaintenanceUtil.isContainsFiveParams(categoryItem.getUsedItems()) || MaintenanceUtil.isContainsNone(categoryItem.getUsedItems()) ? View.GONE : View.VISIBLE);
            nameView.setTextColor(holder.getContext().getResources().getColor(R.color.text_label_color));
            if ("xby".equals(categoryItem.getPackageType()) || "dby".equals(categoryItem.getPackageType())) {
                selectImage.setImageResource(R.drawable.business_adaptation_select_single);
            } else {
                selectImage.setImageResource(R.drawable.business_adaptation_click_yes_blue);
            }
        } else {
            // Collapsed rows show the price layout, never show the edit button, and use the
            // unselected icons.
            listPriceLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            nameView.setTextColor(holder.getContext().getResources().getColor(R.color.text_label_color));
            if ("xby".equals(categoryItem.getPackageType()) || "dby".equals(categoryItem.getPackageType())) {
                selectImage.setImageResource(R.drawable.business_adaptation_no_select_single);
            } else {
                selectImage.setImageResource(R.drawable.business_adaptation_click_no_grey);
            }
        }
        // Shows the finish label while editing and the edit label otherwise.
        if (edit) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
        }
        // The click reads the edit field at that moment and writes its opposite into the model. It
        // also forces default expand to true so the edit button stays visible after
        // notifyDataChanged rebinds the row from the model.
        editButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                categoryItem.setIsEdit(!edit);
                categoryItem.setIsDefaultExpand(true);
                getItemManager().notifyDataChanged();
            }
        });

        // The risk entry appears only when the blacklist reason list exists and is not empty.
        // onRiskClick depends on this whole chain being non-null.
        if (categoryItem.getExtendedInfo() != null && categoryItem.getExtendedInfo().getBlacklistInfo() != null
                && categoryItem.getExtendedInfo().getBlacklistInfo().getReasons() != null
                && !categoryItem.getExtendedInfo().getBlacklistInfo().getReasons().isEmpty()) {
            riskLayout.setVisibility(View.VISIBLE);
            riskLayout.setOnClickListener(v -> {
                onRiskClick(holder, v);
            });
        } else {
            riskLayout.setVisibility(View.GONE);
        }

        // The video entry appears only when a tech video URL exists. onVideoClick reads
        // getVideoDescription() with no further check and depends on this test.
        if (ObjectUtil.checkNotNull(categoryItem) && ObjectUtil.checkNotNull(categoryItem.getVideoDescription())
                && ObjectUtil.checkNotNull(categoryItem.getVideoDescription().getTechVideoUrl())) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(v -> {
                onVideoClick(holder, v);
            });
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        // One container is built per knowledge tag, and only the first, where i == 0, gets the
        // leading guide label. The layout is cleared first for the same recycling reason as the
        // feature tags.
        if (categoryItem.getKnowledgeTagModels() != null && !categoryItem.getKnowledgeTagModels().isEmpty()) {
            knowledgeTagLayout.setVisibility(View.VISIBLE);
            knowledgeTagLayout.removeAllViews();
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.setMargins(0, 0, 10, 0);
            if (ObjectUtil.checkNotNull(categoryItem)) {
                for (int i = 0; i < categoryItem.getKnowledgeTagModels().size(); i++) {
                    KnowledgeTagModel item = categoryItem.getKnowledgeTagModels().get(i);
                    LinearLayout container = createKnowledgeTagContainer(holder.getContext(), item.getLabelName(), i == 0);
                    // Each listener captures its own item, so tapping a tag opens that tag's
                    // documents.
                    container.setOnClickListener(v -> {
                        onKnowledgeTagClick(item, holder, v);
                    });
                    knowledgeTagLayout.addView(container);
                }
            }
        } else {
            knowledgeTagLayout.setVisibility(View.GONE);
        }

        //记录默认选中套餐对应的视图
        if (holder.getContext() instanceof NewCarMaintenance) {
            NewCarMaintenance maintenance = ((NewCarMaintenance) holder.getContext());
            if (categoryItem != null && categoryItem.getPackageType() != null && maintenance != null && categoryItem.getPackageType().equals(maintenance.defaultSelectPackageType)) {
                if (maintenance.mMaintenancePresenter != null) {
                    maintenance.mMaintenancePresenter.view = holder.itemView;
                }

            }
        }
    }

    @SensorsDataInstrumented
    private void onRiskClick(TreeViewHolder holder, View v) {
        if (holder.getContext() instanceof Activity) {
            showRiskDialog(categoryItem.getZhName(), categoryItem.getExtendedInfo().getBlacklistInfo().getReasons(), (Activity) holder.getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public List<? extends BaseTreeItem> initChildsList(NewCategoryItem categoryItem) {
        expanded = categoryItem.isDefaultExpand();
        this.categoryItem = categoryItem;
        edit = categoryItem.isEdit();
        return TreeItemFactory.createItemList(categoryItem.getUsedItems(), MaintenanceProductChildHolder.class, this);
    }

    @Override
    public void onClick(int position) {

    }

    @SensorsDataInstrumented
    private void onVideoClick(TreeViewHolder holder, View v) {
        if (ObjectUtil.checkNotNull(categoryItem.getPackageType())) {
            StringBuilder eventClickElement = new StringBuilder();
            if (ObjectUtil.checkNotNull(categoryItem.getZhName())) {
                eventClickElement.append("{");
                eventClickElement.append(categoryItem.getZhName());
                eventClickElement.append(",");
                eventClickElement.append(categoryItem.getVideoDescription().getTechVideoUrl());
                eventClickElement.append("}");
            } else {
                eventClickElement.append("{");
                eventClickElement.append(categoryItem.getVideoDescription().getTechVideoUrl());
                eventClickElement.append("}");
            }
            SensorBuryData.trackClickElement("item_video_introduction_click", "/fit/maintainList", eventClickElement.toString(), "clickelement");
        }
        List<VideoPlayerModel> list = new ArrayList<>();
        VideoPlayerModel videoModel = new VideoPlayerModel();
        videoModel.setUrl(categoryItem.getVideoDescription().getTechVideoUrl());
        list.add(videoModel);
        Intent intent = new Intent(holder.getContext(), VideoPlayerActivity.class);
        // The list is created as an ArrayList above, so this cast succeeds at runtime.
        intent.putParcelableArrayListExtra("videos", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("autoPlay", true);
        intent.putExtra("title", categoryItem.getZhName());
        intent.putExtra("isAdaptation", true);
        intent.putExtra("coverUrl", categoryItem.getVideoDescription().getTechVideoFirstImage());
        intent.putExtra("netMsg", "非Wi-Fi播放，需要消耗手机流量");
        intent.putExtra("isWifi", NetworkUtils.isOpenWifi(holder.getContext()));
        holder.getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onKnowledgeTagClick(KnowledgeTagModel item, TreeViewHolder holder, View v) {
        SensorBuryData.trackClickElement("project_installation_guide_click", "/fit/maintainList", item.getLabelName(), "clickelement");
        if (holder.getContext() instanceof Activity) {
            IWebDispatch stringIWebDispatch = THServiceManager.get(IWebDispatch.class);
            if (stringIWebDispatch != null) {
                List<String> docList = new ArrayList<>();
                List<KnowledgeDocDetail> docsList = item.getDocs();
                if (docsList != null) {
                    for (KnowledgeDocDetail doc : docsList) {
                        if (doc != null) {
                            docList.add(doc.getDocId());
                        }
                    }
                }
                stringIWebDispatch.goToH5KnowledgeDocPage((Activity) holder.getContext(), null, docList, null, "保养适配", null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Builds one horizontal pill on an orange background. With showTip, a left piece rounded at
     * top-left and bottom-left holds the fixed guide text, and the label from createLabelView,
     * rounded on the right, follows it. Without showTip the row holds only the right-rounded
     * label.
     */
    private LinearLayout createKnowledgeTagContainer(Context context, String labelName, boolean showTip) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#FF8A00"));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (showTip) {
            JKRoundTextView roundTextView = new JKRoundTextView(context);
            roundTextView.getDelegate().setStrokeColor(Color.parseColor("#FF8A00"));
            roundTextView.getDelegate().setStrokeWidth(1);
            roundTextView.getDelegate().setCornerRadius_TL(2);
            roundTextView.getDelegate().setCornerRadius_BL(2);
            roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#FF8A00"));
            roundTextView.setTextColor(Color.parseColor("#FFFFFF"));
            roundTextView.setText("项目安装指导");
            roundTextView.setTextSize(10);
            roundTextView.setPadding(4, 4, 4, 4);
            layout.addView(roundTextView, layParams);
        }
        JKRoundTextView roundTextView = createLabelView(context, labelName);
        layout.addView(roundTextView, layParams);
        return layout;
    }

    private JKRoundTextView createLabelView(Context context, String text) {
        // The label has an orange 1px stroke and orange text on a light gray fill, rounded only on
        // the right corners. A right arrow drawable, loaded through the application context, sits
        // 4dp from the text. Padding is in pixels, with 12 on the right and 4 elsewhere.
        JKRoundTextView roundTextView = new JKRoundTextView(context);
        roundTextView.getDelegate().setStrokeColor(Color.parseColor("#FF8A00"));
        roundTextView.getDelegate().setStrokeWidth(1);
        roundTextView.getDelegate().setCornerRadius_TR(2);
        roundTextView.getDelegate().setCornerRadius_BR(2);
        roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#F4F5F7"));
        roundTextView.setTextColor(Color.parseColor("#FF8A00"));
        //右侧展示一个向右的箭头
        roundTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextHolder.getContext().getDrawable(R.drawable.business_adaptation_arrow_right_knowledge), null);
        roundTextView.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4f));
        roundTextView.setText(text);
        roundTextView.setPadding(4, 4, 12, 4);
        roundTextView.setTextSize(10);
        return roundTextView;
    }


    private void showRiskDialog(String title, List<String> descriptionList, Activity activity) {
        // A repeat tap reuses the dialog, replacing its title and reasons. show() runs only if the
        // dialog is not already showing, so taps never stack several dialogs.
        if (riskDialog == null) {
            riskDialog = new ProjectRiskDialog(activity);
        }
        riskDialog.setDialogTitle(title);
        riskDialog.updateData(descriptionList);
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

}
