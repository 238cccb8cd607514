/*
 * Bottom sheet dialog that lists a chosen tire set together with tire products taken from a
 * profile response, shows discount banners, an item count and a combined price, and lets the user
 * delete the selection. The caller fills it through setData, setFromShopCart and
 * setActionListener. setData builds displayDetails, bindData hands that list to a
 * TireListProfieListAdapter, and bindPriceSummary totals prices from profileList and profile.
 * Tapping a row opens a confirmation whose confirm action empties the displayed list, shrinks the
 * caller's tireDetails, closes the sheet once nothing is left and notifies UpdateDataListener.
 */
package com.dortemex.android.business.adaptation.tirechoose.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireListProfieListAdapter;
import com.dortemex.android.business.adaptation.tirechoose.model.TireDetailModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.List;

import logging.Logger2;

public class TireProfileListDialog extends BaseDialog {

    /**
     * Kept by reference from setData, so the removal on confirm changes the caller's own list.
     */
    private List<TireDetailModel> tireDetails;
    private List<ProfileListRespModel> profileList;
    private UpdateDataListener actionListener;
    private boolean fromShopCart;
    private ProductItem profile;
    /**
     * Rows shown in the list: a JSON-copied snapshot of tireDetails followed by tire products
     * taken from profileList. The adapter holds this same list, so clearing it empties the list on
     * screen.
     */
    private List<TireDetailModel> displayDetails;

    /**
     * Adds sumProductPrice over every profile, not only the tire ones; when checkNotNull rejects
     * the list the total stays 0.
     */
    private double sumProfilePrice(List<ProfileListRespModel> profileList) {
        double total = 0;
        if (ObjectUtil.checkNotNull(profileList)) {
            for (int i = 0; i < profileList.size(); i++) {
                total += sumProductPrice(profileList.get(i).getProductList());
            }
        }
        return total;
    }

    /**
     * Sums num times price per product, e.g. products of 2 x 50 and 1 x 30 give 130.
     */
    private double sumProductPrice(List<ProductList> productList) {

        double total = 0;
        if (ObjectUtil.checkNotNull(productList)) {
            for (int i = 0; i < productList.size(); i++) {
                total += productList.get(i).getNum() * productList.get(i).getPrice();
            }
        }
        return total;
    }

