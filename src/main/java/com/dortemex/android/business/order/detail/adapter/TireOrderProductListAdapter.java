/*
 * Binds each order product row: image, name, price, quantity, a divider, a part-cancel button, a
 * horizontal strip of knowledge tags and an optional nested list of child items. Every nested
 * RecyclerView gets a new adapter on each bind, so recycled rows never keep the previous item's
 * lists. Tag taps go to onKnowledgeTagClick. It either asks the hosting detail activity to collect
 * feedback, or reports the tapped tag's document IDs and opens the document page.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

/**
 * 轮胎订单产品列表adapter
 */
public class TireOrderProductListAdapter extends BaseQuickAdapter<OrderItemModel, BaseViewHolder> {
    String pageSource;

    public TireOrderProductListAdapter(String pageSource) {
        super(R.layout.item_tirev2_order_product);
        this.pageSource = pageSource;
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderItemModel item) {
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_product_img), item.getProductImage());
        helper.setText(R.id.tv_product_name, item.getName());
        // The "--" placeholder appears when ObjectUtil.checkNull flags the V2 price; otherwise the
        // text comes from getDisplayPrice formatted by CommonUtils2.formatPrice.
        if (ObjectUtil.checkNull(item.getDisplayPriceV2())) {
            helper.setText(R.id.tv_product_price, "--");
        } else {
            helper.setText(R.id.tv_product_price, CommonUtils2.formatPrice(item.getDisplayPrice()));
        }

        // A null unit becomes an empty string, so quantity 2 with unit "L" reads "x 2L" and with
        // no unit reads "x 2".
        helper.setText(R.id.tv_product_num, "x " + item.getDisplayNum() + (item.getDisplayUnit() != null ? item.getDisplayUnit() : ""));
        // Subtracting the header count turns the layout position into a data index, so only the
        // last data item hides its divider. With 3 items and 1 header, that is layout position 3.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == mData.size() - 1) {
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        // setGone with true shows the button. The click is registered on every bind and reaches
        // the listener set through the adapter's child-click hook.
        if (item.isCanPartCancel()) {
            helper.setGone(R.id.btn_part_cancel, true);
        } else {
            helper.setGone(R.id.btn_part_cancel, false);
        }
        helper.addOnClickListener(R.id.btn_part_cancel);


        RecyclerView rvKnowledgeLabel = helper.getView(R.id.rv_product_knowledge_label);
        // The third argument reverses the layout, so tags are laid out from the end edge.
        rvKnowledgeLabel.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, true));
        OrderKnowledgeAdapter orderKnowledgeAdapter = new OrderKnowledgeAdapter();
        rvKnowledgeLabel.setAdapter(orderKnowledgeAdapter);
        orderKnowledgeAdapter.setNewData(item.getKnowledgeTagDocs());
        // The lambda captures this row's item, so a tap resolves against the tags of the item
        // bound at that moment.
        orderKnowledgeAdapter.setOnItemClickListener((adapter, view, position) -> onKnowledgeTagClick(item, adapter, view, position));


        //子订单集合
        RecyclerView rvChildItems = helper.getView(R.id.rvChildItems);
        // Hidden first so a recycled row without child items does not keep a previous item's list
        // visible.
        rvChildItems.setVisibility(View.GONE);
        if (ObjectUtil.checkNotNull(item.getChildOrderItems())) {
            rvChildItems.setVisibility(View.VISIBLE);
            BaseQuickAdapter<OrderItemModel, BaseViewHolder> childOrderAdapter = new OrderProductSimpleAdapter();
            // Vertical scrolling is turned off so child items render at full height inside the
            // parent row.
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

    private void onKnowledgeTagClick(OrderItemModel item, BaseQuickAdapter adapter, View view, int position) {
        // The activity casts below need an Activity context; any other context makes the tap do
        // nothing.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }

        KnowledgeTagModel knowledgeTagModel = item.getKnowledgeTagDocs().get(position);
        // The feedback path passes the product name and pid to the hosting detail activity instead
        // of opening documents.
        if (knowledgeTagModel.isNeedFeedBack()) {
            ((TireOrderDetailActivityV2) mContext).feedbackSuggest(item.getName(), item.getPid());
        } else {
            List<KnowledgeTagModel> knowledgeTagDocs = item.getKnowledgeTagDocs();
            // Only the tapped tag is used. Its doc IDs are gathered, reported as a "button_click"
            // event, then passed on to open the document page; a tag with docs A and B yields the
            // list [A, B].
            if (ObjectUtil.checkNotNull(knowledgeTagDocs) && position >= 0 && position < knowledgeTagDocs.size()){
                KnowledgeTagModel knowledgeTag = knowledgeTagDocs.get(position);
                if (knowledgeTag != null) {
                    List<KnowledgeDocDetail> docs = knowledgeTag.getDocs();
                    if (ObjectUtil.checkNotNull(docs)) {
                        List<String> buryingPoint = new ArrayList<>();
                        for (KnowledgeDocDetail doc : docs) {
                            buryingPoint.add(doc.getDocId());
                        }
                        ((TireOrderDetailActivityV2) mContext).buryingPoint(true, "button_click", buryingPoint);
                        ((TireOrderDetailActivityV2) mContext).goToH5KnowledgeDocPage(buryingPoint, "订单详情页按钮", "");
                    }
                }
            }
        }

    }
}
