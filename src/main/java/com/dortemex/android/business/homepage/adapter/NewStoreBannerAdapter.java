/*
 * Feeds an infinite-loop pager with new-store banner pages, one per NewStoreIntegratedBannerModel
 * in the banners list. getView inflates a page or reuses one, keeping a BannerViewHolder in the
 * view's tag, and then calls handleBannerUI. handleBannerUI first calls resetVisibility to choose
 * which group of views is visible, then fills icons, texts, backgrounds and margins according to
 * the banner name. The franchisee flag is read once in the constructor and decides whether a
 * store-name strip is shown on each page. Taps go through dispatchItemClick to the listener given
 * to setOnItemClickListener, followed by analytics click tracking. setData swaps the list and
 * refreshes the pager.
 */
package com.dortemex.android.business.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.ItemClickListener;
import com.dortemex.android.business.homepage.model.NewStoreIntegratedBannerModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.banner.infiniteviewpager.InfinitePagerAdapter;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新店模式轮播适配器
 */
public class NewStoreBannerAdapter extends InfinitePagerAdapter {
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 轮播数据源
     */
    private List<NewStoreIntegratedBannerModel> banners;
    /**
     * 交互接口
     */
    private ItemClickListener itemClickListener;
    /**
     * 是否为加盟商用户
     */
    private boolean isFranchisee;

    /**
     * 构造器
     *
     * @param context context
     */
    public NewStoreBannerAdapter(Context context) {
        // The franchisee flag is read only here, so a later change in login type does not reach an
        // existing adapter. If the service lookup returns null, the flag stays false and no
        // store-name strip is shown.
        this.context = context;
        IBusinessHomepageService homepageService = THServiceManager.get(IBusinessHomepageService.class);
        if (homepageService != null) {
            isFranchisee = homepageService.getLoginIsFranchiseeType();
        }
        // Starts with an empty list so getItemCount returns 0 until setData supplies banners.
        banners = new ArrayList<>();
    }

    /**
     * 分发点击事件
     *
     * @param position position
     * @param view     view
     */
    @SensorsDataInstrumented
    private void dispatchItemClick(int position, View view) {
        // The listener is optional; without one a tap is only tracked.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        // Tracking runs after the listener and whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取轮播数据源
     *
     * @return 数据源
     */
    public List<NewStoreIntegratedBannerModel> getData() {
        // Returns the adapter's own list rather than a copy; edits made through it reach the pager
        // only after setData or notifyDataSetChanged.
        return banners;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The position indexes the list directly, so it must lie between 0 and getItemCount() - 1.
        final NewStoreIntegratedBannerModel integratedBanner = banners.get(position);
        BannerViewHolder holder;
        // A reused page carries its holder under the container id as the tag key, which must match
        // the key used in setTag below.
        if (convertView != null)
            holder = (BannerViewHolder) convertView.getTag(R.id.cl_hinst_task);
        else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.business_homepage_item_new_store_task_activity, parent, false);
            holder = new BannerViewHolder(convertView);
            convertView.setTag(R.id.cl_hinst_task, holder);
        }