    /**
     * Returns the price of the first entry that has a price and a price type of 7, or -1 when
     * checkNull flags the list or no entry matches. setData treats -1 as having no original price.
     */
    private double findOriginalPrice(List<PriceInfoList> priceList) {
        if (ObjectUtil.checkNull(priceList)) {
            return -1;
        } else {
            for (int i = 0; i < priceList.size(); i++) {
                if (ObjectUtil.checkNotNull(priceList.get(i).getPriceOrNull())) {
                    Logger2.d("OriginalPrice", priceList.get(i).getPrice() + "");
                    if (ObjectUtil.checkNotNull(priceList.get(i))) {
                        if (ObjectUtil.checkNotNull(priceList.get(i).getPriceType()) && 7 == priceList.get(i).getPriceType()) {
                            return priceList.get(i).getPrice();
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The confirm action does not use the tapped position: it clears every displayed row and drops
     * the first element of tireDetails, then refreshes the adapter that shares displayDetails.
     * Because the list is then empty, the sheet closes itself and the listener is told to reload.
     * Cancel only closes the confirmation.
     */
    private void showDeleteConfirm(BaseQuickAdapter adapter, View view, int position) {
        THDialogHelper.showDialog(null, "", "删除该选择?", "确定",
                (dialog -> {
                    if (ObjectUtil.checkNotNull(displayDetails)) {
                        displayDetails.clear();
                    }
                    if (ObjectUtil.checkNotNull(tireDetails)) {
                        tireDetails.remove(0);
                    }
                    adapter.notifyDataSetChanged();
                    dialog.dismissAllowingStateLoss();
                    // displayDetails was cleared above, so this holds whenever displayDetails is
                    // non-null.
                    if (null != displayDetails && displayDetails.size() == 0) {
                        //全部删除了，需要关闭弹框
                        TireProfileListDialog.this.dismissAllowingStateLoss();
                    }
                    if (null != actionListener) {
                        actionListener.updateData();
                    }
                }), "取消", (dialog -> dialog.dismissAllowingStateLoss()));
    }

    /**
     * Sets up the dialog with its layout, a 533dp height converted to pixels and bottom placement.
     */
    public static TireProfileListDialog newInstance() {
        TireProfileListDialog dialog = new TireProfileListDialog();
        dialog.configs(-1
                , R.layout.business_adaptaion_fragment_tire_profile_list_dialog
                , -1
                , DensityUtils2.dip2px(533f)
                , BaseDialog.LayoutIndexs.Bottom,
                null);
        return dialog;
    }

    /**
     * Fills the footer. From the shop cart the next button is always visible with its own text;
     * otherwise it is made invisible, keeping its space, when profile asks to hide the add button.
     * The count badge appears only for a positive product count.
     */
    private void bindPriceSummary(ViewHolder helper) {

        TextView tv_hot = helper.getView(R.id.tv_hot);
        TextView tv_total = helper.getView(R.id.tv_total);
        TextView contain_work_fee = helper.getView(R.id.contain_work_fee);
        TextView tv_price = helper.getView(R.id.tv_total_price);
        THButton qrb_next = helper.getView(R.id.qrb_next);
        if (fromShopCart) {
            qrb_next.setText("确认查询");
            qrb_next.setVisibility(View.VISIBLE);
        } else {
            if (ObjectUtil.checkNotNull(profile) && profile.isShouldHideAddBtn()) {
                qrb_next.setVisibility(View.INVISIBLE);
            } else {
                qrb_next.setVisibility(View.VISIBLE);
            }
        }
        if (ObjectUtil.checkNotNull(profile)) {

            if (profile.getProuductNum() > 0) {
                tv_hot.setVisibility(View.VISIBLE);
                tv_hot.setText(profile.getProuductNum() + "");
                tv_total.setText(profile.getProuductNum() + "项合计");
            } else {
                tv_hot.setVisibility(View.GONE);
                tv_total.setText("0项合计");
            }

            // The button only gets a listener when profile supplies one; otherwise this method
            // attaches none.
            if (ObjectUtil.checkNotNull(profile) && ObjectUtil.checkNotNull(profile.getClickListener())) {
                qrb_next.setOnClickListener(v -> profile.getClickListener().onClick(v));
            }
        }

        // The shown total is the profile sum plus profile.getTotalPrice when the sum is positive,
        // and getTotalPrice alone otherwise; e.g. a profile sum of 130 and a total of 200 show 330
        // formatted. Nothing is set when profile or its total is missing, so the view keeps its
        // layout text.
        if (ObjectUtil.checkNotNull(profileList)) {
            double ret = sumProfilePrice(profileList);
            if (ret > 0) {
                if (ObjectUtil.checkNotNull(profile) && ObjectUtil.checkNotNull(profile.getTotalPrice())) {
                    tv_price.setText(buildPriceSpan(CommonUtils2.formatPriceWithoutMark(ret + profile.getTotalPrice())));
                }
            } else {
                if (ObjectUtil.checkNotNull(profile) && ObjectUtil.checkNotNull(profile.getTotalPrice())) {
                    tv_price.setText(buildPriceSpan(CommonUtils2.formatPriceWithoutMark(profile.getTotalPrice())));
                }
            }
        } else {
            if (ObjectUtil.checkNotNull(profile) && ObjectUtil.checkNotNull(profile.getTotalPrice())) {
                tv_price.setText(buildPriceSpan(CommonUtils2.formatPriceWithoutMark(profile.getTotalPrice())));
            }
        }

    }

    /**
     * Renders the part from the first '.' to the end at 14dp, e.g. "330.00" gets the span on
     * ".00". Returns null, which clears the text, when the dialog has no activity or the price
     * fails checkNotNull.
     */
    private SpannableString buildPriceSpan(String price) {
        if (null == getActivity()) {
            return null;
        }
        if (!ObjectUtil.checkNotNull(price)) {
            return null;
        }
        SpannableString spanPrice = new SpannableString(price);
        AbsoluteSizeSpan displaySpan = new AbsoluteSizeSpan(DensityUtils2.dp2px(getActivity(), 14));
        spanPrice.setSpan(displaySpan, price.indexOf('.'), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanPrice;
    }

    /**
     * Reads the state stored by setData and setFromShopCart, so those setters have to run before
     * the view is bound.
     */
    @Override
    protected void bindData(@Nullable ViewHolder helper) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.profile_list);
        View iv_close = helper.getView(R.id.iv_close);

        // Each discount banner shows only for a positive discount amount; the link opens profile's
        // URL through MaintenanceUtil.
        if (ObjectUtil.checkNotNull(profile)) {
            helper.getView(R.id.bc_discount_alert_info).setVisibility(profile.getBcDisCountPrice() > 0 ? View.VISIBLE : View.GONE);
            ((TextView) helper.getView(R.id.discount_des)).setText(getString(R.string.super_vip_tips) + CommonUtils2.formatPrice(profile.getBcDisCountPrice()));
            helper.getView(R.id.get_card_discount).setOnClickListener(v -> {
                MaintenanceUtil.openH5Page(getActivity(), profile.getUrl(), true);
            });

            helper.getView(R.id.include_baftpld_cc_discount_alert_info).setVisibility(profile.getCcDisCountPrice() > 0 ? View.VISIBLE : View.GONE);
            ((THTextView) helper.getView(R.id.tv_baccd_discount_money)).setText(CommonUtils2.formatPrice(profile.getCcDisCountPrice()));
        }


        iv_close.setOnClickListener(v -> {
            TireProfileListDialog.this.dismissAllowingStateLoss();
        });
        bindPriceSummary(helper);
        // The adapter gets displayDetails itself, not a copy, so the clear in the delete action
        // shows up after notifyDataSetChanged.
        TireListProfieListAdapter profieListAdapter = new TireListProfieListAdapter(displayDetails);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(8f, Decoration.BOTTOM));
        recyclerView.setAdapter(profieListAdapter);
        profieListAdapter.setNewData(displayDetails);
        // The currency symbol follows the first row only; with no rows the title keeps its layout
        // text.
        if (displayDetails != null && !displayDetails.isEmpty()) {
            if ("HKD".equals(displayDetails.get(0).getCurrency())) {
                ((THTextView) helper.getView(R.id.tv_price_title)).setText("HK$");
            } else {
                ((THTextView) helper.getView(R.id.tv_price_title)).setText("¥");
            }
        }
        // Any row tap opens the delete confirmation.
        profieListAdapter.setOnItemClickListener((adapter, view, position) -> showDeleteConfirm(adapter, view, position));

    }

    /**
     * Releases the caller's list and listener when the dialog is destroyed, so the dialog no
     * longer holds them.
     */
    @Override
    public void onDestroy() {
        if ((tireDetails != null)) {
            tireDetails = null;
        }
        if ((actionListener != null)) {
            actionListener = null;
        }
        super.onDestroy();
    }

    public void setActionListener(UpdateDataListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds displayDetails by a JSON round trip, so its rows are new objects independent of
     * tireDetails. It then appends one TireDetailModel for each non-null product of every profile
     * whose code is "tire". Each appended product gets its original price from findOriginalPrice
     * unless that returns -1, and the product object itself stays shared with profileList.
     */
    public void setData(List<TireDetailModel> tireDetails, List<ProfileListRespModel> profileList, ProductItem profile) {
        this.tireDetails = tireDetails;
        this.profile = profile;
        this.profileList = profileList;
        this.displayDetails = JSON.parseArray(JSON.toJSONString(tireDetails), TireDetailModel.class);

        if (ObjectUtil.checkNotNull(this.profileList)) {
            for (ProfileListRespModel profileListRespModel : profileList) {
                if (ObjectUtil.checkNotNull(profileListRespModel) && "tire".equals(profileListRespModel.getCode())) {
                    if (ObjectUtil.checkNotNull(profileListRespModel.getProductList())) {
                        for (ProductList productList : profileListRespModel.getProductList()) {
                            if (ObjectUtil.checkNotNull(productList)) {
                                TireDetailModel tireDetailModel = new TireDetailModel();
                                double originPrice = findOriginalPrice(productList.getPriceInfoList());
                                if (originPrice != -1) {
                                    productList.setOriginalPrice(originPrice);
                                }
                                tireDetailModel.setProductList(productList);
                                this.displayDetails.add(tireDetailModel);

                            }
                        }
                    }

                }
            }
        }
    }


    public void setFromShopCart(boolean fromShopCart) {
        this.fromShopCart = fromShopCart;
    }

    /**
     * Called after a deletion is confirmed so the owner can reload its data.
     */
    public interface UpdateDataListener {
        void updateData();
    }
}
