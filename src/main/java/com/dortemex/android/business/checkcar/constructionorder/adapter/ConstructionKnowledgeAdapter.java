/*
 * Lists construction services, each with an icon, name, quantity and a one-line abstract taken
 * from the first knowledge document. Below that sits a nested, non-scrolling list of the service's
 * products. A document row is shown only when the service has at least one document, and clicking
 * it passes that first document to the listener given in the constructor.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import app.construction.callback.ConstructionOrderListener;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionServiceModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库 Item
 */

public class ConstructionKnowledgeAdapter extends BaseQuickAdapter<ConstructionServiceModel, BaseViewHolder> {

    /**
     * Receives document-open requests. It is fixed at construction time.
     */
    private ConstructionOrderListener operation;

    public ConstructionKnowledgeAdapter(ConstructionOrderListener operation) {
        super(R.layout.item_construction_order_knowledge);
        this.operation = operation;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionServiceModel item) {
        RecyclerView productRecyclerView = helper.getView(R.id.rv_product);
        ImageView imageView = helper.getView(R.id.iv_icon);
        ImageLoaderUtils.INSTANCE.displayIcon(imageView,item.getServerIconUrl());
        helper.setText(R.id.tv_name, item.getServerName());
        // Quantity is shown as "x" followed by the number, for example "x2".
        helper.setText(R.id.tv_num, "x" + item.getServerNum());
        // Only the first document's name is shown. An empty document list gives a blank abstract.
        helper.setText(R.id.tv_abstract, item.getList().isEmpty() ? "" : item.getList().get(0).getDisplayName());

        ConstructionKnowledgeProductAdapter adapter = new ConstructionKnowledgeProductAdapter();
        // Vertical scrolling is turned off so the product list grows to its full height inside the
        // outer list's row.
        productRecyclerView.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        productRecyclerView.setAdapter(adapter);
        adapter.setNewData(item.getProductList());
        int llDoc = R.id.ll_doc;
        // Hidden when there are no documents. This also keeps onDocClick from reading index 0 of
        // an empty list.
        helper.setGone(llDoc,!item.getList().isEmpty());
        helper.getView(llDoc).setOnClickListener(view -> onDocClick(item, view));
    }

    @SensorsDataInstrumented
    private void onDocClick(ConstructionServiceModel item, View view) {
        List<KnowledgeDocDetail> knowledgeDocDetails = new ArrayList<>();
        // Opens only the first document, wrapped in a one-element list.
        knowledgeDocDetails.add(item.getList().get(0));
        operation.goRNPage(knowledgeDocDetails);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
