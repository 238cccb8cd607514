/*
 * Binds product rows for order submission: a price or gift label, image, name, stock counts from
 * several warehouses, quantity, divider, delete and cart icons, knowledge tags and nested child
 * items. Two flags shape the rows: smallWarehouseVisible, fixed at construction, and isEdit,
 * toggled by setEdit. isEdit only affects rows bound after the change, so the caller must refresh
 * the list after calling setEdit. Main-warehouse stock is classified by bindStockStatus using
 * parseStockCount. Tag taps go to onKnowledgeTagClick, which gathers document IDs from every tag
 * of the item.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderDetailActivityV2;
import com.dortemex.android.business.order.list.adapter.OrderKnowledgeAdapter;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 轮胎订单产品列表adapter
 */
public class TireOrderSubmitProductListAdapter extends BaseQuickAdapter<OrderItemModel, BaseViewHolder> {
    private String channelId;
    /**
     * Set at construction; decides whether the small-warehouse count button is VISIBLE or
     * INVISIBLE on non-service rows.
     */
    private boolean smallWarehouseVisible;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Edit mode shows delete icons on deletable items and hides cart icons on non-service items.
     */
    private boolean isEdit = false;

    public TireOrderSubmitProductListAdapter(boolean smallWarehouseVisible, String channelId) {
        super(R.layout.item_tirev2_order_submit_product);
        this.smallWarehouseVisible = smallWarehouseVisible;
        this.channelId = channelId;

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, OrderItemModel item) {
        // An empty gift type name means a normal product. It shows the currency unit and formatted
        // price, or an empty unit and "--" when ObjectUtil.checkNull flags the V2 price. A gift
        // puts its type name in the unit slot and makes the price INVISIBLE, so the price keeps
        // its space.
        if (TextUtils.isEmpty(item.getShowGiftTypeName())) {
            if (ObjectUtil.checkNull(item.getDisplayPriceV2())) {
                helper.setText(R.id.tv_unit, "");
                helper.setText(R.id.tv_product_price, "--");
            } else {
                helper.setText(R.id.tv_unit, "¥");
                helper.setText(R.id.tv_product_price, CommonUtils2.formatPriceWithoutMark(item.getDisplayPrice()));
            }
            helper.getView(R.id.tv_product_price).setVisibility(View.VISIBLE);
            //赠品
        } else {
            helper.setText(R.id.tv_unit, item.getShowGiftTypeName());
            helper.getView(R.id.tv_product_price).setVisibility(View.INVISIBLE);
        }
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_product_img), item.getProductImage());
        helper.setText(R.id.tv_product_name, item.getName());
        TextView tv_puhu = helper.getView(R.id.tv_puhuo_num);
        TextView tv_waicai = helper.getView(R.id.tv_waicai_num);
        QMUIRoundButton qrb_xc = helper.getView(R.id.qrb_xc_num);

        // Service items hide the whole stock and quantity block, while other items show it. The
        // small-warehouse button uses INVISIBLE rather than GONE, so it keeps its space when
        // hidden.
        if (item.getIsService()) {
            helper.setGone(R.id.ll_num, false);
        } else {
            helper.setGone(R.id.ll_num, true);
            tv_puhu.setVisibility(View.VISIBLE);
            tv_waicai.setVisibility(View.VISIBLE);
            if (smallWarehouseVisible) {
                qrb_xc.setVisibility(View.VISIBLE);
            } else {
                qrb_xc.setVisibility(View.INVISIBLE);
            }
        }
        if (item.isCanPartCancel()) {
            helper.setGone(R.id.btn_part_cancel, true);
        } else {
            helper.setGone(R.id.btn_part_cancel, false);
        }
        helper.addOnClickListener(R.id.btn_part_cancel);
        // The main-warehouse label compares total warehouse stock against the ordered quantity.
        bindStockStatus((TextView) helper.getView(R.id.tv_dacang_num), item.getWarehouseStock(), item.getDisplayNum());
        // A unit is appended only when it is exactly "L": count "5" reads "铺货 5L" with unit "L"
        // and "铺货 5" with any other unit.
        helper.setText(R.id.tv_puhuo_num, "铺货 " + item.getTuhuOwnAvaliableStockCount() + (TextUtils.equals("L", item.getDisplayUnit()) ? item.getDisplayUnit() : ""));
        helper.setText(R.id.tv_waicai_num, "外采 " + item.getShopOwnAvaliableStockCount() + (TextUtils.equals("L", item.getDisplayUnit()) ? item.getDisplayUnit() : ""));
        helper.setText(R.id.qrb_xc_num, "小仓 " + item.getSmallWarehouseAvaliableStockCount() + (TextUtils.equals("L", item.getDisplayUnit()) ? item.getDisplayUnit() : ""));
        helper.setText(R.id.tv_product_num, "x " + item.getDisplayNum() + (TextUtils.equals("L", item.getDisplayUnit()) ? item.getDisplayUnit() : ""));
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == mData.size() - 1) {
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        // The delete icon shows only in edit mode and only for items that allow deletion.
        helper.setGone(R.id.iv_delete, isEdit && item.getIsCanDelete());
        // The cart icon needs a non-empty small-warehouse count above zero, plus either normal
        // mode or a service item. "2.5" with isEdit false shows it; "0" never does.
        helper.setGone(R.id.iv_cart, (!TextUtils.isEmpty(item.getSmallWarehouseAvaliableStockCount()) && Double.parseDouble(item.getSmallWarehouseAvaliableStockCount()) > 0) && (!isEdit || item.getIsService()));
        // Both clicks are registered on every bind and reach the listener set through the
        // adapter's child-click hook.
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_cart);
        helper.setGone(R.id.iv_star, item.getIsTuHuStar());
        RecyclerView rvKnowledgeLabel = helper.getView(R.id.rv_product_knowledge_label);
        // Reverse layout places the tags from the end edge.
        rvKnowledgeLabel.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, true));
        OrderKnowledgeAdapter orderKnowledgeAdapter = new OrderKnowledgeAdapter();
        rvKnowledgeLabel.setAdapter(orderKnowledgeAdapter);
        orderKnowledgeAdapter.setNewData(item.getKnowledgeTagDocs());
        orderKnowledgeAdapter.setOnItemClickListener((adapter, view, position) -> onKnowledgeTagClick(item, adapter, view, position));


        //子订单集合
        RecyclerView rvChildItems = helper.getView(R.id.rvChildItems);
        // Reset to hidden so a recycled row does not keep a previous item's child list.
        rvChildItems.setVisibility(View.GONE);
        if (ObjectUtil.checkNotNull(item.getChildOrderItems())) {
            rvChildItems.setVisibility(View.VISIBLE);
            BaseQuickAdapter<OrderItemModel, BaseViewHolder> childOrderAdapter = new OrderProductSimpleAdapter();
            // Vertical scrolling is disabled so the child list renders at full height inside the
            // row.
            rvChildItems.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvChildItems.setAdapter(childOrderAdapter);
            childOrderAdapter.setNewData(item.getChildOrderItems());
        }

    }

    /**
     * A total flagged by ObjectUtil.checkNull hides the label, and a total parsing to 0 shows the
     * no-stock text. Otherwise, when a quantity is present, total >= quantity shows the in-stock
     * text and 0 < total < quantity shows the shortage text. Total "10" with quantity "4" is in
     * stock; total "3" with quantity "4" shows the shortage text.
     */
    private void bindStockStatus(TextView tv_stock_status, String totalStockCount, String displayNum) {
        if (!ObjectUtil.checkNull(totalStockCount)) {
            if (ObjectUtil.checkNotNull(totalStockCount) && parseStockCount(totalStockCount) == 0) {
                tv_stock_status.setText("大仓 无货");
                tv_stock_status.setVisibility(View.VISIBLE);
            } else {
                if (ObjectUtil.checkNotNull(displayNum)) {
                    if (parseStockCount(totalStockCount) >= parseStockCount(displayNum)) {
                        tv_stock_status.setText("大仓 有货");
                        tv_stock_status.setVisibility(View.VISIBLE);
                    } else if (parseStockCount(totalStockCount) > 0 && parseStockCount(totalStockCount) < parseStockCount(displayNum)) {
                        tv_stock_status.setText("大仓 库存不足");
                        tv_stock_status.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            tv_stock_status.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text gives 0, and so does any text Integer.valueOf rejects, so a total like "3.5"
     * falls into the zero case of bindStockStatus.
     */
    private int parseStockCount(String stock) {
        try {
            return TextUtils.isEmpty(stock) ? 0 : Integer.valueOf(stock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void onKnowledgeTagClick(OrderItemModel item, BaseQuickAdapter adapter, View view, int position) {
        // Without an Activity context the tap does nothing, since the calls below cast the context
        // to the detail activity.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }

        KnowledgeTagModel knowledgeTagModel = item.getKnowledgeTagDocs().get(position);
        // A tag needing feedback sends the product name and pid to the activity instead of opening
        // documents.
        if (knowledgeTagModel.isNeedFeedBack()) {
            ((TireOrderDetailActivityV2) mContext).feedbackSuggest(item.getName(), item.getPid());
        } else {
            // Doc IDs are gathered from every tag of the item, not just the tapped one. Tags
            // holding [A] and [B, C] yield [A, B, C], which is reported as "button_click" and then
            // used to open the document page.
            List<String> buryingPoint = new ArrayList<>();
            for (KnowledgeTagModel tagModel : item.getKnowledgeTagDocs()) {
                for (KnowledgeDocDetail doc : tagModel.getDocs()) {
                    buryingPoint.add(doc.getDocId());
                }

            }
            ((TireOrderDetailActivityV2) mContext).buryingPoint(true, "button_click", buryingPoint);
            ((TireOrderDetailActivityV2) mContext).goToH5KnowledgeDocPage(buryingPoint, "订单详情页按钮", "");
        }
    }
}
