/*
 * Binds each order model to a card showing order number, item count, channel, price, status texts,
 * a bind checkbox, a stock-request button, an expandable product list and a row of tags. Clicks on
 * the order number, checkbox and stock button are only registered here; the list's owner handles
 * them through the base adapter's child-click listener. The product header's click is handled
 * inside the adapter and toggles the model's expand flag. Each bind creates fresh nested adapters
 * for products and tags, and views are set on both branches so recycled cards carry nothing over.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderModel;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.QPLFlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ArriveShopOrderAdapter extends BaseQuickAdapter<ArriveShopOrderModel, BaseViewHolder> {

    public int selectPosition = -1;

    public ArriveShopOrderAdapter() {
        super(R.layout.layout_arrive_order_item);
    }

    /**
     * 根据货币类型格式化价格
     *
     * @param price    原始价格字符串
     * @param currency 货币类型
     * @return 格式化后的价格字符串
     */
    private String formatPriceWithCurrency(String price, String currency) {
        // The empty check must come before the switch, because switching on a null String throws
        // NullPointerException. Only "HKD" gets a prefix, and that path uses the raw string
        // without formatting: "12.5" with HKD gives "HK$12.5", while any other code goes through
        // FormatUtils.formatPrice.
        if (TextUtils.isEmpty(currency)) {
            return FormatUtils.formatPrice(price);
        }
        
        switch (currency) {
            case "HKD":
                return "HK$" + price;
            default:
                return FormatUtils.formatPrice(price);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderModel item) {
        TextView tv_orderNo = helper.getView(R.id.tv_orderNo);
        TextView tv_price = helper.getView(R.id.tv_price);
        // For a sum of 3 this yields "共3件"; the leading empty string forces string concatenation.
        helper.setText(R.id.tv_order_count, "" + "共" + item.getSumNum() + "件");
        TextView tv_delivery_state = helper.getView(R.id.tv_delivery_state);
        TextView tv_order_state = helper.getView(R.id.tv_order_state);
        TextView men_dian_ku_cun = helper.getView(R.id.men_dian_ku_cun);
        ImageView iv_select = helper.getView(R.id.iv_select);
        TextView tv_order_channel = helper.getView(R.id.tv_order_channel);
        if (item.isShopWareHouse()) {
            men_dian_ku_cun.setVisibility(View.VISIBLE);
        } else {
            men_dian_ku_cun.setVisibility(View.GONE);
        }

        // Only status 1 counts as dispatched; any other value, including 0, gets the
        // not-dispatched text and color.
        if (item.getDispatchStatus() == 1) {
            helper.setText(R.id.tv_dispatched_status, "已派工");
            helper.setTextColor(R.id.tv_dispatched_status, ContextCompat.getColor(this.mContext, R.color.th_color_light_green));
        } else {
            helper.setText(R.id.tv_dispatched_status, "未派工");
            helper.setTextColor(R.id.tv_dispatched_status, ContextCompat.getColor(this.mContext, R.color.text_home_num_color));
        }
        // Channel and type are joined with a space; a null part appears as the text "null" through
        // string concatenation.
        tv_order_channel.setText(item.getOrderChannel() + " " + item.getOrderType());
        tv_orderNo.setText(item.getOrderNo());
        // When checkNull reports the total as missing, a dash placeholder is shown instead of a
        // formatted price.
        if (ObjectUtil.checkNull(item.getSumMoney())) {
            tv_price.setText("--");
        } else {
            tv_price.setText(formatPriceWithCurrency(item.getSumMoney(), item.getCurrency()));
        }
        tv_delivery_state.setText(item.getDeliveryStatusDisplay());
        tv_order_state.setText(item.getStatusDisplay());

        // Four icons cover the enable and bind combinations. Enabled orders show checked or
        // unchecked by bind; disabled orders show the disabled-checked or plain disabled icon.
        if (item.isEnable()) {
            if (item.isBind()) {
                iv_select.setImageResource(R.drawable.business_base_icon_checkbox_checked);
            } else {
                iv_select.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
            }
        } else {
            if (item.isBind()) {
                iv_select.setImageResource(R.drawable.business_welcome_icon_checkbox_checked_and_disabled);
            } else {
                iv_select.setImageResource(R.drawable.business_welcome_icon_checkbox_disabled);
            }
        }
        // These ids go to the base adapter's child-click mechanism, so the owner's child-click
        // listener receives taps on the order number and checkbox along with this row's position.
        helper.addOnClickListener(R.id.tv_orderNo);
        helper.addOnClickListener(R.id.iv_select);
        // The selected background needs both flags, so a bound but disabled order keeps the
        // unselected background.
        if (item.isBind() && item.isEnable()) {
            helper.setBackgroundRes(R.id.fl_order_bg, R.drawable.shadow_arrive_order_selected);
        } else {
            helper.setBackgroundRes(R.id.fl_order_bg, R.drawable.business_welcome_shadow_arrive_order_unselect);
        }

        //订单库存状态
        if (item.isViewOrderStock()) {
            // A true second argument shows the view, so the stock-state block appears only when
            // isViewOrderStock is true; its text is set either way.
            helper.setGone(R.id.ll_order_stock_state, true);
        } else {
            helper.setGone(R.id.ll_order_stock_state, false);
        }
        helper.setText(R.id.tv_order_stock_state, item.getOrderStockStatusDisplay());
        //订单库存（发起）
        TextView tv_begin_order_stock = helper.getView(R.id.tv_begin_order_stock);
        // The start-stock button is visible only for stock status 1. Whether it looks and acts
        // enabled is decided separately by isOrderStockEnable.
        if (item.getOrderStockStatus() == 1) {
            tv_begin_order_stock.setVisibility(View.VISIBLE);
        } else {
            tv_begin_order_stock.setVisibility(View.GONE);
        }
        // The background is set afresh on every bind, so the mutated copy below starts from the
        // resource rather than from a previous row's colors.
        tv_begin_order_stock.setBackgroundResource(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg);
        // mutate gives this view its own drawable state, so recoloring fill and stroke does not
        // change other views sharing the resource. The cast requires the resource to inflate to a
        // GradientDrawable, or it throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) tv_begin_order_stock.getBackground().mutate();
        drawable.setColor(ContextCompat.getColor(mContext, R.color.th_color_transparent));
        // Stroke width 1 is in raw pixels, not dp. The enabled and disabled states differ in text
        // color, stroke color and setEnabled.
        if (item.isOrderStockEnable()) {
            tv_begin_order_stock.setTextColor(ContextCompat.getColor(this.mContext, R.color.th_lanhu_head_colors));
            drawable.setStroke(1, ContextCompat.getColor(this.mContext, R.color.th_lanhu_head_colors));
            tv_begin_order_stock.setEnabled(true);
        } else {
            tv_begin_order_stock.setTextColor(ContextCompat.getColor(this.mContext, R.color.th_color_gray));
            drawable.setStroke(1, ContextCompat.getColor(this.mContext, R.color.th_color_gray));
            tv_begin_order_stock.setEnabled(false);
        }
        // Padding is reapplied after setBackgroundResource because a new background can replace
        // the view's padding with the drawable's own.
        tv_begin_order_stock.setPadding(DensityUtils2.dip2px(8), DensityUtils2.dip2px(4), DensityUtils2.dip2px(8), DensityUtils2.dip2px(4));
        helper.addOnClickListener(R.id.tv_begin_order_stock);
        //商品信息（服务项目和更多按钮）
        RecyclerView rv_order_service = helper.getView(R.id.rv_order_service);
        // The first product fills the header, and the arrow and nested list only apply with two or
        // more products. With three products, for example, one shows in the header and two in the
        // expandable list.
        if (item.getProductList() != null && !item.getProductList().isEmpty()) {
            helper.setGone(R.id.ll_service, true);
            helper.setText(R.id.tv_service_name, item.getProductList().get(0).getName());
            if (item.getProductList().size() > 1) {
                helper.setGone(R.id.iv_service_arrow, true);
                // The expand flag lives on the model, so the open or closed state survives
                // recycling and rebinding.
                if (item.isExpand()) {
                    rv_order_service.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_service_arrow, R.drawable.business_welcome_icon_more_arrow_open);
                } else {
                    rv_order_service.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_service_arrow, R.drawable.business_welcome_icon_more_arrow_close);
                }
            } else {
                rv_order_service.setVisibility(View.GONE);
                helper.setGone(R.id.iv_service_arrow, false);
            }
        } else {
            helper.setGone(R.id.ll_service, false);
        }

        // A new nested adapter and layout manager are built on every bind. Vertical scrolling is
        // turned off so the product list does not scroll on its own inside the card.
        ArriveShopOrderServiceAdapter orderServiceAdapter = new ArriveShopOrderServiceAdapter();
        rv_order_service.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_order_service.setAdapter(orderServiceAdapter);
        // The first product is dropped because the header already shows it, so the expanded list
        // holds the second and later products.
        orderServiceAdapter.setNewData(filterExtraProducts(item.getProductList()));

        // The listener captures this bind's item and views. It updates the list visibility and
        // arrow first, then flips the model flag, so the next rebind draws the same state. With a
        // single product a tap does nothing.
        helper.getView(R.id.ll_service).setOnClickListener((v)->{
            if (item.getProductList().size() > 1) {
                if (item.isExpand()) {
                    rv_order_service.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_service_arrow, R.drawable.business_welcome_icon_more_arrow_close);
                } else {
                    rv_order_service.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_service_arrow, R.drawable.business_welcome_icon_more_arrow_open);
                }
                item.setExpand(!item.isExpand());
            }
        });

        //业务标签
        RecyclerView rv_tags = helper.getView(R.id.rv_tags);
        // Tags get a flow layout manager and a fresh tag adapter built from the model's list. With
        // no tags, the list is only hidden and its previous adapter stays attached.
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            rv_tags.setVisibility(View.VISIBLE);
            rv_tags.setLayoutManager(new QPLFlowLayoutManager(this.mContext, true));
            ArriveShopOrderTagAdapter tagAdapter = new ArriveShopOrderTagAdapter(item.getTags());
            rv_tags.setAdapter(tagAdapter);
        } else {
            rv_tags.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the position and then redraws every row, not just the affected ones.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of every product after index 0, so [A, B, C] gives [B, C]. Null, empty or
     * single-item input yields an empty list.
     */
    private List<ProductInfoModel> filterExtraProducts(List<ProductInfoModel> originalList) {
        List<ProductInfoModel> result = new ArrayList<>();
        if (originalList == null || originalList.isEmpty()) {
            return result;
        }
        
        for (int i = 0; i < originalList.size(); i++) {
            if (i == 0) {
                continue;
            }
            result.add(originalList.get(i));
        }
        
        return result;
    }
}
