/*
 * Binds a two-kind list of entries: product rows with price, stock and purchase controls, and
 * service-fee rows with price, quantity and currency. The rows are the list taken from the
 * category item at construction, and each is bound in convert by its item type. Both kinds can
 * show a member-price badge through bindNoVipBc, which hides the badge when the row price is not
 * above the badge price. Cart and shortage taps are passed to the MaintenanceView set through
 * setMaintenanceView. One ProductTimeHelper, created on the first tap on the arrival tips, is
 * shared by every row.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoDetailList;
import com.dortemex.android.business.adaptation.maintenance.model.PriceInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.TextsBean;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.Data;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.PriceUnitUtil;
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder;
import com.dortemex.android.business.adaptation.request.ProductTimeHelper;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;
import logging.Logger2;

/**
 * Item type 0 selects the product layout and type 1 the service-fee layout. The base adapter picks
 * the layout from each item's own type value.
 */
public class MaintenanceProfileProductListAdapter extends BaseMultiItemQuickAdapter<NewMaintenanceItem, BaseViewHolder> {


    /**
     * Only stored here. The rows the adapter shows are the list from getUsedItems, which is handed
     * to the base class.
     */
    private NewCategoryItem categoryItem;
    /**
     * Receives cart-add and shortage-registration taps. It stays null until setMaintenanceView is
     * called.
     */
    private MaintenanceView maintenanceView;
    /**
     * Created on the first tap on the small-warehouse tips and then reused for later taps on any
     * row.
     */
    private ProductTimeHelper productTimeRequest;

    /**
     * categoryItem must be non-null because its used items are read before anything else. The two
     * addItemType calls map each item type to its row layout.
     */
    public MaintenanceProfileProductListAdapter(NewCategoryItem categoryItem) {
        super(categoryItem.getUsedItems());

        this.categoryItem = categoryItem;
        addItemType(0, R.layout.business_adaptaion_by_item_maintenance_child_dialog);
        addItemType(1, R.layout.business_adaptaion_item_service_fee);
    }

