/*
 * Binds one product row of a maintenance package list as a node in a three-level tree: the
 * grandparent node holds a category, the parent holds a category item, and this node holds one
 * maintenance item. A full bind looks up the row's views and picks one of three layouts. It shows
 * a property prompt when the item still needs a property chosen, and otherwise shows the product
 * in either edit mode (count steppers, delete and replace buttons) or display mode (tags, VIP
 * tips, route links, stock, cart or shortage buttons). Click handlers change the nested lists held
 * by CategoryTreeAdapter and then call its maintenance view to recompute totals or start other
 * flows. A "takePrice" payload reloads only the take-price views, reading the price model on an IO
 * thread. The two pid lists are refilled on every full bind and read by the count handlers, so
 * those handlers depend on an earlier full bind.
 */
package com.dortemex.android.business.adaptation.maintenance.viewHolder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.gift.GiftLayoutHelper;
import app.gift.GiftViews;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.maintenance.adapter.CategoryTreeAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallTypesBeen;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.RouteList;
import com.dortemex.android.business.adaptation.maintenance.model.SingleGift;
import com.dortemex.android.business.adaptation.maintenance.model.TextsBean;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.util.ActivityCountDown;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.PriceUnitUtil;
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeNode;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeParentItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.ItemConfig;
import com.dortemex.android.business.adaptation.request.ProductTimeHelper;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.widget.flowlayout.JKFlowLayout;
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dortemex.android.business.adaptation.maintenance.util.TextColorHelper;
import logging.Logger2;
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;
import com.dortemex.android.business.adaptation.maintenance.util.CouponLayoutHelper;

public class MaintenanceProductChildHolder extends TreeNode<NewMaintenanceItem> {
    /**
     * Filled on every full bind from the region-specific arrays in PackageTypeConfig. It stays
     * null until the first full bind. reduceProductCount, addProductCount and the end of the full
     * bind all call contains on it.
     */
    List<String> noDeletePids = null;
    List<String> noCountPids = null;

    /**
     * Moves a view inside a RelativeLayout container and does nothing for any other container
     * type. The view's layout params are cast to RelativeLayout.LayoutParams, so the view must be
     * a direct child of such a layout. The margin value goes unscaled into setMarginEnd, which
     * takes pixels, so passing 16 gives 16 px.
     */
    private void applyRelativeRule(View view, ViewGroup container, int marginEndDp, int verbRule, int anchorId) {
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.setMarginEnd(marginEndDp);
            // With an anchor, the verb rule targets it and ALIGN_PARENT_RIGHT is cleared by
            // passing 0. With anchorId -1, verbRule is ignored and the view is pinned to the
            // parent's right edge.
            if (anchorId != -1) {
                lp.addRule(verbRule, anchorId);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }
    }

