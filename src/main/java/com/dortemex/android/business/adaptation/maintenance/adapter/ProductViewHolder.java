/*
 * Holds references to the child views of one product list row. They are looked up once in the
 * constructor so binding code can set them directly. The holder also serves as an
 * ExposureItemProvider: the exposure tracker reads the product id set through setmItemId and the
 * row's layout position, gets no extra fields, and is told that every row should be collected.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.util.ActivityCountDown;
import com.dortemex.android.business.adaptation.widget.flowlayout.JKFlowLayout;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.lib.track.exposure.ExposureItemProvider;

import java.util.Map;

class ProductViewHolder extends RecyclerView.ViewHolder implements ExposureItemProvider {
    LinearLayout tagLayout;
    LinearLayout giftLayout;
    LinearLayout couponLayout;
    TextView productSuggestion;
    ImageView productPic;
    TextView channelText;
    TextView factoryTag;
    TextView qualityText;
    TextView productNameText;
    ImageView tellIcon;
    View shoppingLayout;
    /**
     * Prices and the sx label use THTextView, while most other labels are plain TextViews.
     */
    THTextView priceTitle;
    THTextView changePrice;
    THTextView sxText;
    TextView sxShowText;
    ImageView starIcon;
    THTextView originalPrice;
    TextView unitText;
    TextView countdownText;
    QMUIRoundLinearLayout countDownLayout;
    View stockCondition;
    /**
     * extraLayout, extraFrame and extraText are not looked up in the constructor. They stay null
     * unless code outside it assigns them.
     */
    LinearLayout extraLayout;
    FrameLayout extraFrame;
    TextView extraText;
    /**
     * Not set in the constructor; it stays null until binding code assigns a countdown.
     */
    ActivityCountDown callback;
    TextView description;
    JKFlowLayout linkFlowLayout;
    TextView shopNumText;
    TextView bigWarehouseText;
    TextView capitalStockText;

    /**
     * Second copies of the big-warehouse and capital-stock texts, bound to the views with the _1
     * ids.
     */
    TextView bigWarehouseText1;
    TextView capitalStockText1;

    TextView resumeText;
    /* 缺货登记 */
    TextView shortageRegister;
    TextView redTigerPrice;
    View itemLayout;
    //大仓库库存
    ImageView sanjiaoIcon1;
    /**
     * Together with sanjiaoIcon1 and lineView1, this belongs to the second (_1) stock block, next
     * to the sanjiaoIcon and sxShowText pair.
     */
    TextView sxShowText1;
    View lineView1;
    ImageView sanjiaoIcon;
    /*** 电瓶采购信息 ***/
    View batteryPurchaseLayout;
    TextView batterySupplierCopy;
    TextView supplierContact;
    /**
     * Part of the supplier purchase block, found alongside the battery purchase layout, copy text
     * and contact text.
     */
    LinearLayout batteryPurchaseButton;
    ImageView bpciIcon;
    // 商品id
    String itemId;
    /**
     * Every field is found by id in the inflated row. A view missing from that layout leaves its
     * field null.
     */
    ProductViewHolder(View itemView) {
        super(itemView);
        linkFlowLayout = itemView.findViewById(R.id.link_view_container);
        // tag_layout is looked up here and again further down; both lookups return the same view.
        tagLayout = itemView.findViewById(R.id.tag_layout);

        productSuggestion = itemView.findViewById(R.id.product_suggestion);
        shoppingLayout = itemView.findViewById(R.id.ll_shopping_cart);

        stockCondition = itemView.findViewById(R.id.stock_condition);
        redTigerPrice = itemView.findViewById(R.id.red_tiger_price);
        description = itemView.findViewById(R.id.des);
        tellIcon = itemView.findViewById(R.id.tell);
        unitText = itemView.findViewById(R.id.unit2);

        countDownLayout = itemView.findViewById(R.id.count_down_layout);
        countdownText = itemView.findViewById(R.id.countdown_tv);
        channelText = itemView.findViewById(R.id.tv_channel);
        qualityText = itemView.findViewById(R.id.tv_quality);
        productNameText = itemView.findViewById(R.id.change_product_name);
        factoryTag = itemView.findViewById(R.id.tv_factory_tag);
        priceTitle = itemView.findViewById(R.id.tv_price_title);
        changePrice = itemView.findViewById(R.id.change_price);

        tagLayout = itemView.findViewById(R.id.tag_layout);
        itemLayout = itemView.findViewById(R.id.ll_item);
        productPic = itemView.findViewById(R.id.change_produte_pic);
        // Set once here because the crop mode does not change from item to item.
        productPic.setScaleType(ImageView.ScaleType.CENTER_CROP); //图片居中截取

        shopNumText = itemView.findViewById(R.id.tv_shop_num);
        bigWarehouseText = itemView.findViewById(R.id.tv_big_warehouse);
        resumeText = itemView.findViewById(R.id.tv_resume);
        shortageRegister = itemView.findViewById(R.id.qrb_shortage_register);
        capitalStockText = itemView.findViewById(R.id.tv_capital_stock);

        //大仓库库存
        sanjiaoIcon1 = itemView.findViewById(R.id.iv_icon_sanjiao_1);
        sxShowText1 = itemView.findViewById(R.id.tv_sx_show_1);
        lineView1 = itemView.findViewById(R.id.view_line_1);

        bigWarehouseText1 = itemView.findViewById(R.id.tv_big_warehouse_1);
        capitalStockText1 = itemView.findViewById(R.id.tv_capital_stock_1);

        sanjiaoIcon = itemView.findViewById(R.id.iv_icon_sanjiao);
        sxText = itemView.findViewById(R.id.tv_sx);
        sxShowText = itemView.findViewById(R.id.tv_sx_show);
        starIcon = itemView.findViewById(R.id.iv_star);
        giftLayout = itemView.findViewById(R.id.ll_product_gift_lay);
        couponLayout = itemView.findViewById(R.id.ll_product_coupon_lay);

        // 厂商采购
        batteryPurchaseLayout = itemView.findViewById(R.id.ll_battery_purchase);
        batterySupplierCopy = itemView.findViewById(R.id.tv_battery_supplier_copy_writer);
        supplierContact = itemView.findViewById(R.id.tv_supplier_contact);
        batteryPurchaseButton = itemView.findViewById(R.id.bt_battery_purchase);

        // Found under tv_chang_original_price; the id is used as it stands.
        originalPrice=itemView.findViewById(R.id.tv_chang_original_price);
        bpciIcon = itemView.findViewById(R.id.iv_bpci_cc_icon);
    }

    @Override
    public String getExposureItemId() {
        return itemId;
    }

    @Override
    public String getExposureItemRealIndex() {
        // The layout position as a string; the third row gives "2". It reflects the layout at the
        // moment of the call.
        return getLayoutPosition() + "";
    }

    /**
     * Call this during binding so exposure reports carry the id of the product currently shown.
     */
    public void setmItemId(String mItemId) {
        this.itemId = mItemId;
    }

    @Override
    public Map<String, Object> getExposureItemExts() {
        // No extra exposure fields are attached.
        return null;
    }

    @Override
    public boolean isNeedExposureCollect() {
        // Every row is eligible for exposure collection.
        return true;
    }
}
