/*
 * Binds each order product package to a list row made of a title bar from the package type, a
 * section of product rows and an install-description list. On every bind, getView rebuilds the
 * product rows from the package's item list: it inflates one view per item into itemListLayout and
 * fills in the name, image, stock labels and a price chosen through setPrice. If anything in that
 * build throws, the rows are cleared, the same items are shown through an OrderProductAdapter in
 * goodsList instead, and the error is reported. Install descriptions go to a fresh
 * InstallDescriptionAdapter, and each row's cart icon forwards the product ID to the listener set
 * through clickListener.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductPackageModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单产品包适配器
 */
public class OrderProductPackageAdapter extends BaseAdapter {

    /**
     * Assigned only by setData; getCount, getItem and getView read it directly.
     */
    private List<OrderProductPackageModel> packages;
    private Context context;//上下文
    private LayoutInflater inflater;//布局缩放器
    /**
     * The pattern always gives two decimals, so 3.456 formats as "3.46" and 0 as "0.00".
     */
    private DecimalFormat priceFormat;//统一价格格式化

    /**
     * With a null context the constructor returns early, before the inflater and priceFormat are
     * assigned.
     */
    public OrderProductPackageAdapter(Context context) {
        if (context != null) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        } else {
            return;
        }
        priceFormat = new DecimalFormat("######0.00");
    }

    /**
     * 修改单位
     */
    private String formatUnit(String unit) {
        // A null unit, an empty unit or "个" all become an empty suffix, so a count of 2 with unit
        // "个" displays as "x2". Any other unit is appended unchanged.
        if (TextUtils.equals(unit, "个") || TextUtils.isEmpty(unit)) {
            return "";
        } else {
            return unit;
        }
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        PackageViewHolder packageViewHolder;
        // Only the package-level views are recycled through PackageViewHolder; the product rows
        // inside are rebuilt further down on every call.
        if (convertView == null) {
            packageViewHolder = new PackageViewHolder();
            view = inflater.inflate(R.layout.maintentceorderinfoview_item, parent, false);
            packageViewHolder.wrapLayout = (LinearLayout) view.findViewById(R.id.Gosion_wrap);
            packageViewHolder.titleText = (TextView) view.findViewById(R.id.Gosion_title_text);
            packageViewHolder.goodsList = (MListView) view.findViewById(R.id.Gosion_Goods_CustomListView);
            packageViewHolder.installList = (MListView) view.findViewById(R.id.Gosion_install_CustomListView);
            packageViewHolder.itemListLayout = (LinearLayout) view.findViewById(R.id.Layout_CustomListView);
            view.setTag(packageViewHolder);
        } else {
            view = convertView;
            packageViewHolder = (PackageViewHolder) convertView.getTag();
        }

        // A type that is empty or the literal string "null" hides the whole title wrapper rather
        // than showing a blank title.
        if (!TextUtils.isEmpty(packages.get(position).getType()) && !TextUtils.equals("null", packages.get(position).getType())) {
            packageViewHolder.titleText.setText(packages.get(position).getType());
            packageViewHolder.wrapLayout.setVisibility(View.VISIBLE);
        } else {
            packageViewHolder.wrapLayout.setVisibility(View.GONE);
        }

        try {
            // Clearing first matters because a recycled package row still holds product views from
            // whichever package it showed before.
            packageViewHolder.itemListLayout.removeAllViews();
            if (packages.get(position).getItemList() != null && !packages.get(position).getItemList().isEmpty()) {//用新的商品列表数据绑定

                List<OrderProductItemModel> itemModelList = packages.get(position).getItemList();

                // The list view is hidden because the product rows are drawn straight into
                // itemListLayout; it is only used in the catch path below.
                packageViewHolder.goodsList.setVisibility(View.GONE);
                packageViewHolder.itemListLayout.removeAllViews();

                if (itemModelList != null&&!itemModelList.isEmpty()) {
                    for (int i = 0; i < itemModelList.size(); i++) {
                        // Each product gets a freshly inflated view with its own holder, so
                        // nothing left over from an earlier bind can carry into these rows.
                        final ProductViewHolder productViewHolder = new ProductViewHolder();
                        View viewProduct = View.inflate(context, R.layout.maintentceorderinfoview_product_info, null);
                        productViewHolder.title = viewProduct.findViewById(R.id.tv_produce_title);
                        productViewHolder.priceTitle = viewProduct.findViewById(R.id.tv_price_title);
                        productViewHolder.picImage = viewProduct.findViewById(R.id.order_pic);
                        productViewHolder.num = viewProduct.findViewById(R.id.tv_product_num);
                        productViewHolder.priceText = viewProduct.findViewById(R.id.tv_product_price1);
                        productViewHolder.barrstyText = viewProduct.findViewById(R.id.intent_barrsty_text);
                        productViewHolder.stockButton = viewProduct.findViewById(R.id.bt_capital_stock);
                        productViewHolder.starIcon = viewProduct.findViewById(R.id.iv_star);
                        productViewHolder.zhifaText = viewProduct.findViewById(R.id.tvZhiFa);
                        productViewHolder.cartIcon = viewProduct.findViewById(R.id.iv_cart);
                        productViewHolder.puhuoNum = viewProduct.findViewById(R.id.tv_puhuo_num);
                        productViewHolder.waicaiNum = viewProduct.findViewById(R.id.tv_waicai_num);
                        productViewHolder.dacangNum = viewProduct.findViewById(R.id.tv_dacang_num);
                        productViewHolder.originalPrice = viewProduct.findViewById(R.id.tv_chang_original_price);
                        productViewHolder.saleTipLayout = viewProduct.findViewById(R.id.qrl_sale_tip);
                        productViewHolder.saleTipText = viewProduct.findViewById(R.id.tv_sale_tip);
                        viewProduct.setTag(productViewHolder);

                        final OrderProductItemModel orderProductItemModel = itemModelList.get(i);
                        productViewHolder.title.setText(orderProductItemModel.getDisplayName());

                        // 改价后会显示原价，没改价则不显示
                        MaintenanceUtil.originalPrice(
                                orderProductItemModel.getOriginalPrice(),
                                orderProductItemModel.getPrice() + "",
                                productViewHolder.originalPrice,orderProductItemModel.getCurrency());

                        // The product image loads through the shared image loader's banner
                        // display.
                        ImageLoaderUtils.INSTANCE.displayBanner(productViewHolder.picImage, orderProductItemModel.getImage());

                        // 不在销售显示
                        productViewHolder.saleTipLayout.setVisibility(orderProductItemModel.isOnSale() ? View.GONE : View.VISIBLE);
                        // The tip text is set only when ObjectUtil.checkNotNull accepts it;
                        // otherwise the inflated default text stays.
                        if (ObjectUtil.checkNotNull(orderProductItemModel.getServiceTips())) {
                            productViewHolder.saleTipText.setText(orderProductItemModel.getServiceTips());
                        }

                        // The quantity text is filled in further down, after the price branches.
                        productViewHolder.num.setVisibility(View.VISIBLE);

                        // 商东产品展示
                        productViewHolder.starIcon.setVisibility(orderProductItemModel.isStarProduct() ? View.VISIBLE : View.GONE);
                        // The direct-supply label is shown only when ObjectUtil.checkNotNull
                        // accepts its text, and it is hidden otherwise.
                        productViewHolder.zhifaText.setText(orderProductItemModel.getSupplierDirectLabel());
                        productViewHolder.zhifaText.setVisibility(ObjectUtil.checkNotNull(orderProductItemModel.getSupplierDirectLabel()) ? View.VISIBLE : View.GONE);
                        // The three stock labels share one pattern: prefix, raw stock string, then
                        // the unit from formatUnit, so stock "4" with unit "个" reads "铺货 4".
                        productViewHolder.puhuoNum.setText("铺货 " + orderProductItemModel.getShopTuhuStock() + formatUnit(orderProductItemModel.getUnit()));
                        productViewHolder.waicaiNum.setText("外采 " + orderProductItemModel.getShopWcStock() + formatUnit(orderProductItemModel.getUnit()));
                        productViewHolder.stockButton.setText("小仓 " + orderProductItemModel.getCapitalStock() + formatUnit(orderProductItemModel.getUnit()));

                        // 大仓：有货、无货  对比说明
                        if (TextUtils.isEmpty(orderProductItemModel.getWarehouseStock())) {
                            productViewHolder.dacangNum.setVisibility(View.GONE);
                        } else {
                            // The warehouse stock is parsed as an int and the ordered count as a
                            // double. Stock "5" against count "3" gives 5 >= 3.0, so the first
                            // label shows. A non-integer stock such as "5.0" or a non-numeric
                            // count throws, which sends the whole package to the catch fallback.
                            productViewHolder.dacangNum.setText("大仓" + (Integer.parseInt(orderProductItemModel.getWarehouseStock()) >= Double.parseDouble(orderProductItemModel.getCount()) ? "有货" : "无货"));
                            productViewHolder.dacangNum.setVisibility(View.VISIBLE);
                        }
                        // 商东产品展示
                        if (orderProductItemModel.getShopStock() != null) {
                            productViewHolder.stockButton.setVisibility(View.VISIBLE);
                            // Within the shop-stock branch the cart icon appears only for a
                            // capital stock above 0. A capital stock that does not parse throws
                            // into the catch fallback.
                            if (Double.parseDouble(orderProductItemModel.getCapitalStock()) > 0) {
                                productViewHolder.cartIcon.setVisibility(View.VISIBLE);
                            } else {
                                productViewHolder.cartIcon.setVisibility(View.GONE);
                            }

                            productViewHolder.puhuoNum.setVisibility(View.VISIBLE);
                            productViewHolder.waicaiNum.setVisibility(View.VISIBLE);
                        } else {//没库存数据时，全部隐藏
                            // INVISIBLE rather than GONE keeps the space of these three views, so
                            // rows without stock data keep the same layout as rows with it.
                            productViewHolder.puhuoNum.setVisibility(View.INVISIBLE);
                            productViewHolder.waicaiNum.setVisibility(View.INVISIBLE);
                            productViewHolder.stockButton.setVisibility(View.INVISIBLE);
                        }
                        // The listener captures this iteration's final item model, so each row's
                        // icon adds its own product.
                        productViewHolder.cartIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAddCartClick(orderProductItemModel, v);
                            }
                        });

                        // 改价后会显示原价，没改价则不显示 支持国际化
                        productViewHolder.num.setText("x" + orderProductItemModel.getCount() + formatUnit(orderProductItemModel.getUnit()));
                        // Gift rows show the extra label. The marketing price is used, struck
                        // through, only when the price is 0 and the marketing price is present,
                        // not "null" and non-zero; every other case shows the plain price.
                        if (orderProductItemModel.isGift()) {
                            productViewHolder.barrstyText.setVisibility(View.VISIBLE);
                            //无返利
                            if (orderProductItemModel.getPrice() == 0) {
                                //MarketPrice 0,就显示原价，有返利
                                if (orderProductItemModel.getMarketingPrice() == null || "".equals(orderProductItemModel.getMarketingPrice()) || "null".equals(orderProductItemModel.getMarketingPrice())) {
                                    setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                                } else {
                                    // Unlike the non-gift path, this parse has no local catch, so
                                    // an unparseable marketing price on a gift ends in the
                                    // package-level fallback.
                                    double mPrice = Double.parseDouble(orderProductItemModel.getMarketingPrice());
                                    if (mPrice != 0) {
                                        // Price 0 with marketing price "129.9" gives "129.90" with
                                        // a strike-through.
                                        setPrice(productViewHolder, mPrice, true,orderProductItemModel.getCurrency());
                                    } else {
                                        setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                                    }
                                }
                            } else {
                                //使用price作为售价
                                setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                            }
                        } else {
                            // For non-gift rows a non-zero price always wins and is shown plainly;
                            // the marketing price is considered only when the price is 0.
                            productViewHolder.barrstyText.setVisibility(View.GONE);

                            //有商品的返利
                            if (orderProductItemModel.getPrice() != 0) {
                                setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                            } else {//无返利，显示销售价
                                // A null or unparseable marketing price makes parseDouble throw,
                                // and the local catch falls back to the plain price of 0, shown as
                                // "0.00".
                                try {
                                    double mPrice = Double.parseDouble(orderProductItemModel.getMarketingPrice());
                                    if (mPrice == 0) {
                                        setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                                    } else {
                                        setPrice(productViewHolder, mPrice, true,orderProductItemModel.getCurrency());
                                    }
                                } catch (Exception ex) {
                                    setPrice(productViewHolder, orderProductItemModel.getPrice(), false,orderProductItemModel.getCurrency());
                                }
                            }
                            productViewHolder.priceText.setVisibility(View.VISIBLE);
                        }
                        // The finished row is appended, so rows keep the order of the item list.
                        packageViewHolder.itemListLayout.addView(viewProduct);
                    }
                }
            }
        } catch (Exception ex) {
            // 出错时改用商品列表适配器展示
            packageViewHolder.itemListLayout.removeAllViews();
            // The fallback shows the same item list through a new OrderProductAdapter with the
            // default image turned off; any rows appended before the exception are already
            // removed.
            if (packages.get(position).getItemList() != null && !packages.get(position).getItemList().isEmpty()) {
                packageViewHolder.goodsList.setVisibility(View.VISIBLE);
                OrderProductAdapter adapter = new OrderProductAdapter(context);
                adapter.setUseDefaultImage(false);
                adapter.setAddData(packages.get(position).getItemList());
                packageViewHolder.goodsList.setAdapter(adapter);
            } else {
                packageViewHolder.goodsList.setVisibility(View.GONE);
            }
            // The error is reported only when a usability-tracking service is registered with
            // THServiceManager.
            if (THServiceManager.get((ITrackUsabilityDispatch.class)) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }


        //安装服务映射
        if (packages.get(position).getInstallDescriptionList() != null && !packages.get(position).getInstallDescriptionList().isEmpty()) {//保养项目
            // A new InstallDescriptionAdapter is built and filled before it is attached, on every
            // bind of this row.
            packageViewHolder.installList.setVisibility(View.VISIBLE);
            InstallDescriptionAdapter installDescriptionAdapter = new InstallDescriptionAdapter(context);
            installDescriptionAdapter.setAddData(packages.get(position).getInstallDescriptionList());

            packageViewHolder.installList.setAdapter(installDescriptionAdapter);
        } else {
            packageViewHolder.installList.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 加车
     */
    @SensorsDataInstrumented
    private void onAddCartClick(OrderProductItemModel data, View v) {
        // 直接加车
        cartListener.addCart(data.getProductID());
        // After the listener receives the product ID, the clicked view is handed to the Sensors
        // Data auto-track helper as a view click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置价格，国际化
     */
    private void setPrice(final ProductViewHolder productViewHolder, double price, boolean isLineation, String currency) {
        // Any currency other than "HKD", null included, gets the "¥" symbol; "HKD" gets "HK$". The
        // symbol goes in its own view ahead of the amount.
        try {
            String currencyUnit = "";
            if ("HKD".equals(currency)) {
                currencyUnit = "HK$";
            } else {
                currencyUnit = "¥";
            }
            productViewHolder.priceTitle.setText(currencyUnit);
            // The strike-through flag is set with OR when struck and cleared with AND-NOT
            // otherwise, so only that bit of the existing paint flags changes.
            if (isLineation) {
                productViewHolder.priceText.setText(priceFormat.format(price));
                productViewHolder.priceText.setPaintFlags(productViewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                productViewHolder.priceText.setText(priceFormat.format(price));
                productViewHolder.priceText.setPaintFlags(productViewHolder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        } catch (Exception ex) {
            // If anything above throws, the price is still shown, unstruck and without reliance on
            // the currency branch, and the error is reported when a tracking service is
            // registered.
            productViewHolder.priceText.setText(priceFormat.format(price));
            productViewHolder.priceText.setPaintFlags(productViewHolder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            if (THServiceManager.get((ITrackUsabilityDispatch.class)) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }
    }

    /**
     * Set through clickListener and called from onAddCartClick with the clicked item's product ID.
     */
    private OnAddCartListener cartListener;

    public interface OnAddCartListener {
        void addCart(String productId);
    }

    /**
     * Registers the single cart listener; a later call replaces the earlier one.
     */
    public void clickListener(OnAddCartListener cartListener) {
        this.cartListener = cartListener;
    }

    /**
     * A null list is ignored and the previous list is kept; otherwise this field holds the
     * caller's own list object.
     */
    public void setData(List<OrderProductPackageModel> data) {
        if (data != null) {
            packages = data;
        }
    }

    /**
     * Holds the package-level views looked up once per inflated row and stored as the row's tag.
     */
    private static class PackageViewHolder {
        LinearLayout wrapLayout;
        TextView titleText;
        MListView goodsList;
        MListView installList;
        LinearLayout itemListLayout;
    }

    /**
     * Holds the views of one product row; a new holder is created and tagged for every product
     * view built in getView.
     */
    private static class ProductViewHolder {
        TextView title, num, barrstyText, puhuoNum, waicaiNum, dacangNum, originalPrice, zhifaText;
        TextView saleTipText, priceTitle;
        TuhuRegularTextView priceText;
        ImageView picImage, starIcon, cartIcon;
        QMUIRoundButton stockButton;
        QMUIRoundLinearLayout saleTipLayout;
    }
}
