/*
 * Shows a bottom sheet that lists the chosen maintenance categories with their products, an item
 * count, a total price and discount banners, and lets the user delete a category. Callers call
 * setData, plus any of setActionListener, setMaintenanceView and setFromShoppingCart, before the
 * sheet binds. setData computes the gsf discount on the shared summary, makes a working copy of
 * the categories, strips some products and appends matching profile products. bindData then draws
 * the summary and wires the list adapter. A row tap goes through confirmDeleteCategory to
 * removeCategoryAndRefresh, which subtracts that category's discounts from summary, removes it,
 * calls the listener and redraws totals through refreshSummary.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceProfileListAdapter;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.TagInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.Iterator;
import java.util.List;

import logging.Logger2;

/**
 * Fields are filled by the setters before display. categoryItems is the working list the adapter
 * shows, while originalCategoryItems is the caller's list; here only its expand flags are changed.
 */
public class ProfileListDialog extends BaseDialog {

    /**
     * The caller's list exactly as passed to setData; deletions only clear isDefaultExpand on its
     * matching entries.
     */
    private List<NewCategoryItem> originalCategoryItems;
    /**
     * Working copy built in setData; the adapter is given this same list object, so removals here
     * show after notifyDataSetChanged.
     */
    private List<NewCategoryItem> categoryItems;
    /**
     * Profiles matched to categories by code equal to packageType; setData may mark some as
     * service, and bindSummary prices only the non-service ones.
     */
    private List<ProfileListRespModel> profileList;
    private ActionListener actionListener;
    /**
     * Same object the caller passed in; its gsf, bc and cc discount values are changed in place by
     * setData and by deletions.
     */
    private ProductItem summary;
    private THTextView priceTitleView;
    private boolean hasWorkFee;
    /**
     * Kept from bindData so refreshSummary can reach the views after a deletion; while it is null,
     * refreshSummary does nothing.
     */
    private ViewHolder contentHolder;
    private MaintenanceView maintenanceView;
    /**
     * When true, the next button gets fixed text and stays visible whatever summary says.
     */
    private boolean fromShoppingCart;

    /**
     * Sums sumProductPrice over profiles not marked as service; a null list gives 0 and null
     * entries are skipped. Example: a service profile worth 100 and a plain one with 2×30 and 1×15
     * give 75.
     */
    private double sumProfileProductPrice(List<ProfileListRespModel> profileList) {
        double totalPrice = 0d;

        if (ObjectUtil.checkNotNull(profileList)) {
            for (int j = 0; j < profileList.size(); j++) {
                if (ObjectUtil.checkNotNull(profileList.get(j)) && !profileList.get(j).isService()) {
                    totalPrice += sumProductPrice(profileList.get(j).getProductList());
                }
            }
        }
        return totalPrice;

    }

    /**
     * Adds num × price for each product; a null list gives 0. Example: num 2 at price 45.5 adds
     * 91.
     */
    private double sumProductPrice(List<ProductList> productListList) {
        double totalPrice = 0d;

        if (ObjectUtil.checkNotNull(productListList)) {
            for (int j = 0; j < productListList.size(); j++) {
                totalPrice += productListList.get(j).getNum() * productListList.get(j).getPrice();
            }
        }
        return totalPrice;
    }

