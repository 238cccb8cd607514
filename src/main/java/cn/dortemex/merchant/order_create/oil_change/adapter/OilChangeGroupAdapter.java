/*
 * Binds one product group per row. Each row hosts a non-scrolling nested list driven by a fresh
 * OilChangeChildAdapter, which receives the group's products, its baoYangType, this adapter's edit
 * mode and the shared callback. An optional tip explains the group's reason model as a prefix, an
 * outlined colored tag and a suffix. editEnable is fixed at construction, so changing edit mode
 * requires building a new group adapter.
 */
package cn.dortemex.merchant.order_create.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.oil_change.contract.OilChangeViewCallback;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangeProductListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OilChangeGroupAdapter extends BaseQuickAdapter<OilChangeProductListModel,BaseViewHolder> {
    
    /**
     * Forwarded to every child adapter this adapter creates; while it is null, product replace
     * requests go nowhere.
     */
    private OilChangeViewCallback oilMainViewInter;
    private boolean editEnable;


    /**
     * OilChangeParentAdapter builds this with the package's edit flag, so each rebind of a package
     * rebuilds its groups in the current mode.
     */
    OilChangeGroupAdapter(boolean editEnable) {
        super(R.layout.item_oil_change_group);
        this.editEnable = editEnable;
    }

    void setOilMainViewInter(OilChangeViewCallback oilMainViewInter){
         this.oilMainViewInter = oilMainViewInter;
    }


    @Override
    protected void convert(BaseViewHolder helper, OilChangeProductListModel item) {

        RecyclerView recyclerView = helper.getView(R.id.rv_product);
        // Vertical scrolling is turned off so the inner list lays out fully and the outer list
        // does the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new child adapter is created on each bind, so it always reflects the current edit mode
        // and callback.
        OilChangeChildAdapter adapter = new OilChangeChildAdapter(editEnable);
        if (oilMainViewInter != null) {
            adapter.setOilMainViewInter(oilMainViewInter);
        }
        adapter.setBaoYangType(item.getBaoYangType());
        adapter.setNewData(item.getProducts());
        // A change duration of 0 stops the crossfade when plus, minus or replace call
        // notifyItemChanged on a product row.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        TextView hasNoContent = helper.getView(R.id.has_no_product);
        TextView hasNoTag = helper.getView(R.id.has_no_product2);
        TextView hasNoContent1 = helper.getView(R.id.has_no_product3);
        // The tip block appears only when a reason model is present.
        if (item.getInAdapteReasonModel() != null) {
            helper.setGone(R.id.ll_group_tip,true);
            if (item.getInAdapteReasonModel().getTag() != null && !TextUtils.isEmpty(item.getInAdapteReasonModel().getTag().getTag())) {
                hasNoContent.setText(item.getInAdapteReasonModel().getPrefix());
                hasNoTag.setText(item.getInAdapteReasonModel().getTag().getTag());
                hasNoTag.setBackgroundResource(R.drawable.baoyang_tag_bg);
                String color = item.getInAdapteReasonModel().getTag().getTagColor();
                // mutate() gives this view its own drawable state, so the stroke and fill set here
                // do not spill into other views using the same background resource.
                GradientDrawable gradientDrawable = (GradientDrawable) hasNoTag.getBackground().mutate();
                gradientDrawable.setStroke(2, Color.parseColor(color));
                gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                hasNoTag.setTextColor(Color.parseColor(color));
                hasNoTag.setBackgroundDrawable(gradientDrawable);
                hasNoContent1.setText(item.getInAdapteReasonModel().getSuffix());
            } else {
                // With no usable tag, prefix and suffix are joined in the first text view. The tag
                // and suffix views are cleared and the tag background removed, so a recycled row
                // keeps no old tag styling.
                String sb = "";
                try {
                    sb = item.getInAdapteReasonModel().getPrefix() + item.getInAdapteReasonModel().getSuffix();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasNoContent.setText(sb);
                hasNoTag.setText("");
                hasNoTag.setBackgroundResource(0);
                hasNoContent1.setText("");
            }
        } else {
            helper.setGone(R.id.ll_group_tip,false);
        }
    }
}
