/*
 * Binds each construction service to a row with its icon, name, count and a non-scrolling nested
 * list of its products. The first knowledge document's display name becomes the abstract, and the
 * document link opens that document through the operation's goRNPage.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.ConstructionOperation;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionServiceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.util.ArrayList;
import java.util.List;

public class ConstructionKnowledgeAdapter extends BaseQuickAdapter<ConstructionServiceModel, BaseViewHolder> {
    /**
     * Supplied through the constructor, so it is available before any row is bound.
     */
    private ConstructionOperation operation;

    public ConstructionKnowledgeAdapter(ConstructionOperation operation) {
        super(R.layout.item_construction_order_knowledge);
        this.operation = operation;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionServiceModel item) {
        RecyclerView rv_product = helper.getView(R.id.rv_product);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ImageLoaderUtils.INSTANCE.displayIcon(iv_icon, item.getServerIconUrl());
        helper.setText(R.id.tv_name, item.getServerName());
        helper.setText(R.id.tv_num, "x" + item.getServerNum());
        // With no documents the abstract is blank rather than failing on get(0).
        helper.setText(R.id.tv_abstract, !item.getList().isEmpty() ? item.getList().get(0).getDisplayName() : "");

        ConstructionKnowledgeProductAdapter productAdapter = new ConstructionKnowledgeProductAdapter();
        rv_product.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_product.setAdapter(productAdapter);
        productAdapter.setNewData(item.getProductList());

        // The document link is hidden when there are no documents, so its click handler's get(0)
        // only runs when a first document exists.
        helper.setGone(R.id.ll_doc, !item.getList().isEmpty());
        helper.getView(R.id.ll_doc).setOnClickListener((view -> {
            List<KnowledgeDocDetail> docList = new ArrayList<>();
            // Only the first document is passed, even when the service has several.
            docList.add(item.getList().get(0));
            operation.goRNPage(docList);
        }));


    }
}
