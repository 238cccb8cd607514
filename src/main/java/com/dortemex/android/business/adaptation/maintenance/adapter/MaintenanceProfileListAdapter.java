/*
 * Binds each NewCategoryItem into a card with its name, suggest tip, coloured tag chips, a price
 * line, a select icon and an optional risk row. Inside the card, a nested list renders the item's
 * used items through MaintenanceProfileProductListAdapter, which receives this adapter's
 * MaintenanceView. One SpaceItemDecoration and one ProjectRiskDialog are created lazily and shared
 * by every row. Because holders are recycled, each field is reset on every bind, both when data is
 * present and when it is not.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectRiskDialog;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import java.util.List;

public class MaintenanceProfileListAdapter extends BaseQuickAdapter<NewCategoryItem, BaseViewHolder> {
    /**
     * Read on each bind and passed to that row's child adapter. Rows bound before this is set keep
     * a child adapter without it until they are bound again.
     */
    MaintenanceView maintenanceView;
    /**
     * Created on the first bind, then reused by every nested list.
     */
    SpaceItemDecoration itemDecoration;
    /**
     * Built once, from the first Activity context that reaches showReasonDialog, and reused for
     * every risk tap.
     */
    private ProjectRiskDialog groupDialog;

    public MaintenanceProfileListAdapter() {
        super(R.layout.business_adaptaion_by_item_maintenance_group_dialog);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewCategoryItem bean) {
        final LinearLayout childListViewTagLayout = holder.itemView.findViewById(R.id.item_child_group_tag_layout);
        final TextView title = holder.itemView.findViewById(R.id.item_child_group_name);
        final TextView time = holder.itemView.findViewById(R.id.item_child_group_time);
        final TuhuRegularTextView price = holder.itemView.findViewById(R.id.item_child_group_list_price);
        final TextView priceDes = holder.itemView.findViewById(R.id.item_child_group_list_price2);
        final LinearLayout priceContainer = holder.itemView.findViewById(R.id.item_child_group_list_price_layout);
        final ImageView selectImg = holder.itemView.findViewById(R.id.selected_img);
        final TextView addEdit = holder.itemView.findViewById(R.id.item_child_group_edit_img);
        final LinearLayout editLayout = holder.itemView.findViewById(R.id.item_child_group_edit);
        final LinearLayout riskLayout = holder.itemView.findViewById(R.id.item_child_group_risk);
        final LinearLayout llKnowledgeTagLayout = holder.itemView.findViewById(R.id.ll_knowledge_tag_layout);

        //title
        if (!TextUtils.isEmpty(bean.getZhName())) {
            title.setText(bean.getZhName());
        } else {
            // Clears the text, so a recycled row does not keep the previous item's name.
            title.setText("");
        }

        //time
        if (!TextUtils.isEmpty(bean.getSuggestTip())) {
            time.setText(bean.getSuggestTip());
            time.setVisibility(View.VISIBLE);
        } else {
            time.setText("");
            // Also hides the view, so an empty tip takes no space.
            time.setVisibility(View.GONE);
        }

        //套餐标签
        List<MaintenanceTag> maintenanceTags = bean.getTags();
        // A null or empty tag list hides the whole tag row.
        if (maintenanceTags != null && !maintenanceTags.isEmpty()) {
            childListViewTagLayout.setVisibility(View.VISIBLE);
            // Removes the chips from an earlier item before adding this item's chips.
            childListViewTagLayout.removeAllViews();
            // All chips share one LayoutParams: a 10-pixel right margin, in raw pixels rather than
            // dp, and vertical centring.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            for (int i = 0; i < maintenanceTags.size(); i++) {
                MaintenanceTag tag = maintenanceTags.get(i);
                String packageTehnicalTitle = tag.getTag();
                // A tag color Color.parseColor does not accept, such as null, keeps the default
                // background.
                String backgroundColor = tag.getTagColor();
                TextView tagView = new TextView(mContext);
                tagView.setText(packageTehnicalTitle);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                tagView.setTextColor(Color.parseColor("#FFFFFF"));
                tagView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                // mutate() gives this chip its own drawable state, so recolouring does not change
                // other views that use the same background. The cast requires that background to
                // be a GradientDrawable.
                GradientDrawable myGrad = (GradientDrawable) tagView.getBackground().mutate();
                if (ObjectUtil.checkNotNull(myGrad) && ObjectUtil.checkNotNull(backgroundColor)) {
                    try {
                        myGrad.setStroke(1, Color.parseColor(backgroundColor));
                        myGrad.setColor(Color.parseColor(backgroundColor));
                    } catch (IllegalArgumentException e) {
                        // Unknown colour string: keep the default background.
                    }
                }
                // Adds 2dp of padding on the left and right, and none on the top or bottom.
                tagView.setPadding(DensityUtils2.dip2px(2), 0, DensityUtils2.dip2px(2), 0);
                tagView.setLayoutParams(layoutParams);
                childListViewTagLayout.addView(tagView);
            }
        } else {
            childListViewTagLayout.setVisibility(View.GONE);
        }

        //price
        boolean containsFiveParams = MaintenanceUtil.isContainsFiveParams(bean.getUsedItems());
        String listPrice = "需要精确匹配";
        if (containsFiveParams) {
            priceDes.setVisibility(View.GONE);
        } else {
            String itemListPrice = MaintenanceUtil.getMaintenanceItemListPrice(bean.getUsedItems());
            if (TextUtils.isEmpty(itemListPrice)) {
                priceDes.setVisibility(View.GONE);
                listPrice = itemListPrice;
            } else if (itemListPrice.equals("0.00")) {
                priceDes.setVisibility(View.GONE);
            } else {
                priceDes.setVisibility(View.VISIBLE);
                listPrice = itemListPrice;
            }
        }
        price.setText(listPrice);


        // An expanded item hides its price container. Both branches set the same title colour.
        if (bean.isDefaultExpand()) {//选中
            priceContainer.setVisibility(View.GONE);
            title.setTextColor(mContext.getResources().getColor(R.color.text_label_color));
            // Package types "xby" and "dby" use single-choice icons, and every other type uses
            // check icons. The literal comes first, so a null package type falls to the check
            // icons.
            if ("xby".equals(bean.getPackageType()) || "dby".equals(bean.getPackageType())) {
                selectImg.setImageResource(R.drawable.business_adaptation_select_single);
            } else {
                selectImg.setImageResource(R.drawable.business_adaptation_click_yes_blue);
            }
        } else {//未选中
            priceContainer.setVisibility(View.VISIBLE);
            title.setTextColor(mContext.getResources().getColor(R.color.text_label_color));
            if ("xby".equals(bean.getPackageType()) || "dby".equals(bean.getPackageType())) {
                selectImg.setImageResource(R.drawable.business_adaptation_no_select_single);
            } else {
                selectImg.setImageResource(R.drawable.business_adaptation_click_no_grey);
            }

        }
        // The icon tap is only reported to analytics. This adapter does not change the item's
        // expanded state.
        selectImg.setOnClickListener(v -> onSelectClick(v));

        //风险点
        if (bean.getExtendedInfo() != null && bean.getExtendedInfo().getBlacklistInfo() != null
                && null != bean.getExtendedInfo().getBlacklistInfo().getReasons()
                && !bean.getExtendedInfo().getBlacklistInfo().getReasons().isEmpty()) {
            // Shown only when the extended info, blacklist info and reasons list are all present
            // and the list is not empty. The listener captures this bean, so the dialog lists this
            // item's reasons.
            riskLayout.setVisibility(View.VISIBLE);
            riskLayout.setOnClickListener(v -> onBlacklistClick(bean, v));
        } else {
            riskLayout.setVisibility(View.GONE);
        }

        RecyclerView recProject = holder.getView(R.id.profile_product_list);
        // A new child adapter is built on each bind, holding the current bean.
        final MaintenanceProfileProductListAdapter projectListAdapter = new MaintenanceProfileProductListAdapter(bean);
        // The first bind creates the decoration and adds it. Later binds remove the shared
        // instance before adding it again, so a recycled nested list does not stack duplicate
        // 8-unit bottom spacing.
        if (null == itemDecoration) {
            itemDecoration = new SpaceItemDecoration(8f, Decoration.BOTTOM);
            recProject.addItemDecoration(itemDecoration);
        } else {
            recProject.removeItemDecoration(itemDecoration);
            recProject.addItemDecoration(itemDecoration);
        }

        projectListAdapter.setMaintenanceView(maintenanceView);
        recProject.setNestedScrollingEnabled(false);
        // Vertical scrolling is disabled, so the nested list does not scroll on its own inside the
        // outer card list.
        recProject.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recProject.setAdapter(projectListAdapter);
        // Data is set after the adapter is attached, so the nested list fills in this bind.
        projectListAdapter.setNewData(bean.getUsedItems());
    }

    @SensorsDataInstrumented
    private static void onSelectClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBlacklistClick(NewCategoryItem bean, View v) {
        // If the context is not an Activity, the tap is only tracked and no dialog opens.
        if (mContext instanceof Activity) {
            showReasonDialog(bean.getZhName(), bean.getExtendedInfo().getBlacklistInfo().getReasons(), (Activity) mContext);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Updates the shared dialog's title and reasons. It calls show only when the dialog is not
     * already showing, so a second tap refreshes the open dialog instead of opening another.
     */
    private void showReasonDialog(String projectName, List<String> reasons, Activity activity) {
        if (groupDialog == null) {
            groupDialog = new ProjectRiskDialog(activity);
        }
        groupDialog.setDialogTitle(projectName);
        groupDialog.updateData(reasons);

        if (!groupDialog.isShowing()) {
            groupDialog.show();
        }
    }

    public MaintenanceView getMaintenanceView() {
        return maintenanceView;
    }

    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }
}
