/*
 * Bottom-sheet dialog that lists chosen fit-car items plus extra profile products and shows their
 * combined price. Callers create it with newInstance, then call setData (and optionally
 * setFromShoppingCart and setActionListener) before it binds, because bindData reads displayList,
 * summary and profileList. setData builds displayList as a copy of the page items with "fitcar"
 * profile products appended, and bindPriceViews adds the num times price of every profile product
 * to the summary total. Confirming a delete empties the list, closes the sheet and tells the
 * DataUpdateListener so the host can refresh.
 */
package com.dortemex.android.business.adaptation.fitcar.dialog;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.fitcar.adapter.FitCarListProfieListAdapter;
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem;
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

import logging.Logger2;

/**
 * 合适清单清单弹框
 */
public class FitCarProfileDialog extends BaseDialog {

    /**
     * The caller's list as passed in; it is kept only to be released in onDestroy, because the
     * adapter shows displayList instead.
     */
    private List<FitCarItem.CurrentPageData> pageDataList;
    /**
     * Rows actually shown. The adapter holds this same list instance, so clearing it empties the
     * view.
     */
    private List<FitCarItem.CurrentPageData> displayList;
    /**
     * Supplies the item count, total price, discount amounts, page URL and the next-button click
     * listener; most bindings are skipped when it is null.
     */
    private ProductItem summary;
    private List<ProfileListRespModel> profileList;
    private DataUpdateListener actionListener;
    /**
     * When true, the next button is always shown with replaced text, overriding summary's hide
     * flag.
     */
    private boolean fromShoppingCart;

    public interface DataUpdateListener{
        void updateData();
    }