        holder.position = position;
        // A reused page still shows the previous banner's state, so every bind goes through
        // handleBannerUI, which resets visibility before filling in views.
        handleBannerUI(holder, integratedBanner);
        // The click listener is set again on each bind so the captured position belongs to the
        // banner being shown now, not to the one the reused view first held.
        holder.container.setOnClickListener(v -> dispatchItemClick(position, v));
        return convertView;
    }

    /**
     * 设置页面展示
     *
     * @param holder holder
     * @param model  model
     */
    public void handleBannerUI(BannerViewHolder holder, NewStoreIntegratedBannerModel model) {
        // The same params object is edited inside a case and then passed back through
        // setLayoutParams so the new margin and width take effect.
        ConstraintLayout.LayoutParams functionIconLP = (ConstraintLayout.LayoutParams) holder.functionIcon.getLayoutParams();
        // A null name becomes "" because a switch on a null String throws; "" matches no case and
        // falls to default.
        String bannerName = model.getBannerName() != null ? model.getBannerName() : "";
        NewStoreIntegratedBannerModel.ExtendInfo extendInfo = model.getExtendInfo();
        // For a name that matches no case, only this visibility reset applies; texts, backgrounds
        // and margins stay as they were.
        resetVisibility(holder, bannerName);

        switch (bannerName) {
            case "newShopStartBusinessTask":
                // With a description present it is rendered as HTML, and the jump icon follows
                // isTaskFinished: true gives the confirm drawable, false the complete drawable.
                // Otherwise the text is cleared so a reused page does not keep an old description.
                if (extendInfo != null && ObjectUtil.checkNotNull(model.getExtendInfo().getDesc())) {
                    int iconRes = extendInfo.isTaskFinished() ?
                            R.drawable.business_homepage_icon_new_store_task_confirm :
                            R.drawable.business_homepage_icon_new_store_task_complete;
                    holder.descText.setText(Html.fromHtml(extendInfo.getDesc()));
                    holder.jumpButton.setBackground(context.getResources().getDrawable(iconRes));
                } else {
                    holder.descText.setText("");
                    holder.jumpButton.setBackground(
                            context.getResources().getDrawable(R.drawable.business_homepage_icon_new_store_task_complete));
                }
                holder.functionIcon.setBackground(
                        context.getResources().getDrawable(R.drawable.business_homepage_icon_text_new_store_task));
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_bg_new_store_task));
                // Franchisee users see the strip with the shop name (null shown as "") and get the
                // dp_27 top-margin resource; others have the strip hidden and get the dp_21
                // resource.
                if (isFranchisee) {
                    holder.storeNamePrefixIcon.setText(R.string.uikit_icon_xianxing_mendian);
                    holder.storeName.setText(model.getShopName() != null ? model.getShopName() : "");
                    holder.storeNameLayout.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_text_gradient_bg_hinst_task));
                    holder.storeNameLayout.setVisibility(View.VISIBLE);
                    functionIconLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_27);
                } else {
                    holder.storeNameLayout.setVisibility(View.GONE);
                    functionIconLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_21);
                }
                // The width is set after the margin in both branches, so a single setLayoutParams
                // call applies both changes.
                functionIconLP.width = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_140);
                holder.functionIcon.setLayoutParams(functionIconLP);
                break;
            // The activity banner follows the task banner's pattern, but its jump icon does not
            // depend on task state and its function icon uses the dp_160 width resource.
            case "newShopMarketingActivities":
                if (extendInfo != null && ObjectUtil.checkNotNull(model.getExtendInfo().getDesc())) {
                    holder.descText.setText(Html.fromHtml(extendInfo.getDesc()));
                } else {
                    holder.descText.setText("");
                }
                holder.jumpButton.setBackground(
                        context.getResources().getDrawable(R.drawable.business_homepage_icon_new_store_activity_complete));
                holder.functionIcon.setBackground(
                        context.getResources().getDrawable(R.drawable.business_homepage_icon_text_new_store_activity));
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_bg_new_store_activity));
                if (isFranchisee) {
                    holder.storeNamePrefixIcon.setText(R.string.uikit_icon_mianxing_mendian);
                    holder.storeName.setText(model.getShopName() != null ? model.getShopName() : "");
                    holder.storeNameLayout.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_text_gradient_bg_hinst_activity));
                    holder.storeNameLayout.setVisibility(View.VISIBLE);
                    functionIconLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_27);
                } else {
                    holder.storeNameLayout.setVisibility(View.GONE);
                    functionIconLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_21);
                }
                functionIconLP.width = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_160);
                holder.functionIcon.setLayoutParams(functionIconLP);
                break;
            // The training report banner edits its own icon's params; description and jump button
            // are left alone because resetVisibility has already hidden them for this code.
            case "newShopTrainingReport":
                ConstraintLayout.LayoutParams generatedReportLP = (ConstraintLayout.LayoutParams) holder.trainingReportIcon.getLayoutParams();
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_bg_new_store_training_report_banner));
                if (isFranchisee) {
                    holder.storeNamePrefixIcon.setText(R.string.uikit_icon_mianxing_mendian);
                    holder.storeName.setText(model.getShopName() != null ? model.getShopName() : "");
                    holder.storeNameLayout.setBackground(context.getResources().getDrawable(R.drawable.business_homepage_text_gradient_bg_hinst_training_report));
                    holder.storeNameLayout.setVisibility(View.VISIBLE);
                    // The margin resources here are dp_21 with the strip and dp_14 without it,
                    // applied to the report icon rather than the function icon.
                    generatedReportLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_21);
                } else {
                    holder.storeNameLayout.setVisibility(View.GONE);
                    generatedReportLP.topMargin = context.getResources().getDimensionPixelSize(R.dimen.uikit_th_dp_14);
                }
                holder.trainingReportIcon.setLayoutParams(generatedReportLP);
                break;
            default:
                break;
        }
    }

    /**
     * 设置不同轮播的展示逻辑
     *
     * @param holder     holder
     * @param bannerCode bannerCode
     */
    public void resetVisibility(BannerViewHolder holder, String bannerCode) {
        // 通用组件：培训报告轮播时隐藏，其余轮播显示
        int generalVisibility = TextUtils.equals(bannerCode, "newShopTrainingReport") ? View.GONE : View.VISIBLE;
        // Any code other than the training report code, including "", leaves this group visible.
        holder.functionIcon.setVisibility(generalVisibility);
        holder.descText.setVisibility(generalVisibility);
        holder.jumpButton.setVisibility(generalVisibility);

        // 培训报告组件：仅培训报告轮播时显示
        generalVisibility = TextUtils.equals(bannerCode, "newShopTrainingReport") ? View.VISIBLE : View.GONE;
        holder.trainingReportIcon.setVisibility(generalVisibility);
        holder.trainingReportGenerated.setVisibility(generalVisibility);
        // The store-name strip is not reset here; each case in handleBannerUI sets its visibility.
        holder.trainingReportJumpButton.setVisibility(generalVisibility);
    }

    /**
     * 设置数据源
     *
     * @param integratedBanners 轮播数据源
     */
    public void setData(List<NewStoreIntegratedBannerModel> integratedBanners) {
        // The list is stored as given, not copied; it must be non-null because getItemCount and
        // getView read it directly.
        this.banners = integratedBanners;
        // Triggers the pager to rebuild its pages from the new list.
        notifyDataSetChanged();
    }

    /**
     * 设置交互事件监听器
     *
     * @param listener 事件监听器
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        // Holds one listener; a later call replaces the earlier one.
        itemClickListener = listener;
    }

    /**
     * 缓存View
     */
    private static class BannerViewHolder {
        public THTextView storeName;
        public LinearLayout storeNameLayout;
        public TuhuIconFontTextView storeNamePrefixIcon;
        public TextView descText;
        public ImageButton jumpButton;
        public ImageView functionIcon;
        public ConstraintLayout container;
        public ImageView trainingReportIcon;
        public ImageView trainingReportGenerated;
        public ImageButton trainingReportJumpButton;
        public int position;

        /**
         * Looks up every view once per inflated page, so later binds do no view lookups; each id
         * must exist in the inflated layout or the field is null.
         */
        public BannerViewHolder(View view) {
            container = view.findViewById(R.id.cl_hinst_task);
            descText = view.findViewById(R.id.tv_hinst_prompt_text);
            jumpButton = view.findViewById(R.id.ib_hinst_jump_btn);
            functionIcon = view.findViewById(R.id.iv_hinst_function_name);
            storeNameLayout = view.findViewById(R.id.ll_hinst_store_name);
            storeName = view.findViewById(R.id.tv_hinst_store_name);
            storeNamePrefixIcon = view.findViewById(R.id.tv_hinst_store_name_prefix_icon);
            trainingReportIcon = view.findViewById(R.id.iv_hinst_training_report_function_name);
            trainingReportGenerated = view.findViewById(R.id.iv_hinst_training_report_generated);
            trainingReportJumpButton = view.findViewById(R.id.ib_hinst_training_report_jump_btn);
        }
    }
}