    /**
     * Linear search of profileList for the first profile whose code equals the category's
     * packageType; returns null for a null category or when nothing matches. It iterates
     * profileList, so that field must be set.
     */
    private ProfileListRespModel findProfileByPackageType(NewCategoryItem categoryItem) {
        if (ObjectUtil.checkNotNull(categoryItem)) {
            for (ProfileListRespModel profileListRespModel : profileList) {
                if (ObjectUtil.checkNotNull(profileListRespModel) && ObjectUtil.checkNotNull(profileListRespModel.getCode()) && ObjectUtil.checkNotNull(categoryItem.getPackageType())) {
                    if (TextUtils.equals(categoryItem.getPackageType(), profileListRespModel.getCode())) {
                        return profileListRespModel;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除某项，重新获取份数
     */
    private void removeCategoryAndRefresh(int index,ViewHolder holder,MaintenanceProfileListAdapter adapter,BaseDialog dialog) {
        // The whole body is guarded: any exception closes the confirm dialog and reports the error
        // to the usability tracker if that service exists.
        try {
            // An index outside either list only closes the confirm dialog and changes nothing.
            // Example: with 3 categories, index 3 dismisses at once.
            if (index < 0 || (this.categoryItems != null && index >= this.categoryItems.size()) || (this.originalCategoryItems != null && index >= this.originalCategoryItems.size())) {
                dialog.dismissAllowingStateLoss();
                return;
            }
            // Clears the expand flag on every original entry whose packageType matches the removed
            // row, so the caller's list records it as not default-expanded.
            for (NewCategoryItem categoryItem : originalCategoryItems) {
                if (ObjectUtil.checkNotNull(categoryItems) && ObjectUtil.checkNotNull(categoryItems.get(index))
                        && categoryItems.get(index).getPackageType().equals(categoryItem.getPackageType())) {
                    categoryItem.setIsDefaultExpand(false);
                }
            }
            if(ObjectUtil.checkNotNull(categoryItems)){
                NewCategoryItem categoryItem=categoryItems.get(index);
                // Discount totals of the category being removed; they are subtracted from summary
                // further down.
                double gsfPrice = 0d;
                double bcPrice = 0d;
                double corpPrice = 0d;//商家优惠金额
                // usedItems includes the profile products setData appended as ProductList items,
                // so this gsf sum mirrors the one setData added to summary.
                List<NewMaintenanceItem> usedItems=categoryItem.getUsedItems();
                if (usedItems != null) {
                    for (NewMaintenanceItem item : usedItems) {
                        try {
                            ProductList productList = item.getProductList();
                            // Only items with a ProductList whose tag info has at least one common
                            // tag count; only the first tag is read.
                            if (productList == null) continue;
                            TagInfo tagInfo = productList.getTagInfo();
                            if (tagInfo == null || tagInfo.getCommonTagList() == null || tagInfo.getCommonTagList().isEmpty()) {
                                continue;
                            }
                            CommonTagList activityInfo = tagInfo.getCommonTagList().get(0);
                            // A tag price that does not parse throws here and is caught below,
                            // skipping just this item.
                            double totalPrice = Double.valueOf(activityInfo.getPrice());
                            // Same rule as setData. Example: price 120, tag price 90, num 2 adds
                            // (120 − 90) × 2 = 60.
                            if (activityInfo.getTagType() == 203 && productList.getPrice() > totalPrice) {
                                gsfPrice += (productList.getPrice() - totalPrice) * productList.getNum();

                            }
                        } catch (Exception e) {
                            Logger2.e("计算价格遭遇异常:" + e.getMessage());
                        }
                    }
                }
                if(ObjectUtil.checkNotNull(categoryItem)){
                    if(ObjectUtil.checkNotNull(categoryItem.getUsedItems())){
                        // For every used item, the first value from MaintenanceUtil.getTags is
                        // added to bc and the corporate discount to corp.
                        for(int k=0;k<categoryItem.getUsedItems().size();k++){
                            NewMaintenanceItem addProduct = categoryItem.getUsedItems().get(k);
                            //计算super会员优惠金额
                            String[] resultOfSuperVip = MaintenanceUtil.getTags(addProduct.getProduct());
                            // Only element 0 is used; a value that fails Double.parseDouble throws
                            // to the outer catch, which closes the confirm dialog.
                            if (resultOfSuperVip != null && resultOfSuperVip.length > 0) {
                                if (ObjectUtil.checkNotNull(resultOfSuperVip[0])) {
                                    bcPrice += Double.parseDouble(resultOfSuperVip[0]);
                                }
                            }

                            //计算商家优惠金额
                            double corporateRebateDiscount = MaintenanceUtil.getCorporateDiscount(addProduct.getProduct());
                            corpPrice+=corporateRebateDiscount;
                        }
                    }
                }

                // Subtracting keeps the banners in step with the categories that remain; all of it
                // is skipped when summary is null. Example: bc 30 and gsf 20, with 30 of bc
                // removed, leaves 20 and the banner stays visible.
                if(ObjectUtil.checkNotNull(summary)){
                    summary.setGsfDisCountPrice(summary.getGsfDisCountPrice()-gsfPrice);
                    summary.setBcDisCountPrice(summary.getBcDisCountPrice()-bcPrice);
                    // The super-vip banner shows only while the combined bc and gsf amount is
                    // above zero.
                    holder.getView(R.id.bc_discount_alert_info).setVisibility(summary.getBcDisCountPrice()+summary.getGsfDisCountPrice()>0.0?View.VISIBLE:View.GONE);
                    ((TextView)holder.getView(R.id.discount_des)).setText(getString(R.string.super_vip_tips)+ FormatUtils.formatPrice(summary.getBcDisCountPrice() +summary.getGsfDisCountPrice()));
                    // Registers the same link as bindData; the cast needs maintenanceView to be a
                    // NewCarMaintenance when the link is tapped.
                    holder.getView(R.id.get_card_discount).setOnClickListener(v -> {
                        MaintenanceUtil.openH5Page(((NewCarMaintenance)maintenanceView),summary.getUrl(),true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });


                    // The corporate banner hides once the remaining cc amount is zero or less.
                    summary.setCcDisCountPrice(summary.getCcDisCountPrice()-corpPrice);
                    holder.getView(R.id.include_bafmpld_cc_discount_alert_info).setVisibility(summary.getCcDisCountPrice()>0?View.VISIBLE:View.GONE);
                    ((THTextView)holder.getView(R.id.tv_baccd_discount_money)).setText(FormatUtils.formatPrice(summary.getCcDisCountPrice()));

                }

                // Removal comes last because every step above reads categoryItems.get(index).
                categoryItems.remove(index);

            }
            // The adapter holds this same list, so a notify is enough to redraw it.
            adapter.notifyDataSetChanged();
            // Closes the confirm dialog only; the sheet itself stays open unless the list is now
            // empty.
            dialog.dismissAllowingStateLoss();
            // Deleting the last category also closes this sheet.
            if (categoryItems != null && categoryItems.size() == 0) {
                dismissAllowingStateLoss();
            }
            if (actionListener != null) {
                actionListener.upateData();
            }
            // Recounts and reprices from the remaining categories, replacing the figures
            // bindSummary drew from summary.
            refreshSummary();
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Asks for confirmation: confirm deletes the row at position through removeCategoryAndRefresh,
     * cancel just closes the prompt.
     */
    private void confirmDeleteCategory(ViewHolder holder, MaintenanceProfileListAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        THDialogHelper.showDialog(null,
                "",
                "删除该选择?",
                "确定", dialog -> removeCategoryAndRefresh(position, holder, adapter, dialog),
                "取消", BaseDialog::dismissAllowingStateLoss);
    }

    /**
     * Needs a non-null list; null categories are skipped and each one adds sumItemPrice of its
     * used items.
     */
    private double sumCategoryPrice(List<NewCategoryItem> categoryItems) {
        double totalPrice = 0d;

        for (NewCategoryItem newCategoryItem : categoryItems) {
            if(newCategoryItem==null){
                continue;
            }
            List<NewMaintenanceItem> items = newCategoryItem.getUsedItems();
            totalPrice += sumItemPrice(items);
        }
        return totalPrice;
    }


    /**
     * Configures a full-width sheet, 533dp high, anchored at the bottom; setData must still be
     * called before it is shown.
     */
    public static ProfileListDialog newInstance() {
        ProfileListDialog profileListDialog = new ProfileListDialog();
        profileListDialog.configs(
                ViewGroup.LayoutParams.MATCH_PARENT,
                R.layout.business_adaptaion_fragment_maintenance_profile_list_dialog,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dip2px(533),
                LayoutIndexs.Bottom,
                null
        );
        return profileListDialog;
    }

    /**
     * An item with a ProductList adds num × price; any other item parses its product's price and
     * count with Double.valueOf. Example: price "80", count "2" add 160.
     */
    private double sumItemPrice(List<NewMaintenanceItem> packageProductNewModelList) {
        double totalPrice = 0d;
        for (NewMaintenanceItem newMaintenanceItem : packageProductNewModelList) {
            if (newMaintenanceItem.getProductList() != null && ObjectUtil.checkNotNull(newMaintenanceItem.getProductList().getPrice())) {
                totalPrice += newMaintenanceItem.getProductList().getPrice() * newMaintenanceItem.getProductList().getNum();
                hasWorkFee = true;
            } else {
                totalPrice += Double.valueOf(newMaintenanceItem.getProduct().getPrice()) * Double.valueOf(newMaintenanceItem.getProduct().getCount());
            }
        }
        return totalPrice;
    }

    /**
     * First draw of the summary, taken from the summary object and profileList; later redraws come
     * from refreshSummary.
     */
    private void bindSummary(ViewHolder holder) {
        TextView hot = (TextView) holder.getView(R.id.tv_hot);
        TextView total = (TextView) holder.getView(R.id.tv_total);
        TextView workFee = (TextView) holder.getView(R.id.contain_work_fee);
        // Always starts as the labour-fee-included text; refreshSummary may switch it after a
        // deletion.
        workFee.setText("含工时费");
        TextView price = (TextView) holder.getView(R.id.tv_total_price);
        THButton end = (THButton) holder.getView(R.id.qrb_next);
        // Shopping-cart mode shows fixed text and ignores shouldHideAddBtn.
        if (fromShoppingCart) {
            end.setText("确认查询");
            end.setVisibility(View.VISIBLE);
        } else {
            if (ObjectUtil.checkNotNull(summary) && summary.isShouldHideAddBtn()) {
                end.setVisibility(View.GONE);
            } else {
                end.setVisibility(View.VISIBLE);
            }
        }
        if (ObjectUtil.checkNotNull(summary)) {
            if (summary.getProuductNum() > 0) {
                hot.setVisibility(View.VISIBLE);
                hot.setText("" + summary.getProuductNum());
                total.setText(summary.getProuductNum() + "项合计");
            } else {
                hot.setVisibility(View.GONE);
                total.setText("0项合计");
            }
            if (ObjectUtil.checkNotNull(summary.getClickListener())) {
                end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Double taps on this button id are ignored, but the tracking call still
                        // runs on every tap.
                        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.qrb_next)) {
                            summary.getClickListener().onClick(v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        // The currency mark depends on the login dispatch reporting isHKG; with no such service
        // the yuan mark is used.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            priceTitleView.setText("HK$");
        } else {
            priceTitleView.setText("¥");
        }
        if (ObjectUtil.checkNotNull(summary)) {
            if (ObjectUtil.checkNotNull(profileList)) {
                // Example: summary total 300 plus non-service profile products worth 75 shows 375.
                double profileTotal = sumProfileProductPrice(profileList);
                if (profileTotal > 0) {
                    if (ObjectUtil.checkNotNull(summary.getTotalPrice())) {
                        price.setText(formatPriceSpan(FormatUtils.formatPriceWithoutMark(profileTotal + summary.getTotalPrice())));
                    }
                } else {
                    if (ObjectUtil.checkNotNull(summary.getTotalPrice())) {
                        price.setText(formatPriceSpan(FormatUtils.formatPriceWithoutMark(summary.getTotalPrice())));
                    }
                }
            } else {
                if (ObjectUtil.checkNotNull(summary.getTotalPrice())) {
                    price.setText(formatPriceSpan(FormatUtils.formatPriceWithoutMark(summary.getTotalPrice())));
                }
            }
        }
    }

    /**
     * 小数点及之后的部分使用 14dp 字号
     */
    private SpannableString formatPriceSpan(String originStr) {
        if (getActivity() != null) {
            if (ObjectUtil.checkNotNull(originStr)) {
                SpannableString spannableStringBuilder = new SpannableString(originStr);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(getActivity(), 14)), originStr.indexOf('.'),
                        originStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableStringBuilder;
            }

        }
        return null;
    }

    /**
     * Rebuilds the count, work-fee label and total from categoryItems after a deletion. summary
     * must be non-null when categoryItems is, since its click listener is copied. Example: two
     * categories left totalling 150 show badge 2 and price 150.
     */
    private void refreshSummary() {
        if (contentHolder != null) {
            TextView hot = (TextView) contentHolder.getView(R.id.tv_hot);
            TextView total = (TextView) contentHolder.getView(R.id.tv_total);
            TextView workFee = (TextView) contentHolder.getView(R.id.contain_work_fee);
            TextView price = (TextView) contentHolder.getView(R.id.tv_total_price);
            View next = contentHolder.getView(R.id.qrb_next);
            // A fresh ProductItem, so the totals come only from categoryItems; summary just lends
            // its click listener.
            ProductItem item = new ProductItem();
            hasWorkFee = false;
            if (categoryItems != null) {
                item.setProuductNum(categoryItems.size());
                item.setClickListener(summary.getClickListener());
                item.setTotalPrice(sumCategoryPrice(categoryItems));
            }
            if (ObjectUtil.checkNotNull(item)) {
                if (item.getProuductNum() > 0) {
                    hot.setVisibility(View.VISIBLE);
                    hot.setText("" + item.getProuductNum());
                    total.setText(item.getProuductNum() + "项合计");
                } else {
                    hot.setVisibility(View.GONE);
                    total.setText("0项合计");
                }
                if (ObjectUtil.checkNotNull(item.getClickListener())) {
                    // Routes through invokeClickListener, which has no double-click check, unlike
                    // the listener bindSummary sets.
                    next.setOnClickListener(v -> invokeClickListener(item, v));
                }
            }
            // hasWorkFee is cleared above and set again by sumItemPrice. The label shows 含工时费
            // only while a ProductList-priced item remains.
            if (hasWorkFee) {
                workFee.setText("含工时费");
            } else {
                workFee.setText("不含工时费");
            }
            if (ObjectUtil.checkNotNull(item.getTotalPrice())) {
                price.setText(formatPriceSpan(FormatUtils.formatPriceWithoutMark(item.getTotalPrice())));
            }
        }
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        try {
            contentHolder = holder;
            RecyclerView profileMaintenanceListRV = (RecyclerView) holder.getView(R.id.profile_list);
            // Must be assigned before bindSummary, which writes the currency mark into it.
            priceTitleView = (THTextView) holder.getView(R.id.tv_price_title);
            bindSummary(holder);
            holder.getView(R.id.iv_close).setOnClickListener(v -> {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Draws the banners from the discount values setData left on summary.
            if(ObjectUtil.checkNotNull(summary)){
                holder.getView(R.id.bc_discount_alert_info).setVisibility(summary.getBcDisCountPrice()+summary.getGsfDisCountPrice()>0.0?View.VISIBLE:View.GONE);
                ((TextView)holder.getView(R.id.discount_des)).setText(getString(R.string.super_vip_tips)+ FormatUtils.formatPrice(summary.getBcDisCountPrice() + summary.getGsfDisCountPrice()));
                holder.getView(R.id.get_card_discount).setOnClickListener(v -> {
                    MaintenanceUtil.openH5Page(((NewCarMaintenance)maintenanceView),summary.getUrl(),true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                holder.getView(R.id.include_bafmpld_cc_discount_alert_info).setVisibility(summary.getCcDisCountPrice()>0?View.VISIBLE:View.GONE);
                ((THTextView)holder.getView(R.id.tv_baccd_discount_money)).setText(FormatUtils.formatPrice(summary.getCcDisCountPrice()));

            }
            MaintenanceProfileListAdapter profileListAdapter = new MaintenanceProfileListAdapter();
            profileListAdapter.setMaintenanceView(maintenanceView);
            // Tapping anywhere on a row asks whether to delete that category.
            profileListAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> confirmDeleteCategory(holder,profileListAdapter,baseQuickAdapter,view,position));
            profileMaintenanceListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
            profileMaintenanceListRV.setAdapter(profileListAdapter);
            // Hands over the working list itself, which removeCategoryAndRefresh later edits.
            profileListAdapter.setNewData(categoryItems);
        } catch (Exception e) {
            dismiss();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    public MaintenanceView getMaintenanceView() {
        return maintenanceView;
    }

    @SensorsDataInstrumented
    private static void invokeClickListener(ProductItem item, View v) {
        item.getClickListener().onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called after a category is deleted and the list updated.
     */
    public interface ActionListener {
        void upateData();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Order matters: the gsf discount is computed from the raw profiles, then the categories are
     * copied and stripped, then profile products are appended to the copy.
     */
    public void setData(List<NewCategoryItem> categoryItems, List<ProfileListRespModel> profileList, ProductItem summary) {
        this.originalCategoryItems = categoryItems;
        this.profileList = profileList;
        this.summary = summary;
        // Runs only when both profileList and summary are non-null; otherwise summary's gsf value
        // is left as it was.
        if (ObjectUtil.checkNotNull(profileList) && ObjectUtil.checkNotNull(this.summary)) {
            double gsfPrice = 0d;
            String gsf_url = "";
            // Covers every profile, including those later marked as service below.
            for (ProfileListRespModel profileListRespModel : profileList) {
                List<ProductList> items = profileListRespModel.getProductList();
                if (ObjectUtil.checkNotNull(items)) {
                    for (ProductList productList : items) {
                        TagInfo tagInfo = productList.getTagInfo();
                        if (tagInfo == null || tagInfo.getCommonTagList() == null || tagInfo.getCommonTagList().isEmpty()) {
                            continue;
                        }
                        CommonTagList activityInfo = tagInfo.getCommonTagList().get(0);
                        try {
                            double totalPrice = Double.valueOf(activityInfo.getPrice());
                            if (activityInfo.getTagType() == 203 && productList.getPrice() > totalPrice) {
                                gsfPrice += (productList.getPrice() - totalPrice) * productList.getNum();
                                // When several products qualify, the url of the last one wins.
                                gsf_url = activityInfo.getUrl();
                            }
                        } catch (Exception e) {
                            Logger2.e("计算价格遭遇异常:" + e.getMessage());
                        }
                    }
                }
            }
            // Overwrites rather than adds, so calling setData again does not pile up the discount.
            summary.setGsfDisCountPrice(gsfPrice);
            // Fills the url only when summary has none and some discount was found.
            if (gsfPrice > 0 && TextUtils.isEmpty(this.summary.getUrl())) {
                this.summary.setUrl(gsf_url);
            }
        }
        //productTypeCode 为 2 或 3 的商品从项目内移除，并把对应档案标记为服务
        this.categoryItems = JSON.parseArray(JSON.toJSONString(categoryItems), NewCategoryItem.class);//深拷贝
        // Each category's usedItems must be non-null for the iterator.
        if(ObjectUtil.checkNotNull(this.categoryItems)){
            for (NewCategoryItem newCategoryItem : this.categoryItems) {
                Iterator<NewMaintenanceItem> usedItemIterator = newCategoryItem.getUsedItems().iterator();
                while (usedItemIterator.hasNext()) {
                    NewMaintenanceItem newMaintenanceItem = usedItemIterator.next();
                    if (ObjectUtil.checkNotNull(newMaintenanceItem.getProduct()) && ObjectUtil.checkNotNull(newMaintenanceItem.getProduct().getProductTypeCode())) {
                        if ("2".equals(newMaintenanceItem.getProduct().getProductTypeCode()) || "3".equals(newMaintenanceItem.getProduct().getProductTypeCode())) {
                            // Marking the profile as service drops it from sumProfileProductPrice
                            // in bindSummary.
                            ProfileListRespModel profileListRespModel = findProfileByPackageType(newCategoryItem);
                            if (ObjectUtil.checkNotNull(profileListRespModel)) {
                                profileListRespModel.setService(true);
                            }
                            usedItemIterator.remove();
                        }
                    }

                }
            }
        }

        // Each profile's products are appended as new ProductList items to every copied category
        // with the same packageType. Example: category code A with 2 items and profile A with 3
        // products ends up with 5 items.
        if (profileList != null && profileList.size() > 0) {
            for (int k = 0; k < profileList.size(); k++) {
                // Needs this.categoryItems to be non-null whenever profileList has entries, and
                // each packageType to be non-null for equals.
                for (int l = 0; l < this.categoryItems.size(); l++) {
                    if (this.categoryItems.get(l).getPackageType().equals(profileList.get(k).getCode())
                            && profileList.get(k).getProductList() != null
                            && profileList.get(k).getProductList().size() > 0) {
                        for (int m = 0; m < profileList.get(k).getProductList().size(); m++) {
                            NewMaintenanceItem addProduct1 = new NewMaintenanceItem();
                            addProduct1.setProductList(profileList.get(k).getProductList().get(m));
                            this.categoryItems.get(l).getUsedItems().add(addProduct1);
                        }
                    }
                }

            }
        }

    }

    /**
     * Must be set before bindData to change the next button.
     */
    public void setFromShoppingCart(boolean fromShoppingCart) {
        this.fromShoppingCart = fromShoppingCart;
    }

    /**
     * Used by the adapter and the discount link; the link casts it to NewCarMaintenance.
     */
    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }

}
