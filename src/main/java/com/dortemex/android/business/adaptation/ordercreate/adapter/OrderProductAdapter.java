/*
 * A ListView-style adapter that turns order product models into rows showing title, image,
 * quantity, stock counts, sale tip and price. setAddData swaps in the backing list. getView
 * inflates or recycles a row, caches its child views in a ViewHolder tag, then rewrites the row's
 * views from the model. Stock visibility also depends on a shop flag read from the business
 * adaptation service on every bind. The original price display is handed to MaintenanceUtil.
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
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.ordercreate.model.OrderProductItemModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any data is supplied.
     */
    private List<OrderProductItemModel> products = new ArrayList<>(0);
    /**
     * When true, every row shows the bundled default drawable instead of loading the product
     * image.
     */
    private boolean useDefaultImage = false;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Package-private; with a null context, both context and inflater stay unset.
     */
    OrderProductAdapter(Context context) {
        if (context != null) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Drops the unit when it is null, empty or equal to the literal checked here. With that
     * literal, a count of 2 renders as "x2"; with unit "L" it renders as "x2L".
     */
    private String normalizeUnit(String unit) {
        if (TextUtils.equals(unit, "个") || TextUtils.isEmpty(unit)) {
            return "";
        }

        return unit;
    }

    void setUseDefaultImage(boolean use) {
        useDefaultImage = use;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per newly inflated row. Recycled rows reuse the
        // ViewHolder stored in the tag, so each bind below has to reset every view it styles.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.maintentceorderinfoview_product_info, parent, false);
            holder.titleView = convertView.findViewById(R.id.tv_produce_title);
            holder.imageView = convertView.findViewById(R.id.order_pic);
            holder.countView = convertView.findViewById(R.id.tv_product_num);
            holder.priceView = convertView.findViewById(R.id.tv_product_price1);
            holder.giftView = convertView.findViewById(R.id.intent_barrsty_text);
            holder.giftView = convertView.findViewById(R.id.intent_barrsty_text);
            holder.stockButton = convertView.findViewById(R.id.bt_capital_stock);
            holder.starView = convertView.findViewById(R.id.iv_star);
            holder.puhuoView = convertView.findViewById(R.id.tv_puhuo_num);
            holder.waicaiView = convertView.findViewById(R.id.tv_waicai_num);
            holder.originalPriceView = convertView.findViewById(R.id.tv_chang_original_price);
            holder.saleTipLayout = convertView.findViewById(R.id.qrl_sale_tip);
            holder.saleTipView = convertView.findViewById(R.id.tv_sale_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderProductItemModel productItem = products.get(position);
        holder.titleView.setText(productItem.getDisplayName());
        if (!useDefaultImage) {
            ImageLoaderUtils.INSTANCE.displayBanner(holder.imageView, productItem.getImage());
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.business_adaptation_def_image));
        }

        holder.countView.setVisibility(View.VISIBLE);
        // The quantity and the three stock labels all append the same unit through normalizeUnit.
        holder.countView.setText("x" + productItem.getCount() + normalizeUnit(productItem.getUnit()));
        holder.starView.setVisibility(productItem.isStarProduct() ? View.VISIBLE : View.GONE);
        holder.puhuoView.setText("铺货 " + productItem.getShopTuhuStock() + normalizeUnit(productItem.getUnit()));
        holder.waicaiView.setText("外采 " + productItem.getShopWcStock() + normalizeUnit(productItem.getUnit()));
        holder.stockButton.setText("小仓 " + productItem.getCapitalStock() + normalizeUnit(productItem.getUnit()));
        // 没有库存信息时隐藏库存
        String shopStock = productItem.getShopStock();
        // When stock info is present, the three stock labels show unless the service reports a
        // normal-verify shop. INVISIBLE rather than GONE keeps their space, so the row layout does
        // not shift.
        if (shopStock != null) {
            boolean verifyNormal = THServiceManager.get(IBusinessAdaptationService.class).isNormalVerifyShop();
            holder.stockButton.setVisibility(verifyNormal ? View.INVISIBLE : View.VISIBLE);
            holder.puhuoView.setVisibility(verifyNormal ? View.INVISIBLE : View.VISIBLE);
            holder.waicaiView.setVisibility(verifyNormal ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.puhuoView.setVisibility(View.INVISIBLE);
            holder.waicaiView.setVisibility(View.INVISIBLE);
            holder.stockButton.setVisibility(View.INVISIBLE);
        }

        // The sale tip panel appears only for items that are not on sale. Its text is cleared when
        // there are no tips, so a recycled row shows no old tip.
        holder.saleTipLayout.setVisibility(productItem.isOnSale() ? View.GONE : View.VISIBLE);
        if (ObjectUtil.checkNotNull(productItem.getServiceTips())) {
            holder.saleTipView.setText(productItem.getServiceTips());
        } else {
            holder.saleTipView.setText("");
        }

        // Only a gift priced at 0 whose marketing price is non-empty and not the literal "null"
        // shows that marketing price with a strike-through. For example, a gift with price 0 and
        // marketing price "99" shows "99" crossed out. Every other case shows the item's own price
        // and clears the strike flag, which a recycled row may still carry.
        if (productItem.isGift()) {
            holder.giftView.setVisibility(View.VISIBLE);
            if (productItem.getPrice() == 0) {
                if (productItem.getMarketingPrice() != null && !"".equals(productItem.getMarketingPrice()) &&
                        !"null".equals(productItem.getMarketingPrice())) {
                    holder.priceView.setText(productItem.getMarketingPrice());
                    holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.priceView.setText(String.valueOf(productItem.getPrice()));
                    holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                holder.priceView.setText(String.valueOf(productItem.getPrice()));
                holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            holder.giftView.setVisibility(View.GONE);
            holder.priceView.setText(String.valueOf(productItem.getPrice()));

            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Passes the original price, the current price as text, the target view and the currency
        // to MaintenanceUtil to fill the original price view.
        MaintenanceUtil.originalPrice(productItem.getOriginalPrice(), productItem.getPrice() + "", holder.originalPriceView, productItem.getCurrency());
        return convertView;
    }

    /**
     * Keeps the caller's list instance rather than a copy and ignores null. It does not notify, so
     * the caller must call notifyDataSetChanged before the list redraws.
     */
    public void setAddData(List<OrderProductItemModel> products) {
        if (products != null) {
            this.products = products;
        }
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView countView;
        TuhuRegularTextView priceView;
        TextView originalPriceView;
        TextView giftView;
        QMUIRoundButton stockButton;
        ImageView starView;
        TextView puhuoView;
        TextView waicaiView;
        QMUIRoundLinearLayout saleTipLayout;
        TextView saleTipView;
    }
}