    public DataUpdateListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(DataUpdateListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFromShoppingCart(boolean fromShopingCart) {
        this.fromShoppingCart = fromShopingCart;
    }

    public void setData(List<FitCarItem.CurrentPageData> dataList, List<ProfileListRespModel> profileList, ProductItem summary) {
        this.pageDataList = dataList;
        this.summary = summary;
        this.profileList = profileList;
        // The JSON round trip yields new objects, so appending profile rows below leaves the
        // caller's dataList unchanged.
        displayList = JSON.parseArray(JSON.toJSONString(dataList),FitCarItem.CurrentPageData.class);
        if(ObjectUtil.checkNotNull(profileList)){
            for (ProfileListRespModel profileData: profileList) {
                // Only non-null profiles with code "fitcar" and a product list add rows; profiles
                // with other codes still count toward the price in totalProfilePrice.
                if(!ObjectUtil.checkNotNull(profileData)
                        || !"fitcar".equals(profileData.getCode())
                        || !ObjectUtil.checkNotNull(profileData.getProductList())){
                    continue;
                }
                for (ProductList productData: profileData.getProductList()) {
                    if(!ObjectUtil.checkNotNull(productData)){
                        continue;
                    }
                    FitCarItem.CurrentPageData pageData = new FitCarItem.CurrentPageData();
                    // The original price is written into the profile's own ProductList object, and
                    // only when a matching entry exists, so a missing entry leaves any earlier
                    // value in place.
                    double orginPrice = findOriginalPrice(productData.getPriceInfoList());
                    if(orginPrice != -1){
                        productData.setOriginalPrice(orginPrice);
                    }
                    pageData.setProductList(productData);
                    displayList.add(pageData);
                }

            }
        }
    }

    /**
     * Sums sumProductPrice over every profile regardless of code. For example, products (num 2,
     * price 30.5) and (num 1, price 10) give 61.0 + 10.0 = 71.0.
     */
    private double totalProfilePrice(List<ProfileListRespModel> profileList){
        double result = 0;
        if(ObjectUtil.checkNotNull(profileList)){
            for(int i = 0; i < profileList.size(); i++){
                result += sumProductPrice(profileList.get(i).getProductList());
            }
        }
        return result;
    }
    private double sumProductPrice(List<ProductList> productList){
        double result = 0;
        if(ObjectUtil.checkNotNull(productList)){
            for(int i = 0; i < productList.size(); i++){
                result += productList.get(i).getNum() * productList.get(i).getPrice();
            }

        }
        return result;
    }

    // Returns the price whose type is 7, or -1 when there is none
    private double findOriginalPrice(List<PriceInfoList> priceInfoList){
        if(ObjectUtil.checkNull(priceInfoList)){
            return -1;
        }
        for(int i = 0; i < priceInfoList.size(); i++){
            // Entries with a null price are skipped before the type check, and the first matching
            // entry wins, so later duplicates are ignored.
            if(ObjectUtil.checkNotNull(priceInfoList.get(i).getPriceOrNull())){
                Logger2.d("OriginalPrice", priceInfoList.get(i).getPrice() + "");
                if(ObjectUtil.checkNotNull(priceInfoList.get(i)) && ObjectUtil.checkNotNull(priceInfoList.get(i).getPriceType())
                && 7 == priceInfoList.get(i).getPriceType().intValue()){
                    return priceInfoList.get(i).getPrice();
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        // Releasing both references stops the dialog from holding the host's data and listener
        // after it is destroyed.
        if(pageDataList != null){
            pageDataList = null;
        }
        if(actionListener != null){
            actionListener = null;
        }
        super.onDestroy();
    }

    public static FitCarProfileDialog newInstance(){
        FitCarProfileDialog dialog = new FitCarProfileDialog();
        // The same padding value fills the first and third arguments; the sheet height is fixed at
        // 533dp converted to pixels, and the sheet is anchored to the bottom.
        int padding = -1;

        dialog.configs(
                padding, R.layout.business_adaptaion_fragment_fit_profile_list_dialog,
                padding, DensityUtils2.dip2px(533.0F),
                BaseDialog.LayoutIndexs.Bottom, null);

        return dialog;
    }

    private void bindPriceViews(ViewHolder holder){
        TextView tvHot = holder.getView(R.id.tv_hot);
        TextView tvTotal = holder.getView(R.id.tv_total);
        TextView containWorkFee = holder.getView(R.id.contain_work_fee);
        TextView tvTotalPrice = holder.getView(R.id.tv_total_price);
        THButton btnNext = holder.getView(R.id.qrb_next);
        // There are three cases: from the shopping cart the button shows with its own label;
        // otherwise summary's hide flag can remove it; otherwise it shows. The click listener is
        // attached only when summary carries one, so a visible button may do nothing.
        if(fromShoppingCart){
            btnNext.setText("确认查询");
            btnNext.setVisibility(View.VISIBLE);
        }else if(summary != null && summary.isShouldHideAddBtn()){
            btnNext.setVisibility(View.GONE);
        }else{
            btnNext.setVisibility(View.VISIBLE);
        }
        if(ObjectUtil.checkNotNull(this.summary)){
            // A zero or negative count hides the badge and shows the zero label.
            if(this.summary.getProuductNum() > 0){
                tvHot.setVisibility(View.VISIBLE);
                tvHot.setText(this.summary.getProuductNum() + "");
                tvTotal.setText(this.summary.getProuductNum() + "项合计");
            }else{
                tvHot.setVisibility(View.GONE);
                tvTotal.setText("0项合计");
            }
            if(ObjectUtil.checkNotNull(this.summary.getClickListener())){
                btnNext.setOnClickListener(v -> onNextClick(v));
            }

        }
        // With profiles summing to 71.0 and a summary total of 100, the view shows 171.0
        // formatted. When the profile sum is 0 or less, the summary total alone is shown. A null
        // summary total leaves the view untouched.
        if(ObjectUtil.checkNotNull(profileList) && ObjectUtil.checkNotNull(this.summary)){
            double profileTotalPrice = totalProfilePrice(profileList);
            if(profileTotalPrice > 0){
                if(ObjectUtil.checkNotNull(this.summary.getTotalPrice())){
                    tvTotalPrice.setText(buildPriceText(FormatUtils.formatPriceWithoutMark(profileTotalPrice +this.summary.getTotalPrice())));
                }
            }else{
                if(ObjectUtil.checkNotNull(this.summary.getTotalPrice())){
                    tvTotalPrice.setText(buildPriceText(FormatUtils.formatPriceWithoutMark(this.summary.getTotalPrice())));
                }

            }
        }else if(ObjectUtil.checkNotNull(this.summary) && ObjectUtil.checkNotNull(this.summary.getTotalPrice())){
            tvTotalPrice.setText(buildPriceText(FormatUtils.formatPriceWithoutMark(this.summary.getTotalPrice())));
        }
    }

    private SpannableString buildPriceText(String priceText){
        // Returns null when there is no activity, which the dp conversion needs, or no text;
        // setText(null) then shows an empty view.
        if(getActivity() == null || !ObjectUtil.checkNotNull(priceText)){
            return null;
        }else{
            SpannableString spannableString = new SpannableString(priceText);
            // Only the part from the decimal point to the end gets the 14dp size; for "171.00"
            // that is ".00", and the integer part keeps the layout's size.
            spannableString.setSpan(new AbsoluteSizeSpan(
                    DensityUtils2.dp2px(getActivity(), 14.0F)),
                    priceText.indexOf('.'),
                    priceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // Any failure while binding dismisses the dialog and reports the exception to the
        // usability tracker when that service is registered, instead of letting it escape.
        try {
            RecyclerView recyclerView = holder.getView(R.id.profile_list);
            holder.getView(R.id.iv_close).setOnClickListener(v -> {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            if(ObjectUtil.checkNotNull(this.summary)){

                View bcInfo = holder.getView(R.id.bc_discount_alert_info);
                // Each discount banner appears only when its amount is above zero, but its text is
                // set either way.
                bcInfo.setVisibility(summary.getBcDisCountPrice() > 0 ? View.VISIBLE : View.GONE);

                TextView discountDes = holder.getView(R.id.discount_des);
                discountDes.setText(getString(R.string.super_vip_tips) + FormatUtils.formatPrice(summary.getBcDisCountPrice()));

                holder.getView(R.id.get_card_discount).setOnClickListener(v -> openDiscountPage(v));

                View ccInfo = holder.getView(R.id.include_baffpld_cc_discount_alert_info);
                ccInfo.setVisibility(summary.getCcDisCountPrice() > 0 ? View.VISIBLE : View.GONE);

                THTextView bbcdDiscount = holder.getView(R.id.tv_baccd_discount_money);
                bbcdDiscount.setText(FormatUtils.formatPrice(summary.getCcDisCountPrice()));

            }
            bindPriceViews(holder);
            FitCarListProfieListAdapter adapter = new FitCarListProfieListAdapter(displayList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new SpaceItemDecoration(8.0F,
                    Decoration.BOTTOM));
            recyclerView.setAdapter(adapter);
            // The adapter was built with displayList and receives it again here; both refer to the
            // same list that onDeleteConfirmed clears.
            adapter.setNewData(displayList);
            // Tapping any row asks for confirmation; the tapped position is not used by the
            // confirmation flow.
            adapter.setOnItemClickListener((adapter1, view, position) -> showDeleteDialog(adapter,adapter1, view, position));
        }catch (Exception ex){
            dismiss();
            if(THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex,"");
            }


        }


    }
    @SensorsDataInstrumented
    private void onNextClick(View v){
        // This listener is bound only when summary and its click listener are both non-null, so
        // both exist when it runs.
        summary.getClickListener().onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showDeleteDialog(FitCarListProfieListAdapter adapter, BaseQuickAdapter baseQuickAdapter, View v, int position){
        THDialogHelper.showDialog(null,
                "",
                "删除该选择?",
                "确定",
                dialog -> onDeleteConfirmed(adapter, dialog),
                "取消",
                dialog -> dialog.dismissAllowingStateLoss());
    }

    private void onDeleteConfirmed(FitCarListProfieListAdapter adapter, BaseDialog dialog){
        // Clears every displayed row, so the size check below always passes and the sheet closes
        // right after the confirm dialog.
        displayList.clear();
        adapter.notifyDataSetChanged();
        dialog.dismissAllowingStateLoss();
        if(displayList != null && displayList.size() == 0){
            dismissAllowingStateLoss();
        }
        // The host is notified after the sheet closes, so it can rebuild its own data.
        if(actionListener != null){
            actionListener.updateData();
        }
    }

    @SensorsDataInstrumented
    private void openDiscountPage(View view){
        // The URL comes from summary, which is non-null whenever this listener was attached in
        // bindData.
        MaintenanceUtil.openH5Page(getActivity(), summary.getUrl(),true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