    /**
     * Builds a small outlined, rounded tag for one route link, with 10sp text. When the route has
     * a URL, the tag gets a right-arrow drawable spaced 4dp from the text, and its right padding
     * grows from 8 to 16 px to make room for the arrow. The caller sets the same text again after
     * this returns.
     */
    private JKRoundTextView createRouteTag(Context context, String title, boolean hasUrl) {
        JKRoundTextView tagView = new JKRoundTextView(context);
        tagView.getDelegate().setStrokeColor(Color.parseColor("#A3B6F0"));
        tagView.getDelegate().setStrokeWidth(1);
        tagView.getDelegate().setCornerRadius(2);
        tagView.getDelegate().setBackgroundColor(Color.parseColor("#F4F5F7"));
        tagView.setTextColor(Color.parseColor("#345dde"));
        if (hasUrl) {
            Drawable drawableRight = ContextHolder.getContext().getDrawable(R.drawable.business_adaptation_arrow_right);
            tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            tagView.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4));
            tagView.setPadding(8, 4, 16, 4);
        } else {
            tagView.setPadding(8, 4, 8, 4);
        }
        tagView.setText(title);
        tagView.setTextSize(10f);
        return tagView;
    }

    /**
     * Finds the take price for this row's product. It walks the TakePriceModel entries to the
     * first one whose skuId equals the product pid, then walks that entry's price list to the
     * first item with priceType 1. The result is "price,desc" when the first detail has a desc, or
     * just the price otherwise. For example, a price of 199.5 with desc "D" gives "199.5,D". The
     * result is "" when nothing matches. Callers split on the comma, so this format is what
     * applyTakePrice and the full bind expect.
     */
    private String getTakePriceText() {
        TakePriceModel takePriceModel = data.getProduct().getTakePriceModel();
        if (takePriceModel != null && takePriceModel.getData() != null && takePriceModel.getData().size() > 0) {
            for (int i = 0; i < takePriceModel.getData().size(); i++) {
                // The skuId check comes before equals so an empty skuId is skipped. If a matching
                // SKU has no priceType-1 item, the outer loop goes on to later entries.
                if (!TextUtils.isEmpty(takePriceModel.getData().get(i).getSkuId()) && data.getProduct().getPid().equals(takePriceModel.getData().get(i).getSkuId())) {
                    if (takePriceModel.getData().get(i).getPriceInfoList() != null && takePriceModel.getData().get(i).getPriceInfoList().size() > 0) {
                        for (int j = 0; j < takePriceModel.getData().get(i).getPriceInfoList().size(); j++) {
                            PriceInfoList typeListEntity = takePriceModel.getData().get(i).getPriceInfoList().get(j);
                            // Returns at the first priceType-1 item found, so any later
                            // priceType-1 items in the same list are ignored.
                            if (ObjectUtil.checkNotNull(typeListEntity) && ObjectUtil.checkNotNull(typeListEntity.getPriceType()) && typeListEntity.getPriceType() == 1) {
                                if (typeListEntity.getPriceInfoDetailList() != null && typeListEntity.getPriceInfoDetailList().size() > 0 && ObjectUtil.checkNotNull(typeListEntity.getPriceInfoDetailList().get(0)) && ObjectUtil.checkNotNull(typeListEntity.getPriceInfoDetailList().get(0).getDesc())) {
                                    return typeListEntity.getPrice() + "," + typeListEntity.getPriceInfoDetailList().get(0).getDesc();
                                } else {
                                    return typeListEntity.getPrice() + "";
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns null when the text is null, and the caller then keeps the old name. The first line
     * is indented by prefix length × the text_size_9 dimension + 8dp, so the name starts after the
     * factory tag drawn over the start of the line. Later lines get a zero indent. For example, if
     * the dimension is 27 px and 8dp is 24 px, a two-character tag gives 2 × 27 + 24 = 78 px.
     */
    private SpannableString buildIndentedText(Context context, String prefix, String text) {
        if (ObjectUtil.checkNull(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        if (ObjectUtil.checkNotNull(prefix)) {
            int indentWidth = (int) (prefix.length() * context.getResources().getDimension(R.dimen.text_size_9) + DensityUtils2.dip2px(8f));
            LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(indentWidth, 0);
            // The span covers the whole text. LeadingMarginSpan.Standard applies its first value
            // only to the first line of each paragraph, so wrapped lines return to the left edge.
            spannableString.setSpan(leadingMarginSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Joins the text of entries that have no image URL and skips null entries. Entries that carry
     * an image are dropped completely, text included. A null or empty list gives an empty builder,
     * and switch_service then shows blank text.
     */
    private StringBuilder joinTextsWithoutImage(List<TextsBean> textsBeanList) {
        if (textsBeanList == null || textsBeanList.size() == 0) {
            return new StringBuilder();
        }
        StringBuilder builder = new StringBuilder();
        for (TextsBean textsBean : textsBeanList) {
            if (textsBean != null && TextUtils.isEmpty(textsBean.getImageUrl())) {
                builder.append(textsBean.getText());
            }
        }
        return builder;
    }

    /**
     * Removes every compound drawable, including a badge that bindTagIcon set on the same TextView
     * in an earlier bind.
     */
    private void clearDrawables(TextView view) {
        view.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public int initLayoutId() {
        // The row layout used for every node of this type. All the view ids looked up below must
        // exist in it.
        return R.layout.by_item_maintenance_child;
    }

    /**
     * Full bind. It rebuilds the whole row from the current data on every call and sets every
     * click listener again with values captured now. Visibility is set explicitly in each branch
     * so that a recycled row does not keep state from the product it showed before.
     */
    @Override
    public void onBindViewHolder(final TreeViewHolder holder) {
        holder.setType(ItemConfig.HolderTypes.CHILD);
        // Chooses the region-specific pid arrays. Each array is cloned before Arrays.asList wraps
        // it, because asList is backed by the array it gets. Without the clone, writes through the
        // list would change PackageTypeConfig's shared arrays.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            noCountPids = Arrays.asList(PackageTypeConfig.NO_COUNT_PIDS_HKG.clone());
            noDeletePids = Arrays.asList(PackageTypeConfig.NO_DELETE_PIDS_HKG.clone());
        } else {
            noCountPids = Arrays.asList(PackageTypeConfig.NO_COUNT_PIDS.clone());
            noDeletePids = Arrays.asList(PackageTypeConfig.NO_DELETE_PIDS.clone());
        }
        // Works out this row's position in the adapter's nested lists: the category index, the
        // category item index and this item's index among the used items. indexOf compares with
        // equals and returns -1 when the object is absent. The indices are taken at bind time and
        // captured by the click lambdas, so they follow the list order of the last bind.
        NewMaintenanceCategory category = (NewMaintenanceCategory)this.getParentItem().getParentItem().getData();
        int adapterSection = ((CategoryTreeAdapter)this.getAdapter()).getList().indexOf(category);
        NewCategoryItem categoryItem = (NewCategoryItem)this.getParentItem().getData();
        int categoryItemIndex = category.getItems().indexOf(categoryItem);
        NewMaintenanceItem maintenanceItem = this.data;
        int productIndex = categoryItem.getUsedItems().indexOf(maintenanceItem);
        NewProduct product = this.data.getProduct();
        // The holder's item id is the product pid only when there is a product. A property row
        // keeps whatever id it had before.
        if (ObjectUtil.checkNotNull(product)) {
            holder.setmItemId(product.getPid());
        }
        // All views are looked up again on every bind, with no cache on the holder. go2_choose,
        // qrb_shortage_register, ll_battery_purchase and bt_battery_purchase are cast to a
        // concrete type but stored as View.
        TextView item_child_child_product_name = holder.itemView.findViewById(R.id.item_child_child_product_name);
        TextView tv_factory_tag = holder.itemView.findViewById(R.id.tv_factory_tag);
        THTextView item_child_child_price = holder.itemView.findViewById(R.id.item_child_child_price);
        TextView tv_shop_num = holder.itemView.findViewById(R.id.tv_shop_num);
        TextView tv_capital_stock = holder.itemView.findViewById(R.id.tv_capital_stock);
        ImageView iv_icon_sanjiao = holder.itemView.findViewById(R.id.iv_icon_sanjiao);
        THTextView tv_sx = holder.itemView.findViewById(R.id.tv_sx);
        TextView tv_sx_show = holder.itemView.findViewById(R.id.tv_sx_show);
        TextView tv_big_warehouse = holder.itemView.findViewById(R.id.tv_big_warehouse);
        TextView item_child_child_buynum = holder.itemView.findViewById(R.id.item_child_child_buynum);
        THTextView unitTv = holder.itemView.findViewById(R.id.unit);
        // Sets the currency unit next to the price for the product's currency.
        if (product != null) {
            PriceUnitUtil.setPriceUnit(unitTv, product.getCurrency());
        }
        TextView item_child_child_count_txt = holder.itemView.findViewById(R.id.item_child_child_count_txt);
        TextView choose_tishi = holder.itemView.findViewById(R.id.choose_tishi);
        TextView product_tip = holder.itemView.findViewById(R.id.product_tip);
        TextView jiyou_cankao = holder.itemView.findViewById(R.id.jiyou_cankao);
        View go2_choose = (TextView)holder.itemView.findViewById(R.id.go2_choose);
        ImageView item_child_child_img = holder.itemView.findViewById(R.id.item_child_child_img);
        ImageView item_child_child_jian_bt = holder.itemView.findViewById(R.id.item_child_child_jian_bt);
        ImageView item_child_child_jia_bt = holder.itemView.findViewById(R.id.item_child_child_jia_bt);
        View item_child_child_delete_bt = holder.itemView.findViewById(R.id.item_child_child_delete_bt);
        View item_child_child_change_bt = holder.itemView.findViewById(R.id.item_child_child_change_bt);
        TextView tv_activity_limit_info = holder.itemView.findViewById(R.id.tv_activity_limit_info);
        LinearLayout item_child_child_product_gift_lay = holder.itemView.findViewById(R.id.item_child_child_product_gift_lay);
        LinearLayout item_child_child_product_coupon_lay = holder.itemView.findViewById(R.id.item_child_child_product_coupon_lay);
        final RelativeLayout reference_layout = holder.itemView.findViewById(R.id.reference_layout);
        TextView has_no_product = holder.itemView.findViewById(R.id.has_no_product);
        TextView has_no_product2 = holder.itemView.findViewById(R.id.has_no_product2);
        TextView has_no_product3 = holder.itemView.findViewById(R.id.has_no_product3);
        final LinearLayout tag_layout = holder.itemView.findViewById(R.id.tag_layout);
        QMUIRoundRelativeLayout product_layout = holder.itemView.findViewById(R.id.product_layout);
        QMUIRoundRelativeLayout property_layout = holder.itemView.findViewById(R.id.property_layout);
        TextView switch_service = holder.itemView.findViewById(R.id.switch_service);
        ViewGroup switch_service_layout = holder.itemView.findViewById(R.id.switch_service_layout);
        ImageView iv_star = holder.itemView.findViewById(R.id.iv_star);
        View qrb_shortage_register = (TextView)holder.itemView.findViewById(R.id.qrb_shortage_register);
        View ll_shopping_cart = holder.itemView.findViewById(R.id.ll_shopping_cart);
        View ll_battery_purchase = (RelativeLayout)holder.itemView.findViewById(R.id.ll_battery_purchase);
        TextView tv_battery_supplier_copy_writer = holder.itemView.findViewById(R.id.tv_battery_supplier_copy_writer);
        TextView tv_supplier_contact = holder.itemView.findViewById(R.id.tv_supplier_contact);
        View bt_battery_purchase = (LinearLayout)holder.itemView.findViewById(R.id.bt_battery_purchase);
        THTextView tv_chang_original_price = holder.itemView.findViewById(R.id.tv_chang_original_price);
        TextView red_tiger_price = holder.itemView.findViewById(R.id.red_tiger_price);
        final ImageView tell = holder.itemView.findViewById(R.id.tell);
        TextView des = holder.itemView.findViewById(R.id.des);
        TextView unit2 = holder.itemView.findViewById(R.id.unit2);
        View go_add_ji_you = holder.itemView.findViewById(R.id.go_add_ji_you);
        View go_add_cool = holder.itemView.findViewById(R.id.go_add_cool);
        View arrow_right = holder.itemView.findViewById(R.id.arrow_right);
        final JKFlowLayout linkViewContainer = holder.itemView.findViewById(R.id.link_view_container);
        // The row background depends on flags of the parent CategoryItemNode. A row outside a
        // group gets a plain white background. The bottom row of a group gets the orange bottom
        // background with bottom_view shown. Other group rows get the stroked background with
        // bottom_view hidden. Both group branches set bottom_view and linearLayout_detail, so a
        // recycled row switches cleanly between them.
        TreeParentItem parent = this.getParentItem();
        if (parent instanceof CategoryItemNode) {
            CategoryItemNode categoryItemNode = (CategoryItemNode)parent;
            if (!categoryItemNode.groupStyle) {
                holder.itemView.setBackgroundResource(R.color.th_color_white);
            } else if (categoryItemNode.bottomStyle) {
                holder.itemView.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_bottom_orange);
                holder.itemView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.linearLayout_detail).setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_white);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.business_adaptation_maintenance_group_background_strok);
                holder.itemView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.linearLayout_detail).setBackgroundResource(R.color.th_color_white);
            }
        }
        // Sets the PID text and the two copy buttons for this product.
        if (ObjectUtil.checkNotNull(product)) {
            bindProductId(holder, product.getPid());
        }
        // The hashCode of this TextView is the key into CategoryTreeAdapter.countDowns. A recycled
        // row reuses the same TextView, so its timer entry is replaced instead of a second one
        // being added.
        TextView countdown_tv = (TextView)holder.getView(R.id.countdown_tv);
        // Opens the property chooser with the indices worked out above. The button is visible only
        // in the property layout.
        go2_choose.setOnClickListener(v -> goToChooseProperty(adapterSection, categoryItemIndex, productIndex, maintenanceItem, v));
        if (product != null) {
            // This event is sent each time a row with a product is bound, not when something is
            // clicked.
            SensorBuryData.trackClickElement("product_id", "/fit/maintainList", product.getPid(), "");
            MaintenanceUtil.originalPrice(product.getOriginalPrice(), product.getPrice(), tv_chang_original_price, product.getCurrency());
            // A count held by the maintenance view overrides the product's own count. This
            // restores counts that were recorded for the pid lists in the count handlers. The item
            // then takes the product again and the total is recomputed with false passed as the
            // flag.
            if (((CategoryTreeAdapter)this.getAdapter()).getMaintenanceView().getProductCount(product.getPid()) != null) {
                product.setCount(((CategoryTreeAdapter)this.getAdapter()).getMaintenanceView().getProductCount(product.getPid()));
                maintenanceItem.setProduct(product);
                ((CategoryTreeAdapter)this.getAdapter()).getMaintenanceView().totalPriceChanged(false);
            }
            // A remark held by the maintenance view replaces the product's remark and is later
            // appended to the displayed name.
            if (((CategoryTreeAdapter)this.getAdapter()).getMaintenanceView().getProductRemark(product.getPid()) != null) {
                product.setRemark(((CategoryTreeAdapter)this.getAdapter()).getMaintenanceView().getProductRemark(product.getPid()));
            }
            // The take price cached on the product by applyTakePrice is either "price" or
            // "price,desc". Without a cached value, the take-price views keep the visibility they
            // already had.
            final String takePrice = product.getTakePrice();
            if (ObjectUtil.checkNotNull(takePrice)) {
                if (takePrice.contains(",")) {
                    if (ObjectUtil.checkNotNull(takePrice.split(",")[0]) && ObjectUtil.checkNotNull(this.data.getProduct().getPrice())) {
                        // The popup reads the text after the comma when tapped, so the tip icon is
                        // shown only in the comma form, where there is a description to show.
                        tell.setOnClickListener((view) -> this.showPopupTip(holder.getContext(), takePrice.split(",")[1], tell));
                        // Both values are multiplied by 100 and compared as doubles. For example,
                        // "199.00" against "199" compares equal, and the extra price stays hidden.
                        // "189.5" against "199" differs, so the take price, its label, unit and
                        // tip icon are shown.
                        if (Double.valueOf(takePrice.split(",")[0]) * (double)100.0f != Double.valueOf(this.data.getProduct().getPrice()).doubleValue() * (double)100.0f) {
                            red_tiger_price.setText(takePrice.split(",")[0]);
                            red_tiger_price.setVisibility(View.VISIBLE);
                            des.setVisibility(View.VISIBLE);
                            tell.setVisibility(View.VISIBLE);
                            unit2.setVisibility(View.VISIBLE);
                        } else {
                            red_tiger_price.setVisibility(View.GONE);
                            des.setVisibility(View.GONE);
                            tell.setVisibility(View.GONE);
                            unit2.setVisibility(View.GONE);
                        }
                    }
                } else if (ObjectUtil.checkNotNull(takePrice) && ObjectUtil.checkNotNull(this.data.getProduct().getPrice())) {
                    // Without a comma there is no description, so the tip icon stays hidden even
                    // when the price differs.
                    if (Double.valueOf(takePrice) * (double)100.0F != Double.valueOf(this.data.getProduct().getPrice()).doubleValue() * (double)100.0F) {
                        red_tiger_price.setText(takePrice);
                        red_tiger_price.setVisibility(View.VISIBLE);
                        des.setVisibility(View.VISIBLE);
                        tell.setVisibility(View.GONE);
                        unit2.setVisibility(View.VISIBLE);
                    } else {
                        red_tiger_price.setVisibility(View.GONE);
                        des.setVisibility(View.GONE);
                        tell.setVisibility(View.GONE);
                        unit2.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Only the first alternate install type is used. It is null when the list is null or
        // empty, and then the switch-service row is hidden and go_add_cool sends a null type.
        List<InstallTypesBeen> usedAlternateInstallTypes = categoryItem.getUsedAlternateInstallTypes();
        InstallTypesBeen alternateInstallType = usedAlternateInstallTypes != null && usedAlternateInstallTypes.size() > 0
                ? usedAlternateInstallTypes.get(0) : null;

        InstallTypesBeen currentInstallTypesBeen = categoryItem.getUsedCurrentInstallType();
        // The service lookup is used without a null check. The flag is read both by bindStockInfo
        // and by the shortage decision below.
        boolean isNormalVerifyShop = THServiceManager.get(IBusinessAdaptationService.class).isNormalVerifyShop();

        // Cancels the timer registered under this TextView's key before a new one may be
        // registered, so a recycled row does not keep a timer from its previous product.
        CategoryTreeAdapter.cancelLastCountDown(countdown_tv.hashCode());
        // A timer is created only for a positive countdown. It is registered here but not started.
        // updateCountDown starts it from the display-mode tag callback.
        if (product != null && ObjectUtil.checkNotNull(product.getActivityCountDown()) && product.getActivityCountDown() > 0L) {
            ActivityCountDown activityCountDown = new ActivityCountDown(countdown_tv, "还剩 %s", product.getActivityCountDown(), 1);
            activityCountDown.setCountdownListener(new ActivityCountDown.CountdownListener() {
                public void onStart() {
                }
                public void onUpdate(long totalAddTime) {
                    // Each tick writes the remaining value back to the product, so a later bind
                    // creates the next timer from where this one stopped.
                    product.setActivityCountDown(totalAddTime);
                }

                public void onFinish() {
                }
            });
            // Registration is skipped when the shared map is null.
            SparseArray<ActivityCountDown> countDowns = CategoryTreeAdapter.countDowns;
            if (countDowns != null) {
                countDowns.put(countdown_tv.hashCode(), activityCountDown);
            }
        }

        // Effectively-final alias of product, used by the lambdas and callbacks below.
        NewProduct finalProduct = product;
        // A null property means the item already has a product, so the product layout is shown.
        // Otherwise the row becomes a property prompt or a no-product notice.
        if (maintenanceItem.getProperty() == null) {
            product_layout.setVisibility(View.VISIBLE);
            property_layout.setVisibility(View.GONE);
            // Edit mode shows the count steppers in place of "xN" and hides the VIP tips,
            // take-price area, tags and reference hints.
            if (categoryItem.isEdit()) {
                holder.getView(R.id.non_bc_vip_tips_layout).setVisibility(View.GONE);
                holder.getView(R.id.take_price_layout).setVisibility(View.GONE);
                // Posted to the view's queue, so these hides run after this bind returns. They
                // therefore also override the take-price visibility set earlier in the same pass.
                red_tiger_price.post(new Runnable() {
                    public void run() {
                        red_tiger_price.setVisibility(View.GONE);
                        des.setVisibility(View.GONE);
                        tell.setVisibility(View.GONE);
                        unit2.setVisibility(View.GONE);
                    }
                });
                tag_layout.setVisibility(View.GONE);
                reference_layout.setVisibility(View.GONE);
                item_child_child_product_name.setVisibility(View.VISIBLE);
                unitTv.setVisibility(View.VISIBLE);
                item_child_child_price.setVisibility(View.VISIBLE);
                tv_chang_original_price.setVisibility(View.VISIBLE);
                item_child_child_buynum.setVisibility(View.GONE);
                item_child_child_jian_bt.setVisibility(View.VISIBLE);
                item_child_child_jia_bt.setVisibility(View.VISIBLE);
                item_child_child_count_txt.setVisibility(View.VISIBLE);
                // In edit mode, the tag result only toggles the corporate-exclusive icon. No badge
                // drawable is set and no countdown is started.
                MaintenanceUtil.showTags(product, new ResultCallback<MaintenanceUtil.TagType>() {
                    public void onSuccess(MaintenanceUtil.TagType tagType) {
                        if (tagType != MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                            holder.setVisible(R.id.iv_lmp_cc_icon, false);
                        } else {
                            holder.setVisible(R.id.iv_lmp_cc_icon, true);
                        }

                    }

                    public void onFail(String errorMsg) {
                        holder.setVisible(R.id.iv_lmp_cc_icon, false);
                    }
                });
                // Edit permissions come from the product. Replace and delete are shown separately,
                // and the divider layout follows the replace flag. When there are no permissions
                // at all, both buttons are hidden and the divider layout is left as it was.
                if (ObjectUtil.checkNotNull(finalProduct.getOperationPower())) {
                    item_child_child_change_bt.setVisibility(finalProduct.getOperationPower().isReplace() ? View.VISIBLE : View.GONE);
                    item_child_child_delete_bt.setVisibility(finalProduct.getOperationPower().isDelete() ? View.VISIBLE : View.GONE);
                    setDividerVisible(holder, !finalProduct.getOperationPower().isReplace());
                } else {
                    item_child_child_change_bt.setVisibility(View.GONE);
                    item_child_child_delete_bt.setVisibility(View.GONE);
                }
                // The limit text is run through TextColorHelper with the home number colour before
                // it is shown.
                String activityLimitInfo = finalProduct.getActivityLimitInfo();
                if (ObjectUtil.checkNotNull(activityLimitInfo)) {
                    tv_activity_limit_info.setText(TextColorHelper.setMatcherNumColor(activityLimitInfo, ContextCompat.getColor(ContextHolder.getContext(), R.color.text_home_num_color)));
                    tv_activity_limit_info.setVisibility(View.VISIBLE);
                } else {
                    tv_activity_limit_info.setVisibility(View.GONE);
                }

                // Edit mode hides the purchase, supplier, cart, shortage, countdown and route-link
                // views. The stock figures are still bound so the stock row stays current.
                qrb_shortage_register.setVisibility(View.GONE);
                ll_battery_purchase.setVisibility(View.GONE);
                tv_supplier_contact.setVisibility(View.GONE);
                holder.setVisible(R.id.count_down_layout, false);
                linkViewContainer.setVisibility(View.GONE);
                ll_shopping_cart.setVisibility(View.GONE);
                bindStockInfo(holder, product, tv_shop_num, tv_capital_stock, tv_sx, iv_icon_sanjiao, tv_sx_show, tv_big_warehouse, isNormalVerifyShop);
            } else {
                // Display mode. A product is needed for the take-price area, VIP tips and route
                // links, and their absence only hides the links. Later display-mode steps call
                // methods on finalProduct directly.
                if (ObjectUtil.checkNotNull(finalProduct)) {
                    holder.getView(R.id.take_price_layout).setVisibility(View.VISIBLE);
                    MaintenanceUtil.getTags(finalProduct);
                    String price = MaintenanceUtil.formateNum(finalProduct.getPrice());
                    String noVipTips = finalProduct.getNoVipBcContent();
                    // The non-VIP price is kept to two decimals before it is used both in the tip
                    // text and in the price comparison inside bindVipTips.
                    String noVipPrice = FormatUtils.keepTwoDecimals(finalProduct.getNoVipBcPrice());
                    boolean shownoVipTips = finalProduct.getIsNoVipShowBc();
                    int discountType = finalProduct.getDiscountType();
                    // Tapping the VIP tip opens the black-card page for this product.
                    this.bindVipTips(holder, price, noVipTips, noVipPrice, shownoVipTips, discountType, v -> MaintenanceProductChildHolder.openBlackCardPage(finalProduct, holder, v));
                    // Rebuilds the route links from scratch so a recycled row never adds to the
                    // old links. The container is cleared, then one tag per route is added, all
                    // sharing one layout params object with an 8 px right margin. Each lambda
                    // captures the route name and URL of its own loop pass.
                    List<RouteList> routeList = finalProduct.getRouteList();
                    if (ObjectUtil.checkNotNull(routeList)) {
                        if (linkViewContainer != null) {
                            linkViewContainer.removeAllViews();
                        }
                        linkViewContainer.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 8, 0);
                        for (int i = 0; i < routeList.size(); i++) {
                            String jumpUrl = routeList.get(i).getUrl();
                            String routeName = routeList.get(i).getTitle();
                            JKRoundTextView tagTv = createRouteTag(holder.getContext(), routeName, ObjectUtil.checkNotNull(jumpUrl));
                            tagTv.setText(routeName);
                            tagTv.setOnClickListener((view) ->
                                    openRecommendationPage(routeName, finalProduct, jumpUrl, holder, view)
                            );
                            linkViewContainer.addView(tagTv, layoutParams);
                        }
                    } else {
                        linkViewContainer.setVisibility(View.GONE);
                    }
                } else {
                    linkViewContainer.setVisibility(View.GONE);
                }

                // The selling description is cleared as well as hidden when absent, so a recycled
                // row keeps no old text.
                if (ObjectUtil.checkNotNull(finalProduct) && ObjectUtil.checkNotNull(finalProduct.getSellingDescription())) {
                    holder.setVisible(R.id.product_suggestion, true);
                    holder.setText(R.id.product_suggestion, finalProduct.getSellingDescription());
                } else {
                    holder.setVisible(R.id.product_suggestion, false);
                    holder.setText(R.id.product_suggestion, "");
                }
                // The tag type decides the badge drawable on the unit text and whether the
                // countdown runs. For a corporate-exclusive product, this callback neither starts
                // nor hides the countdown, and bindTagIcon shows the corporate icon. On failure,
                // the countdown is still updated, the icon is hidden and any old badge is removed.
                MaintenanceUtil.showTags(finalProduct, new ResultCallback<MaintenanceUtil.TagType>() {
                    public void onSuccess(MaintenanceUtil.TagType tagType) {
                        bindTagIcon(unitTv, tagType, holder);
                        if (tagType != MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                            updateCountDown(holder, finalProduct, countdown_tv);
                            holder.setVisible(R.id.iv_lmp_cc_icon, false);
                        }

                    }

                    public void onFail(String errorMsg) {
                        updateCountDown(holder, finalProduct, countdown_tv);
                        holder.setVisible(R.id.iv_lmp_cc_icon, false);
                        MaintenanceProductChildHolder.this.clearDrawables(unitTv);
                    }
                });
                // Stock is bound before the cart and shortage decisions below.
                bindStockInfo(holder, finalProduct, tv_shop_num, tv_capital_stock, tv_sx, iv_icon_sanjiao, tv_sx_show, tv_big_warehouse, isNormalVerifyShop);
                // The battery purchase block and supplier contact are shown together or hidden
                // together.
                if (finalProduct.isShowBatterySupplier()) {
                    tv_battery_supplier_copy_writer.setText(finalProduct.getSupplierCopyWriter());
                    tv_supplier_contact.setText(finalProduct.getTelNumCopyWriter());
                    tv_supplier_contact.setVisibility(View.VISIBLE);
                    ll_battery_purchase.setVisibility(View.VISIBLE);
                } else {
                    tv_supplier_contact.setVisibility(View.GONE);
                    ll_battery_purchase.setVisibility(View.GONE);
                }
                // Display mode shows "xN" in place of the steppers and hides delete, replace and
                // the activity limit.
                item_child_child_product_name.setVisibility(View.VISIBLE);
                unitTv.setVisibility(View.VISIBLE);
                item_child_child_price.setVisibility(View.VISIBLE);
                tv_chang_original_price.setVisibility(View.VISIBLE);
                item_child_child_buynum.setVisibility(View.VISIBLE);
                item_child_child_jian_bt.setVisibility(View.GONE);
                item_child_child_jia_bt.setVisibility(View.GONE);
                item_child_child_count_txt.setVisibility(View.GONE);
                item_child_child_delete_bt.setVisibility(View.GONE);
                item_child_child_change_bt.setVisibility(View.GONE);
                tv_activity_limit_info.setVisibility(View.GONE);
                // Builds the selling-point tag views and a tracking string. Every non-null tag
                // goes into the tracking string, including those filtered out of display. For
                // example, tags A, 赠品 and B send "{A,赠品,B}". An empty string is sent when no tag
                // was collected.
                List<MaintenanceTag> tags = finalProduct.getTags();
                if (tags != null && !tags.isEmpty()) {
                    tag_layout.setVisibility(View.VISIBLE);
                    tag_layout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 10, 0);
                    StringBuilder tagSensor = new StringBuilder();
                    for (int i = 0; i < tags.size(); i++) {
                        MaintenanceTag maintenanceTag = tags.get(i);
                        String mTag = maintenanceTag.getTag();
                        String mTagColor = maintenanceTag.getTagColor();
                        if (ObjectUtil.checkNotNull(mTag)) {
                            tagSensor.append(tagSensor.length() == 0 ? "{" : ",").append(mTag);
                        }
                        // 过滤不显示标签
                        if (TextUtils.isEmpty(mTag) || TextUtils.isEmpty(mTagColor) || TextUtils.equals("赠品", mTag) || TextUtils.equals("赠", mTag)) {
                            continue;
                        }
                        // Color.parseColor throws on a malformed colour string, so the tag colours
                        // must be valid hex colours.
                        TextView proTv = new TextView(holder.getContext());
                        proTv.setText(mTag);
                        proTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                        proTv.setTextColor(Color.parseColor(mTagColor));
                        proTv.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                        // mutate() gives this view its own copy of the drawable state. Without it,
                        // setting stroke and fill would change every view using the same
                        // background resource.
                        GradientDrawable background = (GradientDrawable) proTv.getBackground().mutate();
                        if (ObjectUtil.checkNotNull(background)) {
                            String mTagBackGroundColor = maintenanceTag.getTagBackGroundColor();
                            // Without a background colour, the stroke uses the text colour and the
                            // fill is white. With one, both stroke and fill use it.
                            if (ObjectUtil.checkNull(mTagBackGroundColor)) {
                                background.setStroke(2, Color.parseColor(mTagColor));
                                mTagBackGroundColor = "#FFFFFF";
                            } else {
                                background.setStroke(2, Color.parseColor(mTagBackGroundColor));
                            }
                            background.setColor(Color.parseColor(mTagBackGroundColor));
                        }
                        proTv.setLayoutParams(params);
                        tag_layout.addView(proTv);
                    }
                    // Sent on every display-mode bind of a row with tags, not only when the row
                    // first appears.
                    SensorBuryData.trackClickElement("commodity_selling_point_show", "/fit/maintainList", tagSensor.length() == 0 ? "" : tagSensor.append("}").toString(),"");

                } else {
                    tag_layout.setVisibility(View.GONE);
                }
                String capitalStock = finalProduct.getCapitalStock();
                if (ObjectUtil.checkNotNull(capitalStock) && TextUtils.equals("0", finalProduct.getCapitalStock())) {
                }
                if (finalProduct.getShowCart()) {
                    ll_shopping_cart.setVisibility(View.VISIBLE);
                } else {
                    ll_shopping_cart.setVisibility(View.GONE);
                }
                // Decides between the cart button and the shortage button. The shortage button
                // appears only when both stock strings are non-null and each is either empty or
                // "0", and the shop is not a normal-verify shop. For example, shop "0" with
                // capital "" shows shortage registration. Shop null always takes the first branch.
                // Inside that branch, the cart is shown only when the capital stock is non-empty
                // and not "0".
                if ((finalProduct.getShopStock() == null && !TextUtils.equals(finalProduct.getShopStock(), "null"))
                        || (!TextUtils.isEmpty(finalProduct.getShopStock()) && !TextUtils.equals("0", finalProduct.getShopStock()))
                        || (finalProduct.getCapitalStock() == null && !TextUtils.equals(finalProduct.getCapitalStock(), "null"))
                        || (!TextUtils.isEmpty(finalProduct.getCapitalStock()) && !TextUtils.equals("0", finalProduct.getCapitalStock()))
                        || isNormalVerifyShop) {
                    if ((TextUtils.isEmpty(finalProduct.getCapitalStock()) || "0".equals(finalProduct.getCapitalStock()))) {
                        ll_shopping_cart.setVisibility(View.GONE);
                    } else {
                        ll_shopping_cart.setVisibility(View.VISIBLE);
                    }
                    qrb_shortage_register.setVisibility(View.GONE);
                } else {
                    qrb_shortage_register.setVisibility(View.VISIBLE);
                    ll_shopping_cart.setVisibility(View.GONE);
                    // The shortage handler sends the product's pid to the maintenance view.
                    qrb_shortage_register.setOnClickListener((v -> {
                        registerShortage(product, v);
                    }));
                }
            }
            // The steps from here to the end of this branch run in both edit and display mode:
            // price, count, star, image, name, tips, coupons, gifts and reference hints.
            String proPrice = MaintenanceUtil.formateNum(finalProduct.getPrice());
            item_child_child_price.setText(PackageTypeConfig.setPriceText(proPrice, 14));
            // The count is shown as "xN" in display mode and as the bare value in the stepper
            // text, which is forced to a fixed grey.
            item_child_child_buynum.setText("x" + finalProduct.getCount());
            iv_star.setVisibility(finalProduct.isStarProduct() ? View.VISIBLE : View.GONE);
            item_child_child_count_txt.setText(finalProduct.getCount());
            item_child_child_count_txt.setTextColor(Color.parseColor("#666666"));
            Glide.with(holder.getContext())
                    .load(finalProduct.getImage())
                    .into(item_child_child_img);
            // The remark is appended in full-width parentheses. For example, "Name" with remark
            // "R" becomes "Name（R）".
            String proName;
            String mRemark = finalProduct.getRemark(); // 备注
            // 商品名称
            if (TextUtils.isEmpty(mRemark)) {
                proName = finalProduct.getDisplayName();
            } else {
                proName = finalProduct.getDisplayName() + "（" + mRemark + "）";
            }
            // 厂商标签
            if (finalProduct.getFactoryTag() != null) {
                tv_factory_tag.setText(finalProduct.getFactoryTag().getTag());
                tv_factory_tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                tv_factory_tag.setTextColor(Color.parseColor(finalProduct.getFactoryTag().getTagColor()));
                tv_factory_tag.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                GradientDrawable background = (GradientDrawable) tv_factory_tag.getBackground();
                background.setStroke(1, Color.parseColor(finalProduct.getFactoryTag().getTagColor()));
                background.setColor(Color.parseColor("#FFFFFF"));

                final SpannableString spannableString = buildIndentedText(holder.getContext(), finalProduct.getFactoryTag().getTag(), proName);
                if (ObjectUtil.checkNotNull(spannableString)) {
                    item_child_child_product_name.setText(spannableString);
                }
                tv_factory_tag.setText(finalProduct.getFactoryTag().getTag());
                tv_factory_tag.setVisibility(View.VISIBLE);
            } else {
                tv_factory_tag.setVisibility(View.GONE);
                item_child_child_product_name.setText(proName);
            }
            // The per-position tip appears only when the item has non-empty tips.
            String positionTips = maintenanceItem.getTips();
            if (!TextUtils.isEmpty(positionTips)) {
                product_tip.setVisibility(View.VISIBLE);
                product_tip.setText(positionTips);
            } else {
                product_tip.setVisibility(View.GONE);
            }
            // The switch-service row appears only under the last used item of a category item that
            // has an alternate install type, is not fixed-price and is not in edit mode. It also
            // needs at least one info entry, whose image-free texts are joined as the label.
            if (alternateInstallType != null && productIndex == categoryItem.getUsedItems().size() - 1 && !categoryItem.isFixedPrice()) {
                List<TextsBean> infos = alternateInstallType.getInfos();
                if (infos != null && infos.size() > 0 && !categoryItem.isEdit()) {
                    switch_service.setText(joinTextsWithoutImage(alternateInstallType.getInfos()));
                    switch_service_layout.setVisibility(View.VISIBLE);
                } else {
                    switch_service_layout.setVisibility(View.GONE);
                }
            } else {
                switch_service_layout.setVisibility(View.GONE);
            }
            // The MMKV flag, false by default, picks the gift renderer. When it is on, the
            // activity-based GiftLayoutHelper is used with the product name. Otherwise the plain
            // gift list goes to GiftViews.
            CouponLayoutHelper.initProductCouponLayout(holder.getContext(), finalProduct.getShopCoupons(), item_child_child_product_coupon_lay);
            boolean newActivityConfigEnable = MmkvStore.getBoolean(holder.getContext(), "switch-giveaway-activity-key", false);
            if (newActivityConfigEnable) {
                List<GiftActivityModel> activityModelList = finalProduct.getGiftActivityList();
                GiftLayoutHelper.initGiftsLayout(holder.getContext(), finalProduct.getDisplayName(), activityModelList, item_child_child_product_gift_lay);
            } else {
                List<SingleGift> gifts = finalProduct.getGifts();
                GiftViews.initGiftsLayout(holder.getContext(), gifts, item_child_child_product_gift_lay);
            }
            // The reference hint for "jiyou" items can appear on any used row, but only when
            // isContains1and4 is false for the used items. The hint for "gfd" items appears only
            // on the last used row. With an empty data tip, the "jiyou" text is blank while the
            // "gfd" text still offers the 2L option.
            if (!categoryItem.isEdit() && TextUtils.equals("jiyou", maintenanceItem.getBaoYangType())
                    && !MaintenanceUtil.isContains1and4(categoryItem.getUsedItems())) {
                reference_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(maintenanceItem.getDataTip())) {
                    jiyou_cankao.setText("参考用量 :" + maintenanceItem.getDataTip() + "  您也可以添加1L装");
                } else {
                    jiyou_cankao.setText("");
                }
            } else if (!categoryItem.isEdit() && TextUtils.equals("gfd", maintenanceItem.getBaoYangType())
                    && productIndex == categoryItem.getUsedItems().size() - 1) {
                reference_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(maintenanceItem.getDataTip())) {
                    jiyou_cankao.setText("参考用量 :" + maintenanceItem.getDataTip() + "  您也可以添加2L装");
                } else {
                    jiyou_cankao.setText("您也可以添加2L装");
                }
            } else {
                reference_layout.setVisibility(View.GONE);
            }
        } else {
            product_layout.setVisibility(View.GONE);
            property_layout.setVisibility(View.VISIBLE);
            // A result type of "None" shows the reason in three views: prefix, styled tag and
            // suffix. A reason without a tag puts prefix+suffix in the first view and blanks the
            // other two.
            if (TextUtils.equals("None", maintenanceItem.getResultType())) {
                has_no_product.setVisibility(View.VISIBLE);
                has_no_product2.setVisibility(View.VISIBLE);
                has_no_product3.setVisibility(View.VISIBLE);
                choose_tishi.setVisibility(View.GONE);
                go2_choose.setVisibility(View.GONE);
                arrow_right.setVisibility(View.GONE);
                try {
                    if (maintenanceItem.getInAdapteReasonModel() != null && maintenanceItem.getInAdapteReasonModel().getTag() != null && !TextUtils.isEmpty(maintenanceItem.getInAdapteReasonModel().getTag().getTag())) {
                        has_no_product.setText(maintenanceItem.getInAdapteReasonModel().getPrefix());
                        has_no_product2.setText(maintenanceItem.getInAdapteReasonModel().getTag().getTag());
                        has_no_product2.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                        String mTagColor = maintenanceItem.getInAdapteReasonModel().getTag().getTagColor();
                        // The tag is styled like the product tags, with a 2 px stroke in the tag
                        // colour and a white fill. The background is used without mutate().
                        GradientDrawable background = (GradientDrawable) has_no_product2.getBackground();
                        background.setStroke(2, Color.parseColor(mTagColor));
                        background.setColor(Color.parseColor("#FFFFFF"));
                        has_no_product2.setTextColor(Color.parseColor(mTagColor));
                        has_no_product2.setBackgroundDrawable(background);
                        has_no_product3.setText(maintenanceItem.getInAdapteReasonModel().getSuffix());
                    } else {
                        String noProPrefix = "";
                        try {
                            // A null reason model makes this throw. The error is reported to the
                            // usability tracker when present, and the prefix stays "".
                            noProPrefix = (maintenanceItem.getInAdapteReasonModel().getPrefix() == null ? "" : maintenanceItem.getInAdapteReasonModel().getPrefix())
                                    + (maintenanceItem.getInAdapteReasonModel().getSuffix() == null ? "" : maintenanceItem.getInAdapteReasonModel().getSuffix());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        has_no_product.setText(noProPrefix);
                        has_no_product2.setText("");
                        has_no_product3.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            } else {
                has_no_product.setVisibility(View.GONE);
                has_no_product2.setVisibility(View.GONE);
                has_no_product3.setVisibility(View.GONE);
                choose_tishi.setVisibility(View.VISIBLE);
                go2_choose.setVisibility(View.VISIBLE);
                arrow_right.setVisibility(View.VISIBLE);
                // The prompt reads zhName + "需选择" + property name, with each null replaced by "".
                // For example, "A" and "B" give "A需选择B".
                if (maintenanceItem.getProperty() != null) {
                    String zhName = maintenanceItem.getZhName() == null ? "" : maintenanceItem.getZhName();
                    String name = maintenanceItem.getProperty().getName() == null ? "" : maintenanceItem.getProperty().getName();
                    choose_tishi.setText(zhName + "需选择" + name);
                }

            }
        }
        // Reads visibility set earlier in this bind. bindStockInfo runs in both product branches
        // but not in property mode.
        if (tv_shop_num.getVisibility() == View.VISIBLE
                || tv_big_warehouse.getVisibility() == View.VISIBLE
                || tv_capital_stock.getVisibility() == View.VISIBLE) {
            holder.getView(R.id.stock_condition).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.stock_condition).setVisibility(View.GONE);
        }
        // Pids in either list hide the shop stock area and the shortage button, whatever was
        // chosen above. The lists were filled at the top of this bind.
        if (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) &&
                (noCountPids.contains(product.getPid()) || noDeletePids.contains(product.getPid()))) {
            holder.getView(R.id.stock_shop).setVisibility(View.GONE);
            qrb_shortage_register.setVisibility(View.GONE);
        }
        // Effectively-final copies for the lambdas below. A long press toggles edit mode for the
        // whole category item.
        NewCategoryItem finalCategoryItem = categoryItem;
        MaintenanceProductChildHolder mMaintenanceProductHolder = this;
        product_layout.setOnLongClickListener(v -> mMaintenanceProductHolder.toggleEdit(finalCategoryItem, v));
        NewProduct finalProduct1 = finalProduct;
        NewMaintenanceItem finalMaintenanceItem = maintenanceItem;
        int finalProductIndex = productIndex;
        // The add-1L/2L handler gets the current indices and product. It acts only for "jiyou" and
        // "gfd" items.
        go_add_ji_you.setOnClickListener(v -> mMaintenanceProductHolder.addOil(finalMaintenanceItem, finalCategoryItem, adapterSection, categoryItemIndex, finalProductIndex, finalProduct1, v));
        // Switches to the first alternate install type taken above, which may be null.
        go_add_cool.setOnClickListener(v -> mMaintenanceProductHolder.switchServiceType2(adapterSection, categoryItemIndex, finalCategoryItem, alternateInstallType, v));
        item_child_child_jian_bt.setOnClickListener(v -> mMaintenanceProductHolder.reduceProductCount(finalProduct1, holder, finalMaintenanceItem, finalCategoryItem, v));
        item_child_child_jia_bt.setOnClickListener(v -> mMaintenanceProductHolder.addProductCount(finalProduct1, holder, finalMaintenanceItem, finalCategoryItem, v));
        // Delete needs the category item's current install type to enforce its keep-all rule.
        item_child_child_delete_bt.setOnClickListener(v -> mMaintenanceProductHolder.removeProduct(holder, finalProduct1, currentInstallTypesBeen, maintenanceItem, categoryItem, adapterSection, categoryItemIndex, v));
        item_child_child_change_bt.setOnClickListener(view -> mMaintenanceProductHolder.replaceProduct(holder, finalProduct1, adapterSection, categoryItemIndex, finalProductIndex, maintenanceItem, view));
        bt_battery_purchase.setOnClickListener(v -> mMaintenanceProductHolder.buyBattery(finalProduct1, v));
        ll_shopping_cart.setOnClickListener(v -> { mMaintenanceProductHolder.addToCart(finalProduct1, v); });
    }

    /**
     * Partial bind. An empty payload list falls back to the full bind. Otherwise only the first
     * payload is read, and only "takePrice" does anything.
     */
    @Override
    public void onBindViewHolder(final TreeViewHolder holder, @NonNull List<Object> loadPayloads) {
        if (loadPayloads.isEmpty()) {
            onBindViewHolder(holder);
        } else {
            String payload = loadPayloads.get(0).toString();
            if ("takePrice".equals(payload)) {
                NewProduct product = this.data.getProduct();
                NewCategoryItem categoryItem = (NewCategoryItem) this.getParentItem().getData();
                final TextView red_tiger_price = holder.itemView.findViewById(R.id.red_tiger_price);
                final ImageView tell = holder.itemView.findViewById(R.id.tell);
                final TextView des = holder.itemView.findViewById(R.id.des);
                final TextView unit2 = holder.itemView.findViewById(R.id.unit2);
                // In edit mode or without a product, the take-price views are hidden directly.
                // Otherwise any running lookup is disposed so that only the newest result reaches
                // these views.
                if (categoryItem != null && !categoryItem.isEdit() && product != null) {
                    if (takePriceDisposable != null) {
                        takePriceDisposable.dispose();
                    }
                    // getTakePriceText runs on the IO scheduler and applyTakePrice runs on the
                    // main thread. Errors go to onTakePriceError, which only disposes.
                    this.takePriceDisposable = Observable.fromCallable(() -> fetchTakePriceText())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((result) -> applyTakePrice(red_tiger_price, des, tell, unit2, product, holder, result),
                                    (error) -> onTakePriceError(error));
                } else {
                    red_tiger_price.setVisibility(View.GONE);
                    des.setVisibility(View.GONE);
                    tell.setVisibility(View.GONE);
                    unit2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Forwards the three indices and the item to the maintenance view's property chooser.
     */
    private void goToChooseProperty(int adapterSection, int categoryItemPosition, int productPosition, NewMaintenanceItem item, View view) {
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().go2chooseFiveProperty(adapterSection, categoryItemPosition, productPosition, item);
    }

    /**
     * Static helper that calls the private goToChooseProperty on the given holder.
     */
    static void invokeGoToChooseProperty(MaintenanceProductChildHolder host, int adapterSection, int categoryItemPosition, int productPosition, NewMaintenanceItem item, View view) {
        host.goToChooseProperty(adapterSection, categoryItemPosition, productPosition, item, view);
    }

    /**
     * Created on the first tap on tv_sx and reused for later taps from the same holder.
     */
    private ProductTimeHelper requestService;
    /**
     * The current take-price subscription. It is disposed before a new one starts and after its
     * result or error has been handled.
     */
    private Disposable takePriceDisposable;

    /**
     * 删除商品按钮
     */
    private void removeProduct(TreeViewHolder holder, NewProduct product, InstallTypesBeen currentInstallTypesBeen, NewMaintenanceItem item,
                               NewCategoryItem categoryItem, int adapterSection, int categoryItemPosition, View view) {
        // The edit_remove event is sent only for pids in the activity's first-post list. Its JSON
        // payload carries productId and, when bury data exists, pageinstanceid.
        if (holder.getContext() instanceof NewCarMaintenance) {
            List<String> list = ((NewCarMaintenance) holder.getContext()).getFirstPostList();
            if (ObjectUtil.checkNotNull(list) && ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid())
                    && list.contains(product.getPid())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productId", product.getPid());
                if (((NewCarMaintenance) holder.getContext()).getBuryData() != null) {
                    jsonObject.put("pageinstanceid", ((NewCarMaintenance) holder.getContext()).getBuryData().getString("pageinstanceid"));
                }
                SensorBuryData.trackClickElement("edit_remove_button_click", "/fit/maintainList", jsonObject.toJSONString(), "");
            }
        }
        // When the current install type needs all items and its containedByTypes include this
        // item's type, deletion is refused with a toast and nothing changes.
        if (currentInstallTypesBeen != null && currentInstallTypesBeen.isNeedAll() && currentInstallTypesBeen.getContainedByTypes() != null && currentInstallTypesBeen.getContainedByTypes().size() > 0 && currentInstallTypesBeen.getContainedByTypes().contains(item.getBaoYangType())) {
            ToastUtil2.getInstance().showShort(holder.getContext(), "该项目的商品不允许删除");
            return;
        }
        // Removing an "atop" item first switches the category item's install type through
        // MaintenanceUtil.
        if ("atop".equals(item.getBaoYangType())) {
            MaintenanceUtil.switchInstallType(categoryItem);
        }
        ((CategoryTreeAdapter) this.getAdapter()).getList().get(adapterSection).getItems().get(categoryItemPosition).getUsedItems().remove(item);
        // The data list is changed first, then the node is removed. totalPriceChanged(true) then
        // recomputes the total from the updated lists.
        this.getItemManager().removeItem(this);
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().totalPriceChanged(true);
    }

    /**
     * Sends the same tracking as removal under edit_replace, then asks the maintenance view to
     * change the product. The call passes the adapter's slot fields, the indices, the current
     * count and the product type code.
     */
    private void replaceProduct(TreeViewHolder holder, NewProduct product, int adapterSection, int categoryItemPosition, int productPosition, NewMaintenanceItem item, View view) {
        if (holder.getContext() instanceof NewCarMaintenance) {
            List<String> list = ((NewCarMaintenance) holder.getContext()).getFirstPostList();
            if (ObjectUtil.checkNotNull(list) && ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid())
                    && list.contains(product.getPid())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productId", product.getPid());
                if (((NewCarMaintenance) holder.getContext()).getBuryData() != null) {
                    jsonObject.put("pageinstanceid", ((NewCarMaintenance) holder.getContext()).getBuryData().getString("pageinstanceid"));
                }
                SensorBuryData.trackClickElement("edit_replace_button_click", "/fit/maintainList", jsonObject.toJSONString(), "");
            }
        }
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().changeProduct(((CategoryTreeAdapter) this.getAdapter()).slotCount, ((CategoryTreeAdapter) this.getAdapter()).slotIndex, adapterSection, categoryItemPosition, productPosition, item, product.getCount(), product.getProductTypeCode());
    }

    /**
     * 电瓶采购按钮
     */
    private void buyBattery(NewProduct product, View view) {
        // The event carries the pid, or "" when it is missing. The purchase call itself reads pid,
        // brand and name from the product.
        SensorBuryData.trackClickElement("Immediate_purchase_click", "/fit/maintainList", ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) ? product.getPid() : "", "");
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().createBatteryRequire(product.getPid(), product.getBrand(), product.getDisplayName(), false);
    }

    /**
     * 增加到购物车
     */
    private void addToCart(NewProduct product, View view) {
        // Tracks the click with the pid, or "", and then passes the whole product to the
        // maintenance view's cart call.
        SensorBuryData.trackClickElement("purchased_click", "/fit/maintainList", ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) ? product.getPid() : "", "");
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().addShoppingCart(product);
    }

    /**
     * 显示提示气泡
     */
    private void showPopupTip(Context context, String content, View anchor) {
        // Shows a popup from the shared layout next to the anchor and puts the content in its
        // tv_tip view. The offset and gravity values are passed as they are to PopupBuilder.
        PopupBuilder.create(context).setLayoutId(R.layout.business_adaptation_popup_view).setTarget(anchor)
                .setOffsetX(64).setOffsetY(5).setGravity(10).build().show(R.id.tv_tip, content);
    }

    private void copyProductId(TreeViewHolder holder, String product, View view) {
        // Copies the given text and reports the copy toast through ToastUtil2's common toast.
        UiHelper.copy(holder.getContext(), product, "复制成功", (context, content) -> ToastUtil2.getInstance().showCommonToast(context, content));
    }

    private void copyPriceText(@NonNull TreeViewHolder holder, String priceInfo, View view) {
        UiHelper.copy(holder.getContext(), priceInfo, "复制成功", (context, content) -> ToastUtil2.getInstance().showCommonToast(context, content));
    }

    /**
     * Sends the tracking event only when a pid exists. The H5 page opens only when the holder's
     * context is a NewCarMaintenance, using the product's non-VIP URL and true as the flag.
     */
    private static void openBlackCardPage(NewProduct product, TreeViewHolder holder, View view) {
        if (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid())) {
            SensorBuryData.trackClickElement("product_id", "Immediately_open_a_black_card", product.getPid(), "");
        }
        if (holder.getContext() != null && holder.getContext() instanceof NewCarMaintenance) {
            MaintenanceUtil.openH5Page(((NewCarMaintenance) holder.getContext()), product.getNoVipBcUrl(), true);
        }
    }

    private static void openRecommendationPage(String routeName, NewProduct product, String jumpUrl, TreeViewHolder holder, View view) {
        // The label is "routeName-pid". For example, route "R" and pid "9" give "R-9". The dash is
        // dropped when routeName is null, and the pid part is "" when missing.
        SensorBuryData.trackClickElement("recommendation_click", "/fit/maintainList",
                (ObjectUtil.checkNotNull(routeName) ? routeName + "-" : "") + (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) ? product.getPid() : ""), "");
        // A route tag without a URL is tracked but opens nothing.
        if (ObjectUtil.checkNotNull(jumpUrl) && holder.getContext() instanceof NewCarMaintenance) {
            MaintenanceUtil.openH5Page(((NewCarMaintenance) holder.getContext()), jumpUrl, false);
        }
    }

    private void registerShortage(NewProduct product, View view) {
        // Tracks the click, then registers the shortage for the product's pid.
        SensorBuryData.trackClickElement("out_of_stock_registration_click", "/fit/maintainList", ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) ? product.getPid() : "", "");
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().shortageGoodsRegistration(product.getPid());
    }

    /**
     * Flips edit mode on the whole category item. It then replaces the parent node and this node
     * at their positions so both rebind in the new mode. Returning true consumes the long press.
     */
    private boolean toggleEdit(NewCategoryItem categoryItem, View view) {
        categoryItem.setIsEdit(!categoryItem.isEdit());
        this.getItemManager().replaceItem(this.getItemPosition(this.getParentItem()), this.getParentItem());
        this.getItemManager().replaceItem(this.getItemPosition(this), this);
        return true;
    }

    /**
     * 添加1L/2L装
     */
    private void addOil(NewMaintenanceItem item, NewCategoryItem categoryItem, int adapterSection, int categoryItemPosition, int productPosition, NewProduct product, View view) {
        // For a "jiyou" item, the total oil of the category item is compared with the amount
        // suggested by the data tip. Below the suggestion, add1L is called. At or above it,
        // add1LNotify is called with the current total. A "gfd" item calls add2L with the used
        // items and this product's count. Other types do nothing.
        if ("jiyou".equals(item.getBaoYangType())) {
            if (MaintenanceUtil.getTotalOil(categoryItem) < MaintenanceUtil.getSuggestOil(item.getDataTip())) {
                ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().add1L(((CategoryTreeAdapter) this.getAdapter()).slotCount, ((CategoryTreeAdapter) this.getAdapter()).slotIndex, adapterSection, categoryItemPosition, productPosition, item);
            } else {
                ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().add1LNotify(((CategoryTreeAdapter) this.getAdapter()).slotCount, ((CategoryTreeAdapter) this.getAdapter()).slotIndex, adapterSection, categoryItemPosition, productPosition, item, MaintenanceUtil.getTotalOil(categoryItem));
            }
        } else if ("gfd".equals(item.getBaoYangType())) {
            ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().add2L(((CategoryTreeAdapter) this.getAdapter()).slotCount, ((CategoryTreeAdapter) this.getAdapter()).slotIndex, adapterSection, categoryItemPosition, productPosition, categoryItem.getUsedItems(), product.getCount());
        }
    }

    /**
     * 切换安装类型按钮
     */
    private void switchServiceType2(int adapterSection, int categoryItemPosition, NewCategoryItem categoryItem, InstallTypesBeen currentInstallTypesBeen, View view) {
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().switchServiceType(((CategoryTreeAdapter) this.getAdapter()).slotCount, ((CategoryTreeAdapter) this.getAdapter()).slotIndex, adapterSection, categoryItemPosition, categoryItem.getPackageType(), currentInstallTypesBeen != null ? currentInstallTypesBeen.getType() : null);
    }

    /**
     * 减少商品数量
     */
    private void reduceProductCount(NewProduct product, TreeViewHolder holder, NewMaintenanceItem item, NewCategoryItem categoryItem, View view) {
        // The change is blocked only when permissions exist and deny modify. A missing permission
        // object allows it.
        if (ObjectUtil.checkNotNull(product.getOperationPower()) && !product.getOperationPower().isModify()) {
            ToastUtil2.getInstance().showCommonToast(holder.getContext(), "当前产品不可减少");
            return;
        }
        // The count must be a numeric string, or parseInt throws. The count is only lowered while
        // it is above 1, so a tap at 1 does nothing and the count never goes below 1.
        int count = Integer.parseInt(product.getCount());
        if (count > 1) {
            product.setCount((count - 1) + "");
            item.setProduct(product);
            // For pids in either list, the new count is stored in the maintenance view so the next
            // full bind restores it.
            if (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) &&
                    (noCountPids.contains(product.getPid()) || noDeletePids.contains(product.getPid()))) {
                ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().getCounts().put(product.getPid(), product.getCount());
            }
            // Limit prices are updated before the list is refreshed and the total recomputed, so
            // both see the new prices.
            updateLimitPrice(product, categoryItem.getUsedItems(), holder.getContext(), false);
            this.getItemManager().notifyDataChanged();
            ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().totalPriceChanged(true);
        }
    }

    /**
     * 增加商品数量
     */
    private void addProductCount(NewProduct product, TreeViewHolder holder, NewMaintenanceItem item, NewCategoryItem categoryItem, View view) {
        // Same permission rule as reduceProductCount. There is no upper bound here, and passing a
        // purchase limit only changes prices through updateLimitPrice.
        if (ObjectUtil.checkNotNull(product.getOperationPower()) && !product.getOperationPower().isModify()) {
            ToastUtil2.getInstance().showCommonToast(holder.getContext(), "当前产品不可增加");
            return;
        }
        int count = Integer.parseInt(product.getCount());
        product.setCount((count + 1) + "");
        item.setProduct(product);
        if (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) &&
                (noCountPids.contains(product.getPid()) || noDeletePids.contains(product.getPid()))) {
            ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().getCounts().put(product.getPid(), product.getCount());
        }
        updateLimitPrice(product, categoryItem.getUsedItems(), holder.getContext(), true);
        this.getItemManager().notifyDataChanged();
        ((CategoryTreeAdapter) this.getAdapter()).getMaintenanceView().totalPriceChanged(true);
    }

    /**
     * Wrapper used by Observable.fromCallable, so getTakePriceText runs on the IO thread.
     */
    private String fetchTakePriceText() throws Exception {
        return getTakePriceText();
    }

    private void showTakePriceTip(TreeViewHolder holder, String result, ImageView tell) {
        // Shows the description part, after the comma, of a "price,desc" result.
        showPopupTip(holder.getContext(), result.split(",")[1], tell);
    }

    /**
     * An empty result hides the take-price views. Otherwise the result is cached on the product,
     * so a later full bind shows it without another lookup. It is then compared with the product
     * price in the same way as in the full bind.
     */
    private void applyTakePrice(TextView red_tiger_price, TextView des, ImageView tell, TextView unit2, NewProduct product, TreeViewHolder holder, String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            hideTakePriceViews(red_tiger_price, des, tell, unit2);
        } else {
            product.setTakePrice(result);
            if (result.contains(",")) {
                if (ObjectUtil.checkNotNull(result.split(",")[0]) && ObjectUtil.checkNotNull(this.data.getProduct().getPrice())) {
                    tell.setOnClickListener((view) -> this.showTakePriceTip(holder, result, tell));
                    // Multiplies by 100 on both sides and compares for inequality. Equal prices
                    // hide all four views.
                    if (Double.valueOf(result.split(",")[0]) * (double) 100 != Double.valueOf(this.data.getProduct().getPrice()) * (double) 100) {
                        red_tiger_price.setText(result.split(",")[0]);
                        red_tiger_price.setVisibility(View.VISIBLE);
                        des.setVisibility(View.VISIBLE);
                        tell.setVisibility(View.VISIBLE);
                        unit2.setVisibility(View.VISIBLE);
                    } else {
                        red_tiger_price.setVisibility(View.GONE);
                        des.setVisibility(View.GONE);
                        tell.setVisibility(View.GONE);
                        unit2.setVisibility(View.GONE);
                    }
                }
            } else if (ObjectUtil.checkNotNull(result) && ObjectUtil.checkNotNull(this.data.getProduct().getPrice())) {
                if (Double.valueOf(result) * (double) 100 != Double.valueOf(this.data.getProduct().getPrice()) * (double) 100) {
                    red_tiger_price.setText(result);
                    red_tiger_price.setVisibility(View.VISIBLE);
                    des.setVisibility(View.VISIBLE);
                    tell.setVisibility(View.GONE);
                    unit2.setVisibility(View.VISIBLE);
                } else {
                    red_tiger_price.setVisibility(View.GONE);
                    des.setVisibility(View.GONE);
                    tell.setVisibility(View.GONE);
                    unit2.setVisibility(View.GONE);
                }
            }
        }
        // The subscription has finished, so it is disposed here to release it.
        if (takePriceDisposable != null) {
            takePriceDisposable.dispose();
        }
    }

    /**
     * Only disposes the subscription. The views keep whatever visibility they had.
     */
    private void onTakePriceError(Throwable error) throws Exception {
        if (takePriceDisposable != null) {
            takePriceDisposable.dispose();
        }
    }

    private static void hideTakePriceViews(TextView red_tiger_price, TextView des, ImageView tell, TextView unit2) {
        red_tiger_price.setVisibility(View.GONE);
        des.setVisibility(View.GONE);
        tell.setVisibility(View.GONE);
        unit2.setVisibility(View.GONE);
    }

    /**
     * Applies the purchase limit across every used item with the same pid. Nothing happens when
     * the limit is null or below 1. All matching products, this one included, get changeLimitPrice
     * with the combined count.
     */
    private void updateLimitPrice(NewProduct product, List<NewMaintenanceItem> packageList, Context mContext, boolean isAdd) {
        if (product == null || ObjectUtil.checkNull(packageList)) {
            return;
        }
        Integer limitCount = product.getLimitCount();
        if (ObjectUtil.checkNull(limitCount) || limitCount < 1) {
            return;
        }
        List<NewProduct> products = new ArrayList<>();
        long allCount = 0;
        for (int i = 0; i < packageList.size(); i++) {
            NewMaintenanceItem maintenanceItem = packageList.get(i);
            if (ObjectUtil.checkNotNull(maintenanceItem) && ObjectUtil.checkNotNull(maintenanceItem.getProduct())) {
                NewProduct oldProduct = maintenanceItem.getProduct();
                if (ObjectUtil.checkNotNull(oldProduct.getPid()) && oldProduct.getPid().equals(product.getPid())) {
                    try {
                        // A count that cannot be parsed is logged and reported, and that row is
                        // left out of both the sum and the update.
                        allCount += Integer.parseInt(oldProduct.getCount());
                        products.add(oldProduct);
                    } catch (Exception e) {
                        Logger2.e(e.getMessage());
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                }
            }
        }
        // 变更前的数量
        long previousCount = isAdd ? allCount - 1 : allCount + 1;
        if (previousCount <= limitCount && allCount > limitCount) {
            ToastUtil2.getInstance().showCommonToast(mContext, mContext.getString(R.string.exceed_activity_restore_original));
        }
        for (int i = 0; i < products.size(); i++) {
            NewProduct info = products.get(i);
            if (info != null) {
                info.changeLimitPrice(allCount);
            }
        }
    }

    /**
     * Shows the non-VIP tip when the product asks for it. discountType 0 gets a flat dark button
     * with no stroke, and any other value gets a gold gradient button with a 1 px stroke. The tip
     * text is noVipTips followed by noVipPrice, split into two size ranges.
     */
    private void bindVipTips(TreeViewHolder holder, String price, String noVipTips, String noVipPrice, boolean shownoVipTips, int discountType, View.OnClickListener listener) {
        View nonBcVipTipsLayout = holder.getView(R.id.non_bc_vip_tips_layout);
        if (shownoVipTips) {
            nonBcVipTipsLayout.setVisibility(View.VISIBLE);
            JKRoundTextView desTv = (JKRoundTextView) holder.getView(R.id.get_card_des);
            JKRoundTextView open = (JKRoundTextView) holder.getView(R.id.get_card);
            if (discountType == 0) {
                desTv.getDelegate().setStrokeWidth(0);
                open.setText("立即开卡");
                // 设置文字颜色
                open.setTextColor(Color.parseColor("#EED0BD"));
                // 设置背景渐变颜色
                open.getDelegate().setGradientColors(new int[]{
                        Color.parseColor("#353435"),
                        Color.parseColor("#353435"),
                        Color.parseColor("#353435")
                });
            } else {
                desTv.getDelegate().setStrokeWidth(1);
                desTv.getDelegate().setStrokeColor(Color.parseColor("#F6DAA8"));
                open.setText("立即开通");
                // 设置文字颜色
                open.setTextColor(Color.parseColor("#733700"));
                open.getDelegate().setGradientColors(new int[]{
                        Color.parseColor("#F2C98F"),
                        Color.parseColor("#F4D29C"),
                        Color.parseColor("#F6DAA9")
                });
            }
            if (listener != null) {
                nonBcVipTipsLayout.setOnClickListener(listener);
            }
            if (ObjectUtil.checkNotNull(noVipTips) && ObjectUtil.checkNotNull(noVipPrice)) {
                String text = noVipTips + noVipPrice;
                // The range strings are 1-based and inclusive. For example, tips "ABCD" and price
                // "12.00" give text of length 9, with "1-4" at size 11 and "5-9" at size 15.
                int start1 = noVipTips.length();
                int end1 = text.length();
                String start = "1-" + start1;
                String end = (start1 + 1) + "-" + end1;
                LogUtil.d(text + ":" + noVipTips.length() + ":" + text.length());
                SpannableBuilder.with("bcVipPrice", text)
                        .decorate(new SpannableBuilder.SpanConfig().setRange(start).setSize(11).setType(6))
                        .decorate(new SpannableBuilder.SpanConfig().setRange(end).setSize(15).setType(6))
                        .into(desTv);
            }
        } else {
            nonBcVipTipsLayout.setVisibility(View.GONE);
        }
        // Even after it was shown, the tip is hidden again when the member price is not above the
        // non-VIP price. For example, price 100 against 120 hides it.
        if (shownoVipTips && ObjectUtil.checkNotNull(price) && Double.valueOf(price) * (double) 100 <= Double.valueOf(noVipPrice) * (double) 100) {
            nonBcVipTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When isShow is true, divider_line is hidden and the delete button is pinned to the parent's
     * right edge with a 16 px end margin. When it is false, the divider is shown and the delete
     * button is placed with rule 0, RelativeLayout.LEFT_OF, against the divider with no margin.
     */
    private void setDividerVisible(TreeViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.getView(R.id.divider_line).setVisibility(View.GONE);
            applyRelativeRule(holder.getView(R.id.item_child_child_delete_bt), (ViewGroup) holder.getView(R.id.plus_reduce_layout), 16, RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
            applyRelativeRule(holder.getView(R.id.item_child_child_delete_bt), (ViewGroup) holder.getView(R.id.plus_reduce_layout), 0, 0, R.id.divider_line);
        }
    }

    private void updateCountDown(TreeViewHolder holder, NewProduct product, TextView countdown_tv) {
        // The countdown is shown and started only when the parent node allows countdowns and the
        // product has a positive remaining value. Otherwise it is hidden and the timer registered
        // under this TextView is stopped.
        if (this.getParentItem().countDownEnabled && product != null && ObjectUtil.checkNotNull(product.getActivityCountDown()) && product.getActivityCountDown() > 0L) {
            holder.setVisible(R.id.count_down_layout, true);
            SparseArray<ActivityCountDown> countDowns = CategoryTreeAdapter.countDowns;
            if (countDowns.get(countdown_tv.hashCode()) != null) {
                countDowns.get(countdown_tv.hashCode()).start();
            }
        } else {
            holder.setVisible(R.id.count_down_layout, false);
            SparseArray<ActivityCountDown> countDowns = CategoryTreeAdapter.countDowns;
            if (countDowns.get(countdown_tv.hashCode()) != null) {
                countDowns.get(countdown_tv.hashCode()).stop();
            }
        }
    }

    /**
     * Returns before touching any view when the pid is null. Both copy controls copy the pid, and
     * the label reads "商品PID " + pid.
     */
    private void bindProductId(TreeViewHolder holder, String pid) {
        if (ObjectUtil.checkNull(pid)) {
            return;
        }
        ImageView copy_icon = (ImageView) holder.getView(R.id.copy_icon);
        TextView copy_btn = (TextView) holder.getView(R.id.copy_btn);
        copy_icon.setOnClickListener((view) -> copyProductId(holder, pid, view));
        copy_btn.setOnClickListener((view) -> copyPriceText(holder, pid, view));
        holder.setText(R.id.product_id_show, "商品PID " + pid);
    }

    /**
     * Black-card and super-VIP products get a 33×13dp left badge on the unit text, spaced 4dp from
     * the text. Corporate-exclusive shows the separate icon. Any other type changes nothing here.
     */
    private void bindTagIcon(TextView unitTv, MaintenanceUtil.TagType tagType, TreeViewHolder holder) {
        if (tagType == MaintenanceUtil.TagType.BLACKCARD) {
            Drawable drawableLeft = ContextHolder.getContext().getDrawable(R.drawable.business_adaptaion_icon_bc_flag);
            drawableLeft.setBounds(0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33), DensityUtils2.dp2px(ContextHolder.getContext(), 13));
            unitTv.setCompoundDrawables(drawableLeft, null, null, null);
            unitTv.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4));
        } else if (tagType == MaintenanceUtil.TagType.SUPERVIP) {
            Drawable drawableLeft = ContextHolder.getContext().getDrawable(R.drawable.business_adaptation_super_vip_icon);
            drawableLeft.setBounds(0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33), DensityUtils2.dp2px(ContextHolder.getContext(), 13));
            unitTv.setCompoundDrawables(drawableLeft, null, null, null);
            unitTv.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4));
        } else if (tagType == MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
            holder.setVisible(R.id.iv_lmp_cc_icon, true);
        }
    }

    private void bindStockInfo(TreeViewHolder holder, NewProduct product, TextView tv_shop_num, TextView tv_capital_stock, THTextView tv_sx, ImageView iv_icon_sanjiao, TextView tv_sx_show, TextView tv_big_warehouse, boolean isNormalVerifyShop) {
        // The shop label shows "门店 0" when the stock is empty, not a number, or not positive.
        if (!TextUtils.isEmpty(product.getShopStock()) && parseStock(product.getShopStock(), 0) > 0) {
            tv_shop_num.setText("门店 " + product.getShopStock());
        } else {
            tv_shop_num.setText("门店 " + 0);
        }
        TextView tv_capital_stock1 = holder.itemView.findViewById(R.id.tv_capital_stock_1);
        ImageView iv_icon_sanjiao1 = holder.itemView.findViewById(R.id.iv_icon_sanjiao_1);
        TextView tv_big_warehouse1 = holder.itemView.findViewById(R.id.tv_big_warehouse_1);
        TextView tv_sx_show1 = holder.itemView.findViewById(R.id.tv_sx_show_1);
        View view_line_1 = holder.itemView.findViewById(R.id.view_line_1);
        View view_line_2 = holder.itemView.findViewById(R.id.view_line_2);
        // view_line_1 and view_line_2 are reset first. view_line_2 is shown only when the
        // big-warehouse callback succeeds.
        view_line_1.setVisibility(View.VISIBLE);
        view_line_2.setVisibility(View.GONE);
        boolean big_warehouse = false;
        if (!TextUtils.isEmpty(product.getCapitalStock())) {
            tv_capital_stock.setText("小仓 " + product.getCapitalStock());
        } else {
            tv_capital_stock.setText("小仓 " + 0);
        }
        tv_capital_stock.setVisibility(View.VISIBLE);
        // Without a non-empty capital stock that parses to zero or more and a non-empty arrival
        // time, only the plain capital stock is shown. For example, a capital stock of "abc" or
        // "-5" takes this path.
        if (TextUtils.isEmpty(product.getCapitalStock()) || parseStock(product.getCapitalStock(), -1) < 0 || product.getSmallWarehouseTime() == null || TextUtils.isEmpty(product.getSmallWarehouseTime().getExpectedArrivedTime())) {
            tv_sx.setVisibility(View.GONE);
            iv_icon_sanjiao.setVisibility(View.GONE);
            tv_sx_show.setVisibility(View.GONE);
            iv_icon_sanjiao1.setVisibility(View.GONE);
            tv_sx_show1.setVisibility(View.GONE);
            tv_capital_stock.setVisibility(View.VISIBLE);
            tv_capital_stock1.setVisibility(View.GONE);
        } else {
            // The event value is "0-" + pid when the capital stock is exactly zero and "1-" + pid
            // otherwise.
            SensorBuryData.trackShowElement("capital_stock_show", "/fit/maintainList", Integer.parseInt(product.getCapitalStock()) == 0 ? ("0-" + product.getPid()) : ("1-" + product.getPid()), "");
            int shopNum = 0;
            // If the shop stock cannot be parsed, shopNum stays 0 and the second capital label is
            // not filled here.
            try {
                shopNum = Integer.parseInt(product.getShopStock());
                tv_capital_stock1.setText("小仓 " + product.getCapitalStock());
            } catch (Exception e) {
            }
            try {
                // The branches are checked in this order, so a large stock with an empty shop
                // matches the 999 branch before the plain positive one. For example, capital 1200
                // with shop 0 uses the second-row layout, capital 50 with shop 0 shows the arrival
                // text inline, and capital 5 with shop 3 shows tv_sx.
                if (Integer.parseInt(product.getCapitalStock()) > 0 && shopNum > 0) {
                    tv_sx.setVisibility(View.VISIBLE);
                    iv_icon_sanjiao.setVisibility(View.GONE);
                    tv_sx_show.setVisibility(View.GONE);
                    iv_icon_sanjiao1.setVisibility(View.GONE);
                    tv_sx_show1.setVisibility(View.GONE);
                    tv_capital_stock.setVisibility(View.VISIBLE);
                    tv_capital_stock1.setVisibility(View.GONE);
                    view_line_1.setVisibility(View.VISIBLE);
                    // Tapping tv_sx fetches the arrival time into tv_sx using the expected-arrival
                    // value. Any failure is only printed.
                    tv_sx.setOnClickListener((v) -> {
                        try {
                            if (requestService == null) {
                                requestService = new ProductTimeHelper();
                            }
                            requestService.getProductTime(tv_sx, Integer.parseInt(product.getSmallWarehouseTime().getExpectedArrivedTime()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else if (Integer.parseInt(product.getCapitalStock()) > 999 && shopNum == 0) {
                    tv_sx.setVisibility(View.GONE);
                    tv_sx_show.setVisibility(View.GONE);
                    iv_icon_sanjiao.setVisibility(View.GONE);
                    try {
                        if (product.getSmallWarehouseTime() != null) {
                            view_line_1.setVisibility(View.GONE);
                            tv_capital_stock1.setVisibility(View.VISIBLE);
                            tv_capital_stock.setVisibility(View.GONE);
                            tv_sx_show1.setText(ProductTimeHelper.getShowText(Integer.valueOf(Integer.parseInt(product.getSmallWarehouseTime().getExpectedArrivedTime())).intValue()));
                            tv_sx_show1.setVisibility(View.VISIBLE);
                            iv_icon_sanjiao1.setVisibility(View.VISIBLE);
                        } else {
                            tv_sx_show.setVisibility(View.GONE);
                            iv_icon_sanjiao.setVisibility(View.GONE);
                            tv_capital_stock.setVisibility(View.VISIBLE);
                            tv_capital_stock1.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_sx_show.setVisibility(View.GONE);
                        iv_icon_sanjiao.setVisibility(View.GONE);
                        tv_capital_stock.setVisibility(View.VISIBLE);
                        tv_capital_stock1.setVisibility(View.GONE);
                    }
                } else if (Integer.parseInt(product.getCapitalStock()) > 0 && shopNum == 0) {
                    tv_sx.setVisibility(View.GONE);
                    tv_capital_stock.setVisibility(View.VISIBLE);
                    tv_capital_stock1.setVisibility(View.GONE);
                    tv_sx_show1.setVisibility(View.GONE);
                    view_line_1.setVisibility(View.VISIBLE);
                    if (product.getSmallWarehouseTime() != null && !TextUtils.isEmpty(product.getSmallWarehouseTime().getExpectedArrivedTime())) {
                        tv_sx_show.setText(ProductTimeHelper.getShowText(Integer.valueOf(Integer.parseInt(product.getSmallWarehouseTime().getExpectedArrivedTime())).intValue()));
                        tv_sx_show.setVisibility(View.VISIBLE);
                        iv_icon_sanjiao.setVisibility(View.VISIBLE);
                    } else {
                        tv_sx_show.setVisibility(View.GONE);
                        iv_icon_sanjiao.setVisibility(View.GONE);
                    }
                    // Only the inline arrival-text branch sets this. It moves the big-warehouse
                    // figure into its second-row view below.
                    big_warehouse = true;
                } else {
                    view_line_1.setVisibility(View.VISIBLE);
                    iv_icon_sanjiao.setVisibility(View.GONE);
                    tv_sx_show.setVisibility(View.GONE);
                    tv_sx.setVisibility(View.GONE);
                    iv_icon_sanjiao1.setVisibility(View.GONE);
                    tv_sx_show1.setVisibility(View.GONE);
                    tv_capital_stock.setVisibility(View.VISIBLE);
                    tv_capital_stock1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        if (big_warehouse) {
            tv_big_warehouse.setVisibility(View.GONE);
            tv_big_warehouse1.setVisibility(View.VISIBLE);
            // Rebinding the parameter only redirects the bigWareHouse call below to the second-row
            // view.
            tv_big_warehouse = tv_big_warehouse1;
        } else {
            tv_big_warehouse.setVisibility(View.VISIBLE);
            tv_big_warehouse1.setVisibility(View.GONE);
        }
        // PackageTypeConfig fills the big-warehouse view from the warehouse stock and count. A
        // successful callback shows view_line_2, and a "full" result sends the in-stock event.
        PackageTypeConfig.bigWareHouse(tv_big_warehouse, product.getWareHouseStock(),
                product.getCount(), new ResultCallback<String>() {
            public void onSuccess(String data) {
                view_line_2.setVisibility(View.VISIBLE);
                if ("full".equals(data)) {
                    SensorBuryData.trackShowElement("big_warehouse_in_stock_show", "/fit/maintainList", ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPid()) ? product.getPid() : "", "");
                }

            }

            public void onFail(String errorMsg) {
            }
        });
        // Normal-verify shops hide both capital labels and the shop count when a shop stock
        // exists. A null shop stock always hides the shop count.
        if (product.getShopStock() != null) {
            if (isNormalVerifyShop) {
                tv_capital_stock.setVisibility(View.GONE);
                tv_capital_stock1.setVisibility(View.GONE);
                tv_shop_num.setVisibility(View.GONE);
            } else {
                tv_shop_num.setVisibility(View.VISIBLE);
            }
        } else {
            tv_shop_num.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the parsed value, or the fallback for non-numeric text. Integer.parseInt(null) also
     * throws NumberFormatException, so null gives the fallback too. For example, "12" gives 12 and
     * "abc" with fallback -1 gives -1.
     */
    private static int parseStock(String stock, int fallback) {
        try {
            return Integer.parseInt(stock);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Left empty. Row actions are handled by the listeners set on individual views during the full
     * bind.
     */
    @Override
    public void onClick(int clickedPosition) {
    }
}