    /**
     * Finds the take-price data entry whose skuId equals the product pid, then the first price
     * entry in it with priceType 1. It returns the price, a comma and the first detail's desc, or
     * the price alone when there is no desc. For example, price 199 with desc "x" gives "199,x".
     * It returns "" when no entry matches. The product and its pid must be non-null once a
     * non-empty skuId is reached.
     */
    private String getPriceDesc(NewMaintenanceItem item) {
        TakePriceModel model = item.getProduct().getTakePriceModel();



        if (model != null && model.getData() != null && model.getData().size() > 0) {
            for (int j = 0; j < model.getData().size(); j++) {
                if (!TextUtils.isEmpty(model.getData().get(j).getSkuId()) && item.getProduct().getPid().equals(model.getData().get(j).getSkuId())) {

                    if (model.getData().get(j).getPriceInfoList() != null && model.getData().get(j).getPriceInfoList().size() > 0) {
                        for (int k = 0; k < model.getData().get(j).getPriceInfoList().size(); k++) {
                            PriceInfoList priceInfoList = model.getData().get(j).getPriceInfoList().get(k);
                            // A matching sku that has no priceType 1 entry does not end the
                            // search; the outer loop goes on to later data entries.
                            if (priceInfoList != null && ObjectUtil.checkNotNull(priceInfoList.getPriceType()) && 1 == priceInfoList.getPriceType()) {
                                if (priceInfoList.getPriceInfoDetailList() != null && priceInfoList.getPriceInfoDetailList().size() > 0) {
                                    if (ObjectUtil.checkNotNull(priceInfoList.getPriceInfoDetailList().get(0)) && ObjectUtil.checkNotNull(priceInfoList.getPriceInfoDetailList().get(0).getDesc())) {
                                        return priceInfoList.getPrice() + "," + priceInfoList.getPriceInfoDetailList().get(0).getDesc();
                                    } else {
                                        return priceInfoList.getPrice() + "";
                                    }
                                } else {
                                    return priceInfoList.getPrice() + "";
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
     * Applies a first-line-only indent: LeadingMarginSpan.Standard(indent, 0) shifts the first
     * line and leaves later lines at 0. The indent is desc.length() times the text_size_9
     * dimension in pixels, plus 8dp, and the cast truncates the result. For example, 4 characters
     * at 27px plus 24px gives 132px.
     */
    private SpannableString createIndentedText(Context context, String desc, String text) {
        SpannableString spannableString = new SpannableString(text);
        int indent = (int) (desc.length() * context.getResources().getDimension(R.dimen.text_size_9) + DensityUtils2.dip2px(8.0F));
        // 创建缩进Span
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(indent, 0);
        // 将缩进Span应用到整个文本
        spannableString.setSpan(leadingMarginSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Joins the texts of entries that have no image URL into one string. It then colours each such
     * entry that has a colour by finding its text in the joined string. An empty or null list, or
     * one with only image entries, gives an empty builder.
     */
    private SpannableStringBuilder buildColoredText(List<TextsBean> textsBeanList) {
        if (textsBeanList == null || textsBeanList.size() == 0) {
            return new SpannableStringBuilder("");
        }
        StringBuilder s = new StringBuilder();
        for (TextsBean textsBean : textsBeanList) {
            if (textsBean != null) {
                s.append(TextUtils.isEmpty(textsBean.getImageUrl()) ? textsBean.getText() : "");
            }
        }

        if (TextUtils.isEmpty(s.toString())) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s.toString());
        String originalString = s.toString();
        for (TextsBean textsBean : textsBeanList) {
            try {
                if (textsBean != null) {
                    if (TextUtils.isEmpty(textsBean.getImageUrl()) && !TextUtils.isEmpty(textsBean.getColor()) && textsBean.getText() != null) {
                        // indexOf finds the first occurrence, so an entry whose text repeats
                        // earlier text colours the earlier copy. For example, "Save " and "20"
                        // join to "Save 20", and "20" is found at 5, giving the span 5..7.
                        int start = originalString.indexOf(textsBean.getText());
                        int end = start + textsBean.getText().length();
                        // Color.parseColor throws on a malformed colour string. The catch below
                        // handles it per entry, so the remaining entries are still coloured.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(textsBean.getColor())), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error is reported only when the usability dispatch service is registered.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }

        }

        return spannableStringBuilder;
    }

    /**
     * Removes all four compound drawables, including any flag set by setBcFlag.
     */
    private void clearDrawables(TextView textView) {
        textView.setCompoundDrawables(
                null, // left
                null, // top
                null, // right
                null  // bottom
        );
    }

    /**
     * Views are looked up on every bind. Rows are recycled, so each branch sets every visibility
     * it relies on instead of trusting the previous state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final NewMaintenanceItem data) {

        if(helper.getItemViewType() == 0){
            TextView qrb_shortage_register = helper.itemView.findViewById(R.id.qrb_shortage_register);
            View ll_shopping_cart = helper.itemView.findViewById(R.id.ll_shopping_cart);
            QMUIRoundRelativeLayout product_layout = helper.itemView.findViewById(R.id.product_layout);
            TextView productNameTv = helper.itemView.findViewById(R.id.item_child_child_product_name);
            TextView tvFactoryTag = helper.itemView.findViewById(R.id.tv_factory_tag);
            THTextView tvPrice = helper.itemView.findViewById(R.id.item_child_child_price);
            TextView tvShopNum = helper.itemView.findViewById(R.id.tv_shop_num);
            TextView capitalnum = helper.itemView.findViewById(R.id.tv_capital_stock);
            THTextView storkTips = helper.itemView.findViewById(R.id.tv_sx);
            TextView storeNum = helper.itemView.findViewById(R.id.tv_big_warehouse);
            TextView tvNum = helper.itemView.findViewById(R.id.item_child_child_buynum);
            THTextView unit = helper.itemView.findViewById(R.id.unit);
            ImageView imgProduct = helper.itemView.findViewById(R.id.item_child_child_img);
            ImageView ivStar = helper.itemView.findViewById(R.id.iv_star);
            View qrb_shop_cart = helper.itemView.findViewById(R.id.qrb_shop_cart);
            THTextView tvRrigingOriginalPrice = helper.itemView.findViewById(R.id.tv_chang_original_price);
            ImageView ivBalmpdcLeft = helper.itemView.findViewById(R.id.iv_balmpd_cc_icon);
            ImageView ivIcon = helper.itemView.findViewById(R.id.iv_icon_sanjiao);

            TextView tvSxShow = helper.itemView.findViewById(R.id.tv_sx_show);

            ImageView ivSxIcon = helper.itemView.findViewById(R.id.iv_icon_sanjiao_1);
            TextView tvSxShow1 = helper.itemView.findViewById(R.id.tv_sx_show_1);
            TextView storeNum1 = helper.itemView.findViewById(R.id.tv_big_warehouse_1);
            TextView capitalnum1 = helper.itemView.findViewById(R.id.tv_capital_stock_1);
            View tv_view = helper.itemView.findViewById(R.id.view_line_1);
            View view_line_2 = helper.itemView.findViewById(R.id.view_line_2);

            tv_view.setVisibility(View.VISIBLE);
            view_line_2.setVisibility(View.GONE);

            NewProduct emp = data.getProduct();

            // When the product is null, nothing in the product row is rebound.
            if(ObjectUtil.checkNotNull(emp)){

                PriceUnitUtil.setPriceUnit(unit, emp.getCurrency());
                MaintenanceUtil.originalPrice(emp.getOriginalPrice(), emp.getPrice(), tvRrigingOriginalPrice, emp.getCurrency());
                MaintenanceUtil.getTags(emp);
                String price = MaintenanceUtil.formateNum(emp.getPrice());
                String noVipBcContent = emp.getNoVipBcContent();
                String noVipBcPrice = FormatUtils.keepTwoDecimals(emp.getNoVipBcPrice());
                boolean showBc = emp.getIsNoVipShowBc();
                // Passes the formatted sell price so that bindNoVipBc can hide the badge when the
                // badge price is not below it.
                bindNoVipBc(helper, price, noVipBcContent, noVipBcPrice, showBc, null);

                // The corporate-exclusive icon is shown only for the CORPORATEEXCLUSIVE tag type;
                // any other type, or a failure, hides it.
                MaintenanceUtil.showTags(emp, new ResultCallback<MaintenanceUtil.TagType>() {
                    @Override
                    public void onSuccess(MaintenanceUtil.TagType data) {
                        if (data == MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                            ivBalmpdcLeft.setVisibility(View.VISIBLE);
                        } else {
                            ivBalmpdcLeft.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ivBalmpdcLeft.setVisibility(View.GONE);
                    }
                });

                // When this flag is true, the store and small-warehouse labels are hidden later,
                // and the row takes the in-stock path when choosing between cart and shortage
                // registration.
                boolean isNormalVerifyShop = THServiceManager.get(ILoginDispatch.class).isNormalVerifyShop();

                product_layout.setVisibility(View.VISIBLE);

                // 门店库存
                if (!TextUtils.isEmpty(emp.getShopStock()) && Integer.parseInt(emp.getShopStock()) > 0) {
                    tvShopNum.setText("门店 " + emp.getShopStock());
                    tvShopNum.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color));
                } else {
                    tvShopNum.setText("门店 0");
                    tvShopNum.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
                }
                // 小仓库存
                if (!TextUtils.isEmpty(emp.getCapitalStock())) {
                    capitalnum.setText("小仓 " + emp.getCapitalStock());
                } else {
                    capitalnum.setText("小仓 0");
                }
                // Set true only in the case of small-warehouse stock from 1 to 10000 with zero
                // shop stock. It makes the big-warehouse count use the alternate label.
                boolean hasBigWarehouse = false;
                capitalnum.setVisibility(View.VISIBLE);
                // Requires a non-negative small-warehouse stock and a non-empty expected arrival
                // time. Otherwise the else branch hides every arrival widget and clears the tips
                // listener.
                if (!TextUtils.isEmpty(emp.getCapitalStock()) && Integer.parseInt(emp.getCapitalStock()) >= 0 && emp.getSmallWarehouseTime() != null && !TextUtils.isEmpty(emp.getSmallWarehouseTime().getExpectedArrivedTime())) {

                    try {
                        capitalnum1.setText("小仓 " + emp.getCapitalStock());
                        // Empty shop stock counts as 0 for the case choice below.
                        int shopStock = TextUtils.isEmpty(emp.getShopStock()) ? 0 : Integer.parseInt(emp.getShopStock());
                        // Case with both stocks positive: shows the tips view, and a tap on it
                        // asks ProductTimeHelper for the arrival time.
                        if (Integer.parseInt(emp.getCapitalStock()) > 0 && shopStock > 0) {
                            ivIcon.setVisibility(View.GONE);
                            tvSxShow.setVisibility(View.GONE);
                            storkTips.setVisibility(View.VISIBLE);

                            capitalnum.setVisibility(View.VISIBLE);
                            capitalnum1.setVisibility(View.GONE);
                            tvSxShow1.setVisibility(View.GONE);
                            ivSxIcon.setVisibility(View.GONE);
                            tv_view.setVisibility(View.VISIBLE);

                            storkTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    try {
                                        if (productTimeRequest == null) {
                                            productTimeRequest = new ProductTimeHelper();
                                        }
                                        // The arrival time is parsed on each tap. Any failure is
                                        // swallowed, and the click is still tracked below.
                                        productTimeRequest.getProductTime(storkTips, Integer.parseInt(emp.getSmallWarehouseTime().getExpectedArrivedTime()));
                                    } catch (Exception e) {

                                    }

                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else if ((((Integer.parseInt(emp.getCapitalStock()) > 10000) && (shopStock == 0)))) {
                            storkTips.setVisibility(View.GONE);
                            tvSxShow.setVisibility(View.GONE);
                            ivIcon.setVisibility(View.GONE);
                            try {


                                if (emp.getSmallWarehouseTime() != null) {
                                    capitalnum1.setVisibility(View.VISIBLE);
                                    tv_view.setVisibility(View.GONE);
                                    capitalnum.setVisibility(View.GONE);
                                    tvSxShow1.setText(ProductTimeHelper.getShowText(Integer.parseInt(emp.getSmallWarehouseTime().getExpectedArrivedTime())));
                                    tvSxShow1.setVisibility(View.VISIBLE);
                                    ivSxIcon.setVisibility(View.VISIBLE);
                                } else {
                                    tvSxShow.setVisibility(View.GONE);
                                    ivIcon.setVisibility(View.GONE);
                                    capitalnum.setVisibility(View.VISIBLE);
                                    capitalnum1.setVisibility(View.GONE);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                tvSxShow.setVisibility(View.GONE);
                                ivIcon.setVisibility(View.GONE);
                                capitalnum.setVisibility(View.VISIBLE);
                                capitalnum1.setVisibility(View.GONE);
                            }

                        } else if (Integer.parseInt(emp.getCapitalStock()) > 0 && shopStock == 0) {

                            storkTips.setVisibility(View.GONE);
                            capitalnum.setVisibility(View.VISIBLE);
                            capitalnum1.setVisibility(View.GONE);

                            tvSxShow1.setVisibility(View.GONE);
                            ivSxIcon.setVisibility(View.GONE);
                            tv_view.setVisibility(View.VISIBLE);
                            if (emp.getSmallWarehouseTime() != null && !TextUtils.isEmpty(emp.getSmallWarehouseTime().getExpectedArrivedTime())) {
                                tvSxShow.setText(ProductTimeHelper.getShowText(Integer.parseInt(emp.getSmallWarehouseTime().getExpectedArrivedTime())));
                                tvSxShow.setVisibility(View.VISIBLE);
                                ivIcon.setVisibility(View.VISIBLE);
                            } else {
                                tvSxShow.setVisibility(View.GONE);
                                ivIcon.setVisibility(View.GONE);
                            }
                            hasBigWarehouse = true;
                        } else {
                            ivIcon.setVisibility(View.GONE);
                            tvSxShow.setVisibility(View.GONE);
                            storkTips.setVisibility(View.GONE);
                            tv_view.setVisibility(View.VISIBLE);

                            capitalnum.setVisibility(View.VISIBLE);
                            capitalnum1.setVisibility(View.GONE);
                            tvSxShow1.setVisibility(View.GONE);
                            ivSxIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Logger2.e(e.getMessage());
                    }
                    capitalnum.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color));
                } else {
                    storkTips.setOnClickListener(null);
                    storkTips.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.GONE);
                    tvSxShow.setVisibility(View.GONE);
                    capitalnum1.setVisibility(View.GONE);
                    tvSxShow1.setVisibility(View.GONE);
                    ivSxIcon.setVisibility(View.GONE);
                }

                //大仓库存
                if (hasBigWarehouse) {
                    storeNum.setVisibility(View.GONE);
                    storeNum1.setVisibility(View.VISIBLE);
                    storeNum = storeNum1;
                } else {
                    storeNum.setVisibility(View.VISIBLE);
                    storeNum1.setVisibility(View.GONE);
                }
                // Hands over the warehouse stock and the row count. The success callback shows
                // divider 2 and the failure callback hides it.
                PackageTypeConfig.bigWareHouse(storeNum, emp.getWareHouseStock(), emp.getCount(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        view_line_2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        view_line_2.setVisibility(View.GONE);
                    }
                });

                //门店库存
                if (emp.getShopStock() != null) {

                    if (isNormalVerifyShop) {
                        capitalnum.setVisibility(View.GONE);
                        capitalnum1.setVisibility(View.GONE);
                        tvShopNum.setVisibility(View.GONE);
                    } else {
                        tvShopNum.setVisibility(View.VISIBLE);
                    }

                } else {

                    tvShopNum.setVisibility(View.GONE);
                    storeNum.setVisibility(View.GONE);

                }

                productNameTv.setVisibility(View.VISIBLE);
                unit.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvRrigingOriginalPrice.setVisibility(View.VISIBLE);
                tvNum.setVisibility(View.VISIBLE);

                if (emp.getShowCart()) {

                    ll_shopping_cart.setVisibility(View.VISIBLE);
                } else {
                    ll_shopping_cart.setVisibility(View.GONE);
                }

                // True when either stock is null or holds a value other than empty or "0", or when
                // the shop is verified. For example, shop "0" and small "" on an unverified shop
                // show the shortage button instead.
                if ((emp.getShopStock() == null && !TextUtils.equals(emp.getShopStock(), "null")) || (!TextUtils.isEmpty(emp.getShopStock()) && !TextUtils.equals("0", emp.getShopStock())) || (emp.getCapitalStock() == null && !TextUtils.equals(emp.getCapitalStock(), "null")) || (!TextUtils.isEmpty(emp.getCapitalStock()) && !TextUtils.equals("0", emp.getCapitalStock())) || isNormalVerifyShop) {
                    // On the in-stock path the cart shows only for a non-empty small-warehouse
                    // stock other than "0". For example, shop "5" with small "0" shows neither the
                    // cart nor the shortage button.
                    if (!TextUtils.isEmpty(emp.getCapitalStock()) && !"0".equals(emp.getCapitalStock())) {
                        ll_shopping_cart.setVisibility(View.VISIBLE);
                    } else {
                        ll_shopping_cart.setVisibility(View.GONE);
                    }

                    qrb_shortage_register.setVisibility(View.GONE);
                } else {
                    qrb_shortage_register.setVisibility(View.VISIBLE);
                    ll_shopping_cart.setVisibility(View.GONE);
                    // The view is read at tap time, so setMaintenanceView must have been called
                    // before the tap.
                    qrb_shortage_register.setOnClickListener(v -> {
                        getMaintenanceView().shortageGoodsRegistration(emp.getPid());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }


                // The price uses the same size-14 price text as the service-fee row.
                tvPrice.setText(PackageTypeConfig.setPriceText(MaintenanceUtil.formateNum(emp.getPrice()), 14));
                tvNum.setText("x" + emp.getCount());
                ivStar.setVisibility(emp.isStarProduct() ? View.VISIBLE : View.GONE);
                Glide.with(mContext).load(emp.getImage()).into(imgProduct);
                // A non-empty remark is appended to the name in full-width parentheses.
                productNameTv.setText(TextUtils.isEmpty(emp.getRemark()) ? emp.getDisplayName() : emp.getDisplayName() + "（" + emp.getRemark() + "）");

                // The cart listener is attached only if the MaintenanceView is already set when
                // the row is bound.
                if (getMaintenanceView() != null) {
                    qrb_shop_cart.setOnClickListener(v -> {
                        getMaintenanceView().addShoppingCart(emp);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                // The stock_condition container stays visible while any of the store,
                // big-warehouse or main small-warehouse labels is visible.
                if (tvShopNum.getVisibility() == View.VISIBLE || storeNum.getVisibility() == View.VISIBLE || capitalnum.getVisibility() == View.VISIBLE) {
                    helper.getView(R.id.stock_condition).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.stock_condition).setVisibility(View.GONE);
                }
            }

        }else if(helper.getItemViewType() == 1){

            // Service-fee row. Its fields come from getProductList instead of getProduct.
            ImageView imgService = helper.itemView.findViewById(R.id.img_service);
            TextView tvDisplayName = helper.itemView.findViewById(R.id.tv_display_name);
            TextView tvServiceFee = helper.itemView.findViewById(R.id.p_price);
            TextView tvNum = helper.itemView.findViewById(R.id.p_num);

            THTextView tvChangOriginalPrice = helper.itemView.findViewById(R.id.tv_chang_original_price);
            TextView getCardDes = helper.itemView.findViewById(R.id.get_card_des);
            // The badge is hidden first and shown again only for the tag case below.
            getCardDes.setVisibility(View.GONE);

            if(ObjectUtil.checkNotNull(data)
                    && ObjectUtil.checkNotNull(data.getProductList())){
                if (ObjectUtil.checkNotNull(data.getProductList().getPrice())) {
                    // The price is formatted without a currency mark, because the symbol is set
                    // separately below.
                    tvServiceFee.setText(PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(data.getProductList().getPrice() + ""), 14));
                }

                if (ObjectUtil.checkNotNull(data.getProductList().getImage())) {
                    ImageLoader.getInstance(mContext).url(data.getProductList().getImage()).into(imgService);
                }
                tvNum.setText("x" + data.getProductList().getNum());
                if (ObjectUtil.checkNotNull(data.getProductList().getSkuName())) {
                    tvDisplayName.setText(data.getProductList().getSkuName());
                }

                if (ObjectUtil.checkNotNull(data.getProductList().getOriginalPrice())) {
                    MaintenanceUtil.originalPrice(data.getProductList().getOriginalPrice(), data.getProductList().getPrice() + "", tvChangOriginalPrice, data.getProductList().getCurrency());
                }

                // "HKD" shows "HK$"; any other value, including null, shows "¥".
                if ("HKD".equals(data.getProductList().getCurrency())) {
                    helper.setText(R.id.tv_baisf_price_unit, "HK$");
                } else {
                    helper.setText(R.id.tv_baisf_price_unit, "¥");
                }


                if (ObjectUtil.checkNotNull(data.getProductList().getTagInfo())) {
                    List<CommonTagList> commonTagList = data.getProductList().getTagInfo().getCommonTagList();
                    if (commonTagList != null && !commonTagList.isEmpty()) {
                        // Only the first tag is checked. Type 203 shows the badge with the tag's
                        // text and price, and bindNoVipBc then compares that price with the row
                        // price.
                        if (commonTagList.get(0).getTagType() == 203) {
                            getCardDes.setVisibility(View.VISIBLE);
                            bindNoVipBc(helper, MaintenanceUtil.formateNum(data.getProductList().getPrice()+""), commonTagList.get(0).getContext(), FormatUtils.keepTwoDecimals(commonTagList.get(0).getPrice()+""), true, null);
                        }
                    }
                }

            }


        }

    }

    /**
     * Shows the badge as content text followed by price, with the content at size 11 and the price
     * at size 15. SpannableBuilder takes ranges as "start-end" strings that start at 1. For
     * example, content "Member " (7 characters) and price "88.00" make a 12-character string with
     * ranges "1-7" and "8-12". When the content or price is null, the badge is made visible but
     * its text is not set.
     */
    private void bindNoVipBc(BaseViewHolder viewHolder, String yueasc_price, String bcNoVipContent, String yueascPrice, boolean isNoVipShowBc, View.OnClickListener listener) { //bc包
        JKRoundTextView jkRoundTextView = viewHolder.getView(R.id.get_card_des);
        if (isNoVipShowBc) {
            jkRoundTextView.setVisibility(View.VISIBLE);
            if (ObjectUtil.checkNotNull(bcNoVipContent) && ObjectUtil.checkNotNull(yueascPrice)) {
                String descpric = bcNoVipContent + yueascPrice;
                int bcVipContentLen = bcNoVipContent.length();
                int bcVipPriceLen = descpric.length();
                String bcLevelStartCount = 1 + "-" + bcVipContentLen;
                String bcPriceStartCount = bcVipContentLen + 1 + "-" + bcVipPriceLen;
                LogUtil.d(descpric + ":" + bcNoVipContent.length() + ":" + descpric.length());
                SpannableBuilder.with("bcVipPrice", descpric)
                        .decorate(new SpannableBuilder.SpanConfig().setRange(bcLevelStartCount).setSize(11).setType(6))
                        .decorate(new SpannableBuilder.SpanConfig().setRange(bcPriceStartCount).setSize(15).setType(6))
                        .into(jkRoundTextView);
            }

        } else {
            jkRoundTextView.setVisibility(View.GONE);
        }

        // Both prices must parse as numbers. The badge is hidden when the row price is not above
        // the badge price: row "80" against badge "88.00" gives 8000 ≤ 8800, so it is hidden.
        if (isNoVipShowBc && ObjectUtil.checkNotNull(yueasc_price)) {
            if (Double.valueOf(yueasc_price) * 100 <= Double.valueOf(yueascPrice) * 100) {
                jkRoundTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts a 33×13 dp flag on the left with 4 dp padding. setBounds is required because
     * setCompoundDrawables draws using the drawable's own bounds.
     */
    private void setBcFlag(TextView textView) {
        Drawable drawable = ContextHolder.getContext().getDrawable(R.drawable.business_adaptaion_icon_bc_flag);
        drawable.setBounds(0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33.0F), DensityUtils2.dp2px(ContextHolder.getContext(), 13.0F));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4.0F));
    }

    /**
     * Shows the tip text in tv_tip of a popup anchored to anchorView, using offsets 64 and 5 and
     * gravity value 10.
     */
    private void showTip(Context context, String tip, View anchorView) {
        PopupBuilder.create(context)
                .setLayoutId(R.layout.business_adaptation_popup_view)
                .setTarget(anchorView)
                .setOffsetX(64)
                .setOffsetY(5)
                .setGravity(10)
                .build()
                .show(R.id.tv_tip, tip);
    }

    /**
     * Returns null until setMaintenanceView is called.
     */
    public MaintenanceView getMaintenanceView() {
        return maintenanceView;
    }

    /**
     * Should be called before rows are bound, because the cart listener is attached only when this
     * view is set at bind time.
     */
    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }
}
